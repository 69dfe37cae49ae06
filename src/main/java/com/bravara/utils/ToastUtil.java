/*
 * Shows short toasts. It also keeps the application context so that show(String) can be called
 * without a context.
 */
package com.bravara.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Context appContext;

	// 由 Application 在启动时设置，供 show(String) 使用
	public static void init(Context context) {
		// The application context is stored rather than the given one, so no activity is held.
		appContext = context.getApplicationContext();
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(String text) {
		show(appContext, text);
	}
}
