/*
 * Initializes the xUtils framework, the image loader with its default configuration, and the toast
 * helper's application context once the process starts, before any activity is created.
 */
package com.bravara.main;

import android.app.Application;

import com.bravara.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ToastUtil.init(this);
	}
}
