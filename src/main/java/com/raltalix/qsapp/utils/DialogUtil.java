/*
 * Shows one loading dialog at a time. The open dialog is kept in a static field, and each
 * getDialog closes the previous one before showing a new one. cancel() dismisses the dialog and
 * clears the field, so calling it twice is harmless.
 */
package com.raltalix.qsapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time; cancel() closes the latest.
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void getDialog(Context context) {
        getDialog(context, "加载中...");
    }

    public static void getDialog(Context context, String msg) {
        cancel();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Touches outside the dialog do not close it; the caller must call cancel().
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void getDialog(Activity activity) {
        getDialog((Context) activity);
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
