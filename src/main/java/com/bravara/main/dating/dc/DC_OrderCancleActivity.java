/*
 * Cancels an order. The user must enter a reason. The screen then posts a JSON body with BookState
 * "0", the reason, the signed-in user's MID and the order ID taken from the intent. It finishes
 * with RESULT_OK either way and reports the outcome to the caller through the CODE extra.
 */
package com.bravara.main.dating.dc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.bravara.main.pingtai.dsfw.BaseActivity;
import com.bravara.utils.ToastUtil;
import com.example.fragmenttabhost_njlg.R;
import com.londing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

/**
 * 取消订单：填写原因后提交，结果以 CODE 101（成功）或 102（失败）返回订单详情
 */
@ContentView(R.layout.dc_order_cancle)
public class DC_OrderCancleActivity extends BaseActivity {
	EditText reason;
	String ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImg(0, "取消订单", 0);
		ID = getIntent().getStringExtra("ID");
		reason = (EditText) findViewById(R.id.cancle_reason);
		findViewById(R.id.cancle_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	private void cancel() {
		String memo = reason.getText().toString().trim();
		// The reason is trimmed first, so input made only of spaces is treated as empty. The
		// screen stops here before any dialog or request.
		if (memo.equals("")) {
			ToastUtil.show(this, "请填写取消原因");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("BookState", "0");
			jsonObject.put("SlUserMemo", memo);
			// The MID saved at sign-in is read from passwordFile. It is an empty string if none is
			// stored.
			jsonObject.put("SlUserID", getSharedPreferences("passwordFile", MODE_PRIVATE).getString("MID", ""));
			jsonObject.put("ID", ID);
			// The loading dialog is shown before the post, and back() dismisses it on either
			// outcome.
			londing.getdialog(this);
			new AsyncHttpClient().post(this, "http://campus-services.example/cyfw/cyfwWcf/ReplyDingDan",
					new StringEntity(jsonObject.toString(), "UTF-8"), "application/json;charset=utf-8",
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// Any HTTP success counts as cancelled, and the response body is not
							// read.
							back(101);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							// Both outcomes finish with RESULT_OK. The caller must read CODE to
							// tell 101 from 102.
							back(102);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void back(int code) {
		londing.dismiss();
		setResult(RESULT_OK, new Intent().putExtra("CODE", code));
		finish();
	}
}
