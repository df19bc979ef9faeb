package com.raltalix.effect.effectimp;

import android.content.Context;

import com.raltalix.effect.utils.ZIPExtract;
import com.raltalix.qsapp.utils.L;

import java.io.File;
import java.io.IOException;

/**
 * Effect packages: a downloaded effect zip is unpacked into a folder of the same name.
 */
public class ZZEffectConfig_v2 {

    /**
     * Unpacks the zip downloaded from url; returns the effect's folder, or null when it fails.
     */
    public static String effectConfigUnZip(Context context, String url) {
        File zip = new File(ZIPExtract.obtSaveString(url));
        String name = zip.getName();
        File dir = new File(zip.getParentFile(), name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name + "_dir");
        try {
            ZIPExtract.unzip(zip, dir);
        } catch (IOException e) {
            L.e("ZZEffectConfig_v2", "unzip failed: " + e.getMessage());
            return null;
        }
        zip.delete();
        return dir.getPath();
    }
}
