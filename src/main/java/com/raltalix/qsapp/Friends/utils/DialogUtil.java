/*
 * Shows a loading dialog whose window content becomes the lib_loading layout, keeping it in a
 * static field so cancel can dismiss it from anywhere.
 */
package com.raltalix.qsapp.Friends.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.raltalix.qsapp.R;

public class DialogUtil {
	/**
	 * Each getDialog call overwrites this, so cancel only dismisses the most recently shown
	 * dialog.
	 */
	public static AlertDialog dialog1;
	public static void getDialog(Context context,String msg){
		 dialog1= new AlertDialog.Builder(context, R.style.CustomAlertDialog).show();
		dialog1.setCanceledOnTouchOutside(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog1.getWindow().setContentView(R.layout.lib_loading); 
		builder.setCancelable(true);
	}
	public static void cancel(){
		if(dialog1!=null){
			dialog1.dismiss();
			
		}
	}

}
