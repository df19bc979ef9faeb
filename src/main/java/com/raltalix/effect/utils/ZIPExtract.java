/*
 * Maps a download url to a file under the app's files directory and unpacks such a zip into a
 * folder, copying each entry in 8 KB chunks after checking that its canonical path stays inside
 * that folder. ZZEffectConfig_v2 passes the path from obtSaveString to unzip.
 */
package com.raltalix.effect.utils;

import com.raltalix.qsapp.LibApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Where downloaded effect zips are kept, and their unpacking.
 */
public class ZIPExtract {

    /**
     * The place of the zip downloaded from url: <files>/effect/<last part of the url>.
     */
    public static String obtSaveString(String url) {
        // The name is what follows the last slash, so a url ending in /glasses.zip?v=2 gives
        // glasses.zip?v=2; with no slash, lastIndexOf gives -1 and the whole url is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        // Cuts off a query string, so that example becomes glasses.zip.
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return new File(new File(LibApp.getAppContext().getFilesDir(), "effect"), name).getPath();
    }

    /**
     * Unpacks the zip into dir; entries that would leave dir are refused.
     */
    public static void unzip(File zip, File dir) throws IOException {
        // The separator is appended so that a sibling such as dirX cannot pass the prefix test for
        // dir.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // Canonical paths resolve .. parts, so an entry like ../x lands outside root and
                // the whole unpack stops, leaving any entries already written.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can come before its folder's own entry, so the parent folders are
                // made here too.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
