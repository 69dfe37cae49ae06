/*
 * Lets an activity pick an image from the camera or the gallery and then crop it to 300×300.
 * Results come back through the activity's onActivityResult under the request codes below. The
 * activity is expected to call a crop method for the camera or gallery result, then read
 * getUploadFile after the crop result arrives.
 */
package com.bravara.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选图片（拍照或相册）并裁剪；结果由 Activity 的 onActivityResult 按请求码接收：
 * 0 相册，1 拍照，2 裁剪（裁剪后的文件见 getUploadFile）
 */
public class PicSelectUtils {
	public static final int PIC_FROMLOCALPHOTO = 0;
	public static final int PIC_FROM_CAMERA = 1;
	public static final int PIC_FROM_CROP = 2;

	private Activity activity;
	private File photoFile;
	private File uploadFile;

	public PicSelectUtils(Activity activity) {
		this.activity = activity;
		// Both files use fixed names in the app's cache directory, so each new photo or crop
		// overwrites the previous one.
		photoFile = new File(activity.getCacheDir(), "photo.jpg");
		uploadFile = new File(activity.getCacheDir(), "upload.jpg");
	}

	public void dialog() {
		new AlertDialog.Builder(activity).setTitle("上传图片")
				.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which follows the item order: 0 is "拍照" (camera) and 1 is "相册"
						// (gallery).
						if (which == 0) {
							Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full picture to photoFile.
							// cropImageUriByTakePhoto() later reads it from there, not from the
							// result intent.
							it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
							activity.startActivityForResult(it, PIC_FROM_CAMERA);
						} else {
							Intent it = new Intent(Intent.ACTION_PICK);
							it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(it, PIC_FROMLOCALPHOTO);
						}
					}
				}).show();
	}

	// 裁剪刚拍的照片
	public void cropImageUriByTakePhoto() {
		// Use this after a PIC_FROM_CAMERA result. For a gallery result, pass the returned URI to
		// the overload instead.
		cropImageUriByTakePhoto(Uri.fromFile(photoFile));
	}

	public void cropImageUriByTakePhoto(Uri uri) {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(uri, "image/*");
		it.putExtra("crop", "true");
		// aspectX and aspectY of 1 fix the crop box to a square, and outputX and outputY scale the
		// result to 300×300 pixels.
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", 300);
		it.putExtra("outputY", 300);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(uploadFile));
		activity.startActivityForResult(it, PIC_FROM_CROP);
	}

	/**
	 * The path is always returned. The file holds a new crop only after a PIC_FROM_CROP result.
	 */
	public String getUploadFile() {
		return uploadFile.getAbsolutePath();
	}
}
