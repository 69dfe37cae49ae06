/*
 * Home screen. It loads the news list from the server each time it resumes and opens the order
 * list or the report screen from two buttons. Tapping a news item stores its ID as read in
 * NewsDao, then opens the item's page in a web view. Creating the screen also starts
 * OrderNotifyService, so the notifier runs whenever the home screen has been shown.
 */
package com.bravara.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravara.main.dating.dc.LD_YuDing_list;
import com.bravara.main.dating.dc.dc_baobiao.Activity_baobiao;
import com.bravara.main.dating.dc.notify.OrderNotifyService;
import com.bravara.main.dating.xwtz.AdapterNEWS;
import com.bravara.main.dating.xwtz.CommonWebviewActivity;
import com.bravara.utils.Constants;
import com.bravara.utils.ParseUtil;
import com.bravara.utils.ToastUtil;
import com.example.fragmenttabhost_njlg.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sqlite.dao.NewsDao;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 首页：新闻通知、我的订单、报表
 */
public class YDHQ_Main extends Activity {
	ListView newsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydhq_main);
		newsList = (ListView) findViewById(R.id.main_news);
		findViewById(R.id.main_dingdan).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(YDHQ_Main.this, LD_YuDing_list.class);
				// The order list receives BookState "1". The cancel screen posts "0" for a
				// cancelled order.
				it.putExtra("BookState", "1");
				startActivity(it);
			}
		});
		findViewById(R.id.main_baobiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YDHQ_Main.this, Activity_baobiao.class));
			}
		});
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, String> news = (Map<String, String>) parent.getItemAtPosition(position);
				// The ID is written before the page opens. Returning here runs onResume, which
				// rebuilds the adapter and can then show the item as read. Opening the same item
				// again adds no second row, because NewsDao ignores duplicate IDs.
				new NewsDao(YDHQ_Main.this).addNews(news.get("ID"));
				Intent it = new Intent(YDHQ_Main.this, CommonWebviewActivity.class);
				it.putExtra("TypeName", news.get("title"));
				// For example, an item with ID "2" gives the URL XWTZ_ITEM_INFO + "?id=2".
				it.putExtra("url", Constants.XWTZ_ITEM_INFO + "?id=" + news.get("ID"));
				startActivity(it);
			}
		});
		// This runs on every creation of the screen. If the service is already running, Android
		// passes the start to the existing instance instead of creating a second one.
		startService(new Intent(this, OrderNotifyService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the first load happens here as well.
		getNews();
	}

	// 回到首页时重新加载，已读的新闻标题变浅
	private void getNews() {
		new AsyncHttpClient().get(Constants.XWTZ_MAIN_LIST, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Each reply replaces the adapter with one built from the whole response. If
					// parsing fails, the list keeps its previous adapter. A failed request only
					// shows a toast and also keeps the old list.
					newsList.setAdapter(new AdapterNEWS(YDHQ_Main.this,
							ParseUtil.getInfoList2(new String(responseBody)), true));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(YDHQ_Main.this, "新闻加载失败");
			}
		});
	}
}
