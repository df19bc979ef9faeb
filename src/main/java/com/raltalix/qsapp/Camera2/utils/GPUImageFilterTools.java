package com.raltalix.qsapp.Camera2.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The filter picker of the older camera: a list of filters, the chosen one handed to the
 * listener.
 */
public class GPUImageFilterTools {

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    public static void showDialog(Context context, final OnGpuImageFilterChosenListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("选择滤镜")
                .setItems(new String[]{"原图"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGpuImageFilterChosenListener(new GPUImageFilter());
                    }
                })
                .show();
    }

    /**
     * Adjusts the strength of a filter that has one; the plain filter has none.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }
    }
}
