/*
 * Colours the status bar area while the window draws behind it. A view as tall as the status bar
 * is pinned to the top of the window's decor view, kept hidden until enabled, and given a
 * background resource on request.
 */
package com.bravara.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下，在窗口顶部放一条状态栏高的视图为状态栏着色
 */
public class SystemBarTintManager {
	private View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// If the system dimension is not found, the height is 0 and the tint view shows nothing
		// even when enabled.
		int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
		statusBarTintView = new View(activity);
		statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		statusBarTintView.setVisibility(View.GONE);
		// The view is added as the last child of the decor view, so it draws above the content at
		// the top edge.
		decorView.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}
}
