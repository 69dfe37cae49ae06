/*
 * Daily report screen. The intent's panduan value is put into the request URL together with the
 * current period. Each element of the returned JSON array becomes one list row: "pandaun" selects
 * the settlement format (orders and amount), and any other value selects the ranking format
 * (portions). The subclass for months overrides only the title and the period.
 */
package com.bravara.main.dating.dc.dc_baobiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.fragmenttabhost_njlg.R;
import com.londing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日报表：结算（panduan "pandaun"，各餐厅的单数和金额）或排行（"feipandaun"，菜品按份数）
 */
public class Activity_day extends Activity {
	ListView mlistview;
	/**
	 * This is required: a missing "panduan" extra throws a NullPointerException at the equals call
	 * while the title is set.
	 */
	String panduan;

	/**
	 * Rows are only appended here. The request runs once per onCreate, so the list is filled a
	 * single time.
	 */
	ArrayList<HashMap<String, String>> mlist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_riyongdian);
		panduan = getIntent().getStringExtra("panduan");
		((TextView) findViewById(R.id.canting_title)).setText(getTitleText(panduan.equals("pandaun")));
		findViewById(R.id.canting_btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mlistview = (ListView) findViewById(R.id._listview);
		getbaobiao();
	}

	/**
	 * Returns the daily titles. Activity_mouth overrides this to return the monthly ones.
	 */
	protected String getTitleText(boolean jiesuan) {
		return jiesuan ? "日结算" : "日排行";
	}

	// 报表的时段，服务器按下单时间的前缀统计
	protected String getPeriod() {
		// The format is yyyy-MM-dd, so the server totals orders whose time starts with today's
		// date.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private void getbaobiao() {
		londing.getdialog(this); // 正在加载....
		// The URL is the base path, then panduan, a slash and the period.
		String url_app = "http://hq-portal.example/cyfw/cyfwWcf/GetBaoBiao/" + panduan + "/" + getPeriod();

		new AsyncHttpClient().get(url_app, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONArray ary = new JSONArray(new String(responseBody));
					for (int i = 0; i < ary.length(); i++) {
						JSONObject json = ary.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("name", json.getString("name"));
						if (panduan.equals("pandaun")) {
							// For example, num 5 and amount 120.5 give "5单  120.5元".
							map.put("money", json.getString("num") + "单  " + json.getString("amount") + "元");
						} else {
							// For example, num 8 gives "8份".
							map.put("money", json.getString("num") + "份");
						}
						mlist.add(map);
					}
					mlistview.setAdapter(new SimpleAdapter(Activity_day.this, mlist, R.layout.riyongdian_item,
							new String[] { "name", "money" }, new int[] { R.id.name, R.id.money }));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is dismissed after both the parsed path and the failed-parse path.
				londing.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				londing.dismiss();
				System.out.println("请求失败");
			}
		});
	}
}
