/*
 * Provides one shared instance that makes asynchronous requests for order data. Results go back as
 * messages to a Handler supplied by the caller, using BaseService's SUCCESS and FAIELD codes.
 */
package com.bravara.main.pingtai.dsfw.net;

import android.os.Handler;

import com.bravara.main.pingtai.BaseService;
import com.bravara.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class BusCenter {
	private static BusCenter instance;

	/**
	 * synchronized makes concurrent first calls create only one instance.
	 */
	public static synchronized BusCenter getInstance() {
		if (instance == null) {
			instance = new BusCenter();
		}
		return instance;
	}

	/**
	 * 待受理订单数：成功时 SUCCESS 带回数量文本；失败时 FAIELD，arg1 为 HTTP 状态（无应答为 0）
	 */
	public void getAccpetOrder(String userId, final Handler handler) {
		// The user ID is appended to the constant directly, with no separator or encoding.
		new AsyncHttpClient().get(Constants.DC_NOT_ACCEPT_NUM + userId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform's default charset.
				handler.obtainMessage(BaseService.SUCCESS, new String(responseBody)).sendToTarget();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// arg2 is always 0, and arg1 is 0 when no response arrived.
				handler.obtainMessage(BaseService.FAIELD, statusCode, 0).sendToTarget();
			}
		});
	}
}
