/*
 * Lists daily electricity usage for one room. onCreate reads the "xiaoqvid" and "roomid" extras,
 * and getdianfei sends them as query parameters. The "data" array of the reply is parsed into
 * mlist maps of elecDate and dailyAmp, and only then is MyAdapter attached to the list. MyAdapter
 * reads mlist directly and shows each date with its amount rounded to two decimals.
 */
package com.bravara.main.dating.dianfeichongzhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.londing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日用电
 * 
 */
public class Activity_riyongdian extends Activity {
	MyAdapter adapter;
	ListView mlistview;
	ImageView back;

	String xiaoqvid;
	String roomid;

	/**
	 * Filled only in the success callback. Each map holds elecDate and dailyAmp as strings.
	 */
	ArrayList<HashMap<String, String>> mlist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_riyongdian);
		back = (ImageView) findViewById(R.id.canting_btnBack);
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_riyongdian.this.finish();
			}
		});
		
		mlistview = (ListView) findViewById(R.id._listview);

		// A missing extra is null and enters the query as the text "null".
		xiaoqvid = getIntent().getStringExtra("xiaoqvid");
		roomid = getIntent().getStringExtra("roomid");

		// The adapter is created here but attached only after parsing finishes, so the list stays
		// empty until then.
		adapter = new MyAdapter();

		getdianfei();
	}

	/**
	 * 获取日用电信息
	 */
	private void getdianfei() {
		londing.getdialog(this); // 正在加载....
		AsyncHttpClient client = new AsyncHttpClient();
		
		String url_app = "http://power-service.example/hydf/kdelec/getDailyAmp?"
				+ "roomid=" + roomid + "&xiaoquid=" + xiaoqvid;

		System.out.println("=================" + url_app);

		client.get(url_app, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
	
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray ary = jsonObject.getJSONArray("data");
					// A row missing either key throws and ends the loop. Rows added before it stay
					// in mlist, but the adapter is never attached, so nothing is shown.
					for (int i = 0; i < ary.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject json = ary.getJSONObject(i);
						map.put("elecDate", json.getString("elecDate"));
						map.put("dailyAmp", json.getString("dailyAmp"));
						mlist.add(map);
					}

					londing.dismiss(); // 正在加载
					mlistview.setAdapter(adapter);

				} catch (Exception e) {

					e.printStackTrace();
					londing.dismiss();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("请求失败");
				// On failure the list stays empty and the screen stays open.
				londing.dismiss();
				Toast.makeText(Activity_riyongdian.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// A recycled row is reused as it is, and its two TextViews are refilled below for
				// the new position.
				convertView = LayoutInflater.from(Activity_riyongdian.this).inflate(R.layout.riyongdian_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView money = (TextView) convertView.findViewById(R.id.money);

			name.setText(mlist.get(position).get("elecDate"));
			// dailyAmp must parse as a number, or getView throws NumberFormatException.
			// BigDecimal.valueOf uses the double's shortest string form, so "12.345" stays 12.345
			// and rounds half-up to 12.35. Concatenation drops trailing zeros, so "3.10" shows as
			// 3.1.
			Double d = Double.valueOf(mlist.get(position).get("dailyAmp"));
			BigDecimal b = BigDecimal.valueOf(d);
			double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			money.setText(f1 + "");

			return convertView;
		}

	}

}
