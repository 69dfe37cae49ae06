/*
 * Creates or edits one named record on the smart server, following the same flow as the companion
 * screen but without a parent id. onCreate reads the "panduan", "name" and "id" extras, sets the
 * title and shows the delete icon only when an id exists. The save button runs saveQvyuInfo, which
 * posts qymc (plus qyid when updating) as JSON. The right icon opens a confirm dialog whose
 * positive button posts to the delete endpoint; both flows finish the activity only on success.
 */
package com.bravara.main.pingtai.dsfw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.bravara.utils.ToastUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

/**
 * The content view comes from this annotation through the xUtils injection in
 * BaseActivity.onCreate, which must run before init looks up views.
 */
@ContentView(R.layout.activity_addqvyu)
public class AddqvyuActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Holds the name; it is prefilled from "name" and read when saving.
	 */
	EditText qvyumingcheng;
	Button baocun;
	ImageView back;
	/**
	 * "0" means create and anything else means update; the value is compared with equals, so it
	 * must be present.
	 */
	String panduan;
	String name;
	/**
	 * Its presence switches the screen to edit mode. It is sent as qyid on update and appended to
	 * the delete URL.
	 */
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panduan=getIntent().getStringExtra("panduan");
		name=getIntent().getStringExtra("name");
		id=getIntent().getStringExtra("id");
		// Only edit mode passes a right drawable, so create mode has no delete icon and rightClick
		// cannot be reached.
		if (id!=null&&id.length()>0) {
			setTitleImg(0,"编辑区域", R.drawable.shanchudizhi);
		}else{
			setTitleImg(0,"新增区域", 0);
		}
		// Relies on titleParent, which setTitleImg has just set.
		setTitleBg(R.color.bg_blue, com.jingchen.pulltorefresh.R.color.white);
		init();
	}

	private void init() {
		baocun = (Button) findViewById(R.id.delivery_modify_save);
		qvyumingcheng = (EditText) findViewById(R.id.delivery_modify_value);
		baocun.setOnClickListener(this);
		qvyumingcheng.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delivery_modify_save:
			saveQvyuInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * 保存区域信息
	 */
	private void saveQvyuInfo() {

		try {
			AsyncHttpClient client = new AsyncHttpClient();
			JSONObject jsonObject = new JSONObject();
			// 判断是保存新信息还是修改已有信息
			String URL = null;
			// For example, "0" posts to /smart/qy/saveqy with only qymc, while "1" posts to
			// /smart/qy/updateqy with qyid and qymc.
			if (panduan.equals("0")) {
				URL=getString(R.string.smart_server)+"/smart/qy/saveqy";
			} else {
				URL=getString(R.string.smart_server)+"/smart/qy/updateqy";
				jsonObject.put("qyid",id);
			}

			jsonObject.put("qymc", qvyumingcheng.getText().toString());

			StringEntity entity = new StringEntity(jsonObject.toString(),
					"UTF-8");
			client.addHeader("Accept", "application/json");
			client.addHeader("Content-type", "application/json");
			// The trimmed text is checked; a blank name only shows a toast and no request is made.
			if (qvyumingcheng.getText().toString().trim().equals("")) {
				Toast.makeText(AddqvyuActivity.this, "区域不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// The client gets the activity as context and an explicit UTF-8 JSON content type,
				// matching the UTF-8 entity built above.
				client.post(this,URL, entity,
						"application/json;charset=utf-8",
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								// The response bytes are decoded with the platform default charset
								// only for console output.
								System.out
										.println("============================="
												+ new String(responseBody));
								Toast.makeText(AddqvyuActivity.this, "保存成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}

							// An error status or a network failure keeps the screen open for
							// another save attempt.
							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								Log.i("SAVE_DELIVERYER_URL", "Failure");
								Toast.makeText(AddqvyuActivity.this, "保存失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		} catch (JSONException e) {
			// Both caught exceptions are only printed, so the user sees no message.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Overrides the BaseActivity hook that the title's right icon calls.
	 */
	@Override
	protected void rightClick() {
		dialog();
	}
	private void dialog() {
		// For example, id "12" gives …/smart/qy/deleteqy/12.
		String url_delete = getString(R.string.smart_server)+"/smart/qy/deleteqy/"+id;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你确定要删除此区域？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url_delete, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Any 2xx reaches onSuccess, but only status 200 finishes the screen;
						// other 2xx codes show the failure toast and keep it open.
						if (200 == statusCode) {
							ToastUtil.show("删除成功");
							finish();
						}else{
							ToastUtil.show("删除失败");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						ToastUtil.show("删除失败");
					}
				});

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
