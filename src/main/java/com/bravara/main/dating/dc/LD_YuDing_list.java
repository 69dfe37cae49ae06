/*
 * Shows the user's orders in a pull-to-refresh list filtered by a state tab, and lets the user
 * open or delete an order. onCreate reads the filter and the user id. onResume highlights the
 * active tab and calls initData, which builds the list URL and starts getDateInfor. Each fetch
 * runs on a plain thread, stores the reply in the shared result field and sends a tagged message.
 * myHandler then posts the matching runnable on the main thread, which parses result into the
 * shared list that OrderListAdapter draws. Tab clicks, pull-refresh and a successful delete reuse
 * the first-page path, while load-more appends a page keyed on the last row's time.
 */
package com.bravara.main.dating.dc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bravara.main.YDHQ_Main;
import com.bravara.main.dating.dc.flippingloading.FlippingLoadingDialog;
import com.bravara.utils.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import library.view.XListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XListView listener, for refresh and load-more, and as the click listener for the
 * five state tabs.
 */
public class LD_YuDing_list extends Activity implements
		XListView.IXListViewListener, OnClickListener {

	private ImageView btnBack;

	/**
	 * Holds the rows parsed from the most recent response. runnable1 and runnable2 copy it into
	 * list, and runnable7 reads time-slot rows from it.
	 */
	private ArrayList<HashMap<String, String>> order;

	/**
	 * Order-state filter sent as the last path segment of every list request. It is "1", "2", "3",
	 * "4" or "dzf", set by the intent or by a tab click.
	 */
	String BookState;
	private String yuming;
	/**
	 * Raw reply text written by whichever background fetch ran last. The handler runnables parse
	 * it afterwards, so it is meaningful only after the matching done message arrives.
	 */
	private String result;
	private ArrayList<dingcanzhuanyong> shanmian = new ArrayList<dingcanzhuanyong>();
	private SharedPreferences sp;
	/**
	 * User id read from the "passwordFile" preferences. It becomes part of the list and count
	 * URLs, with an empty string when no id is stored.
	 */
	String MID;
	private OrderListAdapter mOrderListAdapter;
	private DisplayImageOptions options;// 缓存图片

	/**
	 * Set true by initData. No method shown here reads it.
	 */
	boolean dataInitialized = false;

	/**
	 * 显示时间专用
	 */
	private String dateString;

	/**
	 * The rows currently on screen. The adapter is built over this same list object, so clearing
	 * or appending here followed by notifyDataSetChanged updates the ListView. It also means
	 * dialog can index it with the adapter's position.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private XListView mOrderListView;

	private String type;

	TextView one, two, three, four;

	Double zongjijiage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 去掉顶部标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wode_dingcan_list);
		// onResume calls equals on BookState at once, so the starting intent has to supply this
		// extra. TYPE may be absent, and the back button checks it for null.
		BookState = this.getIntent().getStringExtra("BookState");
		type = this.getIntent().getStringExtra("TYPE");
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		MID = sp.getString("MID", "");
		// Views must be looked up before addListener, which attaches listeners to mOrderListView
		// and btnBack.
		findViewById();
		addListener();
	}

	/**
	 * 获取各时段名称
	 */

	private void getDateInfor1() {
		// Fetches the time-slot names on a worker thread. The "done7" tag routes the reply to
		// runnable7, which writes the names into the one to four labels.
		new Thread(new Runnable() {
			String uri = "http://order-service.example/cyfw/cyfwWcf/GetMyBookInfoCount/"
					+ MID ;

			@Override
			public void run() {
				System.out.println("===========uri==========" + uri);
				result = HttpUtil.sendGet(uri);
				System.out.println("===========结果==========" + result.toString());
				Message msg = new Message();
				msg.obj = "done7";
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取配送费
	 */

	private void getpeisongfei() {
		// Fetches the delivery fee on a worker thread and tags the reply "done8". runnable8 takes
		// no action on it.
		new Thread(new Runnable() {
			String uri = "http://order-service.example/cyfw/cyfwWcf/GetPsAmount";

			@Override
			public void run() {
				System.out.println("===========uri==========" + uri);
				result = HttpUtil.sendGet(uri);
				System.out.println("===========结果==========" + result.toString());
				Message msg = new Message();
				msg.obj = "done8";
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	private TextView mSlState1, mSlState0, mSlState2, mSlState3, mSlState4;

	@Override
	protected void onResume() {
		super.onResume();
		// The tab views and state codes do not line up by number: code "4" highlights mSlState3
		// and code "3" highlights mSlState4. This matches the onClick mapping of tv_sl_state3 to
		// "4" and tv_sl_state4 to "3".
		if (BookState.equals("1")) {
			mSlState1.setBackgroundResource(R.drawable.sl_xian);
		} else if (BookState.equals("2")) {
			mSlState2.setBackgroundResource(R.drawable.sl_xian);
		} else if (BookState.equals("4")) {
			mSlState3.setBackgroundResource(R.drawable.sl_xian);

		} else if (BookState.equals("3")) {
			mSlState4.setBackgroundResource(R.drawable.sl_xian);
		} else if (BookState.equals("dzf")) {
			mSlState0.setBackgroundResource(R.drawable.sl_xian);
		}
		// Runs on every resume, so coming back from the detail screen reloads the first page for
		// the current filter.
		initData();
	}

	private TextView wode_dingcan_list_none;

	private void findViewById() {

		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		three = (TextView) findViewById(R.id.three);
		four = (TextView) findViewById(R.id.four);

		mSlState1 = (TextView) findViewById(R.id.tv_sl_state1);
		mSlState0 = (TextView) findViewById(R.id.tv_sl_state0);
		mSlState2 = (TextView) findViewById(R.id.tv_sl_state2);
		mSlState3 = (TextView) findViewById(R.id.tv_sl_state3);
		mSlState4 = (TextView) findViewById(R.id.tv_sl_state4);

		mSlState1.setOnClickListener(this);
		mSlState0.setOnClickListener(this);
		mSlState2.setOnClickListener(this);
		mSlState3.setOnClickListener(this);
		mSlState4.setOnClickListener(this);

		mOrderListView = (XListView) findViewById(R.id.wode_dingcan_list_listview);
		btnBack = (ImageView) findViewById(R.id.wode_dingcan_list_back);
		wode_dingcan_list_none = (TextView) findViewById(R.id.wode_dingcan_list_none);

	}

	private String GET_USER_ORDER_URL;

	/**
	 * 初始化数据
	 */
	private void initData() {

		dataInitialized = true;
		// Built here, before any adapter exists, because getView passes these options to every
		// image load. The same placeholder drawable covers loading, failure and an empty URI.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.p3)
				.showImageOnFail(R.drawable.p3)
				.showImageForEmptyUri(R.drawable.p3).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true).build();// 获取图片

		mOrderListView.setPullLoadEnable(true);// 加载更多
		mOrderListView.setHeaderDividersEnabled(false);
		mOrderListView.setFooterDividersEnabled(false);

		// Base URL ending in MID and a slash. getDateInfor and getDateInfor_more append a cursor
		// segment and then BookState.
		GET_USER_ORDER_URL = "http://order-service.example/cyfw/cyfwWcf/GetMyBookInfo/"
				+ MID + "/";
		getDateInfor();

	}

	private void addListener() {

		mOrderListView.setXListViewListener(this);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears FIRSTTIME in the "DC" preferences before leaving, whichever way the
				// screen exits.
				SharedPreferences sp = getSharedPreferences("DC",
						Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("FIRSTTIME", "");
				editor.commit();
				// When the screen was opened with TYPE "PAY", it returns to YDHQ_Main with
				// CLEAR_TOP, so the activities above it on the stack are removed. Otherwise it
				// just finishes.
				if (type != null && type.equals("PAY")) {
					Intent it = new Intent(LD_YuDing_list.this, YDHQ_Main.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				} else {
					finish();
				}
			}

		});

	}

	@Override
	public void onRefresh() {
		// Pull-down refresh reloads the first page, replacing list through runnable1.
		getDateInfor();
	}

	@Override
	public void onLoadMore() {
		// Pull-up appends the next page through runnable2.
		getDateInfor_more();
	}

	/**
	 * 得到的数据放到列表中去
	 */
	private ArrayList<HashMap<String, String>> analyzeOrderListJsonArray(
			JSONArray jsonArray) {
		// Turns every object in the array into a map of key to value text. If a JSONException
		// occurs partway, the rows collected before it are still returned.
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		try {
			Log.i("jsonArray", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				HashMap<String, String> temp = new HashMap<String, String>();
				Iterator<String> iterator = jsonObject.keys();

				// 找出JSONObject中的数据放到temp中
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Every value is stored as its toString text. Numbers stay as digits, so later
					// Integer.valueOf and Double.parseDouble calls can read them back, and JSON
					// null becomes the text "null".
					String value = jsonObject.get(key).toString();
					temp.put(key, value);
				}
				result.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 订单列表适配器，将指定List返回到指定的适配器显示
	 * 
	 */
	private class OrderListAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> mOrderData;
		private Context mContext;

		public OrderListAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			super();
			mContext = context;
			mOrderData = data;
		}

		@Override
		public int getCount() {
			return mOrderData.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrderData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Uses the view-holder pattern. A new row inflates its views and stores the Order
			// holder as the tag, and a recycled row reuses that holder. Because of this, every
			// field and listener below must be set again on every call.
			Order mOrder = new Order();
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_list_item, null); // 获取控件对象
				mOrder.wodedingcanlist = (LinearLayout) convertView
						.findViewById(R.id.wodedingcanlist);
				mOrder.order_date = (TextView) convertView
						.findViewById(R.id.my_order_date);
				mOrder.order_state = (TextView) convertView
						.findViewById(R.id.my_order_state);
				mOrder.order_restaurant_name = (TextView) convertView
						.findViewById(R.id.order_restaurant_name);
				mOrder.order_count = (TextView) convertView
						.findViewById(R.id.order_count);

				mOrder.order_price = (TextView) convertView
						.findViewById(R.id.order_price);

				mOrder.order_restaurant_pic = (ImageView) convertView
						.findViewById(R.id.order_image);
				mOrder.order_xiaoqu_name = (TextView) convertView
						.findViewById(R.id.order_xiaoqu_name);
				mOrder.order_type = (TextView) convertView
						.findViewById(R.id.order_type);
				mOrder.order_new = (TextView) convertView
						.findViewById(R.id.order_new);
				mOrder.order_grogress = (TextView) convertView
						.findViewById(R.id.my_order_grogress);
				System.out.println("=================电话============="
						+ mOrderData.get(position).get("UserTel"));
				convertView.setTag(mOrder); // 设置对象
			} else {
				mOrder = (Order) convertView.getTag(); // 取出对象
			}

			mOrder.order_date.setText(mOrderData.get(position).get("dcTime")
					.toString());

			mOrder.order_restaurant_name.setText(mOrderData.get(position).get(
					"CtName").toString());

			mOrder.order_count.setText("" + mOrderData.get(position).get("dcNum").toString());

			// The displayed total is the order amount plus the delivery fee "psf". For example,
			// Amount "20" and psf "3.5" give 23.5, and Amount "20" with psf "0" shows "20.0"
			// because the Double is concatenated as text.
			zongjijiage = Double.parseDouble(mOrderData.get(position).get(
					"Amount"))
					+ Double.parseDouble(mOrderData.get(position).get("psf"));
			mOrder.order_price.setText(zongjijiage + "");

			// BookType "2" is labelled self-service, and any other value is labelled as an
			// ordinary meal order.
			if (mOrderData.get(position).get("BookType").equals("2")) {
				mOrder.order_type.setText("自助");
			} else {
				mOrder.order_type.setText("订餐");
			}

			// return_code and UserType must be integer text here. Together they choose between the
			// two labels for state 1 below.
			int payCode = Integer.valueOf(mOrderData.get(position).get(
					"return_code"));// 支付状态
			int userType = Integer.valueOf(mOrderData.get(position).get(
					"UserType"));// 用户类型

			switch (Integer.valueOf(mOrderData.get(position).get("BookState")
					.toString())) {

			case 0:
				mOrder.order_state
						.setText(getResources().getString(R.string.dc_state_5));
				mOrder.order_grogress.setVisibility(View.GONE);
				break;
			case 1:

				// A state-1 order shows dc_state_8 instead of dc_state_1 only when UserType is 2
				// and return_code is not 1.
				if (userType == 2 && payCode != 1) {
					mOrder.order_state
							.setText(getResources().getString(R.string.dc_state_8));
				} else {
					mOrder.order_state
							.setText(getResources().getString(R.string.dc_state_1));
				}
				mOrder.order_grogress.setVisibility(View.GONE);
				break;
			case 2:
				mOrder.order_state
						.setText(getResources().getString(R.string.dc_state_2));
				mOrder.order_grogress.setVisibility(View.GONE);
				break;
			case 3:
				mOrder.order_state
						.setText(getResources().getString(R.string.dc_state_3));
				mOrder.order_grogress.setVisibility(View.GONE);
				break;
			case 4:
				mOrder.order_state
						.setText(getResources().getString(R.string.dc_state_7));
				mOrder.order_grogress.setVisibility(View.GONE);
				break;
			case 5:
				mOrder.order_state
						.setText(getResources().getString(R.string.dc_state_5));
				mOrder.order_grogress.setVisibility(View.GONE);
				break;
			case 6:
				mOrder.order_state
						.setText(getResources().getString(R.string.dc_state_6));
				mOrder.order_grogress.setVisibility(View.GONE);
				break;
			}

			mOrder.order_xiaoqu_name.setText(mOrderData.get(position).get(
					"UserAddress").toString());
			// The image path in CtPic is appended to the service's base path and loaded
			// asynchronously with the shared options.
			ImageLoader.getInstance().displayImage(
					"http://order-service.example/cyfw/"
							+ mOrderData.get(position).get("CtPic").toString(),
					mOrder.order_restaurant_pic, options);
			// The position is copied into a final local so the click and long-click listeners
			// created for this row keep the row they were bound to.
			final int p = position;
			mOrder.wodedingcanlist.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The total is computed again in the same way as the displayed price and
					// passed on as text.
					Double zongjine = Double.parseDouble(mOrderData.get(p).get(
							"Amount"))
							+ Double.parseDouble(mOrderData.get(p).get("psf"));
					// Several extras are renamed on the way to the detail screen. UserTime is sent
					// as "dcTime", dcTime as "BookTime", BookType as "type", psf as "peisongfei",
					// UserMemo as "beizhu_dc" and CtID as "CTID". CtPhone is put twice with the
					// same value.
					Intent i = new Intent(LD_YuDing_list.this,
							LD_YuDing_Infor.class);
					Bundle bundle = new Bundle();
					bundle.putString("BookState", mOrderData.get(p)
							.get("BookState").toString());
					bundle.putString("Amount", zongjine + "");
					bundle.putString("dcTime", mOrderData.get(p)
							.get("UserTime").toString());
					bundle.putString("BookTime", mOrderData.get(p)
							.get("dcTime").toString());
					bundle.putString("UserType", mOrderData.get(p)
							.get("UserType").toString());
					bundle.putString("UserTel", mOrderData.get(p)
							.get("UserTel").toString());
					bundle.putString("UserAddress", mOrderData.get(p)
							.get("UserAddress").toString());
					bundle.putString("OrderBm", mOrderData.get(p)
							.get("OrderBm").toString());
					bundle.putString("CtName", mOrderData.get(p).get("CtName")
							.toString());
					bundle.putString("ID", mOrderData.get(p).get("ID")
							.toString());
					bundle.putString("SignTel",
							mOrderData.get(p).get("SignTel").toString());
					bundle.putString("SignDept", mOrderData.get(p)
							.get("SignDept").toString());
					bundle.putString("SignUser", mOrderData.get(p)
							.get("SignUser").toString());
					bundle.putString("type", mOrderData.get(p).get("BookType")
							.toString());

					bundle.putString("CtPhone",
							mOrderData.get(p).get("CtPhone").toString());
					bundle.putString("SlUserMemo", mOrderData.get(p)
							.get("SlUserMemo").toString());
					bundle.putString("peisongfei", mOrderData.get(p).get("psf")
							.toString());
					bundle.putString("return_code", mOrderData.get(p).get("return_code")
							.toString());
					bundle.putString("prepay_id", mOrderData.get(p).get("prepay_id")
							.toString());
					bundle.putString("out_trade_no", mOrderData.get(p).get("out_trade_no")
							.toString());
					bundle.putString("beizhu_dc", mOrderData.get(p).get("UserMemo")
							.toString());

					bundle.putString("refundtime", mOrderData.get(p).get("refundtime")
							.toString());
					bundle.putString("CtPhone", mOrderData.get(p).get("CtPhone")
							.toString());
					bundle.putString("CTID", mOrderData.get(p).get("CtID")
							.toString());

					i.putExtras(bundle);
					// Sends an empty "flag" extra together with the bundle.
					i.putExtra("flag", "");
					startActivity(i);
				}
			});

			mOrder.wodedingcanlist
					.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							int payCode = Integer.valueOf(mOrderData.get(p)
									.get("return_code"));// 支付状态
							int userType = Integer.valueOf(mOrderData.get(p)
									.get("UserType"));// 用户类型

							// Orders in state 4, 5 or 0 always get the delete prompt. Other states
							// get it only when UserType is 2 and return_code is not 1, and the
							// rest get the refusal dialog1 instead.
							if (mOrderData.get(p).get("BookState").toString()
									.equals("4")
									|| mOrderData.get(p).get("BookState")
											.toString().equals("5")
									|| mOrderData.get(p).get("BookState")
											.toString().equals("0")) {
								dialog(p);
							} else {
								if (userType == 2 && payCode != 1) {
									dialog(p);
								} else {
									dialog1();
								}
							}
							// Returning true consumes the long press, so the click listener does
							// not also open the detail screen.
							return true;
						}
					});
			return convertView;
		}
	}

	/**
	 * 列表项控件
	 */
	class Order {
		LinearLayout wodedingcanlist;

		TextView order_date;
		TextView order_state;
		TextView order_restaurant_name;
		TextView order_count;
		TextView order_price;
		TextView order_xiaoqu_name;
		TextView order_type;
		TextView order_new;
		ImageView order_restaurant_pic;
		TextView order_grogress;

	}

	/**
	 * Informational dialog shown when a long-pressed order may not be deleted. It only offers
	 * dismissal.
	 */
	private void dialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("不能删除已付款没有完成的单子");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Builds the delete URL from the ID of row p in list, the same list the adapter draws. The
	 * request is sent only after the user confirms.
	 */
	private void dialog(int p) {
		final String url_delete = "http://order-service.example/cyfw/cyfwWcf/DelCyBookInfo/"
				+ list.get(p).get("ID").toString();// 删除订单
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("你确定要删除此单？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url_delete, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A delete counts as done only when the status is 200 and the body
						// contains "ok". The list is then reloaded from the first page. Any other
						// response, or a transport failure, shows the same failure toast.
						if (200 == statusCode) {
							if (new String(responseBody).contains("ok")) {// 成功返回200
								getDateInfor();
							} else {
								Toast.makeText(LD_YuDing_list.this, "删除失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(LD_YuDing_list.this, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(LD_YuDing_list.this, "删除失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Loads the first page for the current BookState on a worker thread. It needs
	 * GET_USER_ORDER_URL, which initData sets.
	 */
	private void getDateInfor() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Fixed cursor value used where load-more sends the last row's time. It makes this
				// request return the first page.
				String temp = "9999-12-02";

				System.out.println("===========链接======" + GET_USER_ORDER_URL + temp 
						+ "/" + BookState);

				result = HttpUtil.sendGet(GET_USER_ORDER_URL + temp 
						+ "/" + BookState);

				System.out.println("=========看里面=====");

				// Network work stays off the main thread. The message hands control back so
				// runnable1 can touch the views.
				Message msg = new Message();
				msg.obj = "done1";
				myHandler.sendMessage(msg);
			}
		}).start();

	}

	private FlippingLoadingDialog fld;// 加载对话框

	/**
	 * Shows a blocking loading dialog, then requests the next page. runnable2 dismisses the dialog
	 * on every path.
	 */
	private void getDateInfor_more() {

		fld = new FlippingLoadingDialog(this, "订单加载中，请稍后...");
		fld.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// With no rows there is no cursor to send, so the thread only shows a toast. A
				// Toast needs a Looper on the calling thread, which is why Looper.prepare runs
				// first.
				if (list.size() == 0) {
					Looper.prepare();
					Toast.makeText(LD_YuDing_list.this, "暂无更多",
							Toast.LENGTH_SHORT).show();
				} else {
					// Turns the last row's dcTime into a path segment. The first space becomes
					// "T", colons become "H" and remaining spaces are dropped. For example, "a b
					// c:d" becomes "aTb c:d", then "aTb cHd", then "aTbcHd".
					String temp = list.get(list.size() - 1).get("dcTime")
							.toString().replaceFirst(" ", "T")
							.replaceAll(":", "H").replaceAll(" ", "");

					result = HttpUtil.sendGet(GET_USER_ORDER_URL + temp + "/"
							+ BookState);

					System.out.println("+++++++++看下加载++++++++++"
							+ GET_USER_ORDER_URL + temp + BookState);
				}

				// Sent in both branches, so the loading dialog and the load-more footer are always
				// cleared by runnable2.
				Message msg = new Message();
				msg.obj = "done2";
				myHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Created on the main thread when the activity is constructed, so the runnables it posts run
	 * on the UI thread. It dispatches on the text tag in msg.obj.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("done1")) {
				myHandler.post(runnable1);
			} else if (msg.obj.equals("done2")) {
				System.out.println("+++++++++hand里面++++++++++");
				myHandler.post(runnable2);
			} else if (msg.obj.equals("done7")) {
				myHandler.post(runnable7);

			} else if (msg.obj.equals("done8")) {
				myHandler.post(runnable8);
			}
		}
	};

	/**
	 * Writes each TimeName into the label matching its TimeID from "1" to "4". Rows with other IDs
	 * are ignored, and an empty reply or empty array shows a no-data toast.
	 */
	Runnable runnable7 = new Runnable() {

		@Override
		public void run() {
			try {
				if (result.length() > 0) {// 如果有数据
					JSONArray jsonArray = new JSONArray(result);
					order = analyzeOrderListJsonArray(jsonArray);
					shanmian.clear();
					if (order.size() == 0) {
						Toast.makeText(LD_YuDing_list.this, "暂无数据", Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("+++++++++我进来了++++++++++++++++++++++++"
								+ order.size());
						for (int i = 0; i < order.size(); i++) {
							if (order.get(i).get("TimeID").toString()
									.equals("1")) {
								one.setText(order.get(i).get("TimeName")
										.toString());
							}
							if (order.get(i).get("TimeID").toString()
									.equals("2")) {
								two.setText(order.get(i).get("TimeName")
										.toString());
							}
							if (order.get(i).get("TimeID").toString()
									.equals("3")) {
								three.setText(order.get(i).get("TimeName")
										.toString());
							}
							if (order.get(i).get("TimeID").toString()
									.equals("4")) {
								four.setText(order.get(i).get("TimeName")
										.toString());
							}

						}
					}

				} else {
					Toast.makeText(LD_YuDing_list.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	};

	// 第一次加载
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			try {
				mOrderListAdapter = new OrderListAdapter(LD_YuDing_list.this,
						list);// 获得到数据
				mOrderListView.setAdapter(mOrderListAdapter);// 放到列表中去
				// An empty reply clears the rows without showing the no-data label. A parsed empty
				// array shows the label instead.
				if (result.length() > 0) {// 如果有数据
					JSONArray j = new JSONArray(result);
					order = analyzeOrderListJsonArray(j);// 得到的数据放到列表中去
					list.clear();
					if (order.size() == 0) {
						wode_dingcan_list_none.setVisibility(View.VISIBLE);

					} else {

						list.addAll(order);
						mOrderListAdapter.notifyDataSetChanged();
						wode_dingcan_list_none.setVisibility(View.GONE);
					}

				} else {
					list.clear();
					mOrderListAdapter.notifyDataSetChanged();
					System.out.println("=======又进来吗？=============");
				}
				// onLoad runs on success and in the catch, so the refresh header and footer never
				// stay spinning.
				onLoad();
			} catch (Exception e) {
				e.printStackTrace();
				onLoad();
			}
		}

	};

	Runnable runnable8 = new Runnable() {

		@Override
		public void run() {
		}

	};

	// 加载更多
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			try {
				if (result.equals("")) {
					System.out.println("+++++++++result++++++++++" + result);
					onLoad();
					fld.dismiss();
				} else {
					System.out.println("+++++++++result++++++++++" + result);
					JSONArray jsonArray = new JSONArray(result);
					order = analyzeOrderListJsonArray(jsonArray);
					System.out.println("+++++++++order.size()++++++++++"
							+ order.size());
					if (order.size() == 0) {
						Toast.makeText(LD_YuDing_list.this, "暂无更多", Toast.LENGTH_SHORT).show();
					} else {
						list.addAll(order);
						mOrderListAdapter.notifyDataSetChanged();
					}
					onLoad();
					fld.dismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onLoad();
				fld.dismiss();
			}

		}
	};

	// 刷新
	private void onLoad() {
		System.out.println("+++++++++去掉刷新+++++++++");
		mOrderListView.setRefreshTime(getDate());
		mOrderListView.stopRefresh();
		mOrderListView.stopLoadMore();
	}

	/**
	 * Formats the current time as "yyyy-MM-dd HH:mm:ss", keeps it in dateString and returns it.
	 */
	private String getDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		dateString = sDateFormat.format(new java.util.Date());
		return dateString;
	}

	/**
	 * 获取登录信息
	 */
	private Boolean isLogin() {
		return (getSharedPreferences("passwordFile", Context.MODE_PRIVATE)
				.getString("isLogin", "false")).equals("true");
	}

	/**
	 * Each tab sets BookState, reloads the first page, highlights itself and resets the other four
	 * tabs to white. tv_sl_state3 maps to "4", tv_sl_state4 maps to "3", and tv_sl_state0 maps to
	 * "dzf".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sl_state1:
			BookState = "1";
			getDateInfor();
			mSlState1.setBackgroundResource(R.drawable.sl_xian);
			mSlState2.setBackgroundColor(Color.WHITE);
			mSlState0.setBackgroundColor(Color.WHITE);
			mSlState3.setBackgroundColor(Color.WHITE);
			mSlState4.setBackgroundColor(Color.WHITE);
			break;
		case R.id.tv_sl_state2:
			BookState = "2";
			getDateInfor();
			mSlState0.setBackgroundColor(Color.WHITE);
			mSlState2.setBackgroundResource(R.drawable.sl_xian);
			mSlState1.setBackgroundColor(Color.WHITE);
			mSlState3.setBackgroundColor(Color.WHITE);
			mSlState4.setBackgroundColor(Color.WHITE);
			break;
		case R.id.tv_sl_state4:
			BookState = "3";
			getDateInfor();
			mSlState0.setBackgroundColor(Color.WHITE);
			mSlState4.setBackgroundResource(R.drawable.sl_xian);
			mSlState1.setBackgroundColor(Color.WHITE);
			mSlState2.setBackgroundColor(Color.WHITE);
			mSlState3.setBackgroundColor(Color.WHITE);
			break;
		case R.id.tv_sl_state3:
			BookState = "4";
			getDateInfor();
			mSlState0.setBackgroundColor(Color.WHITE);
			mSlState3.setBackgroundResource(R.drawable.sl_xian);
			mSlState1.setBackgroundColor(Color.WHITE);
			mSlState2.setBackgroundColor(Color.WHITE);
			mSlState4.setBackgroundColor(Color.WHITE);
			break;
		case R.id.tv_sl_state0:
			BookState = "dzf";
			getDateInfor();
			mSlState1.setBackgroundColor(Color.WHITE);
			mSlState0.setBackgroundResource(R.drawable.sl_xian);
			mSlState2.setBackgroundColor(Color.WHITE);
			mSlState3.setBackgroundColor(Color.WHITE);
			mSlState4.setBackgroundColor(Color.WHITE);
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent it = new Intent(this, YDHQ_Main.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

}
