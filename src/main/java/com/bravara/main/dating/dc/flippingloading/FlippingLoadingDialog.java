/*
 * A progress dialog with the given message that the back key cannot dismiss, so code must close
 * it.
 */
package com.bravara.main.dating.dc.flippingloading;

import android.app.ProgressDialog;
import android.content.Context;

public class FlippingLoadingDialog extends ProgressDialog {
	public FlippingLoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
	}
}
