/*
 * Keeps one static progress dialog with the message "正在加载...". getdialog replaces any dialog
 * already open, and dismiss closes it and clears the reference.
 */
package com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * “正在加载...”对话框，同一时间只有一个
 */
public class londing {
	private static ProgressDialog dialog;

	public static void getdialog(Context context) {
		// Closing the previous dialog first keeps a second call from leaving an unreachable dialog
		// on screen.
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载...");
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
