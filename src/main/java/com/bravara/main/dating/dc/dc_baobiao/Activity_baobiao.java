/*
 * Shows a report menu whose four entries open a day or a month screen, each tagged with a
 * "panduan" extra, and checks with a server whether the stored MID may use this screen. onCreate
 * reads MID from the "passwordFile" preferences, binds the four entries and the back button, and
 * then calls getshenfen. getshenfen runs asynchronously and closes the activity unless the
 * response body contains "ok". Until that reply arrives, the entries already respond to taps.
 */
package com.bravara.main.dating.dc.dc_baobiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.londing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 报表
 * 
 */
public class Activity_baobiao extends Activity {

	private SharedPreferences sp;
	String mid;
	ImageView back;
	TextView rijiesuan;
	TextView ripaihang;
	TextView yuejiesuan;
	TextView yuepaihang;
	
	String pandaun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baobiao);
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// An absent MID gives an empty string, and the request path then ends with nothing
		// appended.
		mid = sp.getString("MID", "");
		back = (ImageView) findViewById(R.id.canting_btnBack);
		rijiesuan = (TextView) findViewById(R.id.rijiesuan);
		yuejiesuan = (TextView) findViewById(R.id.yuejiesuan);
		ripaihang = (TextView) findViewById(R.id.ripaihang);
		yuepaihang = (TextView) findViewById(R.id.yuepaihang);

		rijiesuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_baobiao.this, Activity_day.class);
				// The day and month pairs use the same target class and differ only by this extra:
				// "pandaun" here and "feipandaun" for the ranking entries.
				intent.putExtra("panduan", "pandaun");
				startActivity(intent);
			}
		});
		
		ripaihang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_baobiao.this, Activity_day.class);
				intent.putExtra("panduan", "feipandaun");
				startActivity(intent);
			}
		});
		yuejiesuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_baobiao.this, Activity_mouth.class);
				intent.putExtra("panduan", "pandaun");
				startActivity(intent);
			}
		});
		
yuepaihang.setOnClickListener(new OnClickListener() {
			
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Activity_baobiao.this, Activity_mouth.class);
		intent.putExtra("panduan", "feipandaun");
		startActivity(intent);
	}
});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				 finish();

			}
		});
		
		
		// This runs last, after every listener is set, so the menu is live while the permission
		// check is pending.
		getshenfen();
	}

	// 判断身份
	private void getshenfen() {
		// The loading dialog opened here is dismissed in both the success and the failure
		// callbacks.
		londing.getdialog(this);	//正在加载....
		AsyncHttpClient client = new AsyncHttpClient();
		
		String url_app = "http://hq-portal.example/cyfw/cyfwWcf/IsCyfwUser/" + mid;

		client.get(url_app, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset. The test is a plain
				// substring match, so a body containing "ok" anywhere passes.
				pandaun = new String(responseBody);
				londing.dismiss();
	
				if (!pandaun.contains("ok")) {
					finish();
					Toast.makeText(Activity_baobiao.this, "没有权限进入", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any failure, including a non-2xx status, closes the screen, so an unreachable
				// server also keeps the user out.
				System.out.println("请求失败");
				londing.dismiss();
				finish();
				Toast.makeText(Activity_baobiao.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
