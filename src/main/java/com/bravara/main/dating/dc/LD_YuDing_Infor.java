/*
 * Shows the details of a single meal order: the status progress icons and texts, one action
 * button, the order and payment details, and a list of dishes. There are two entry paths. When the
 * intent extra "flag" is empty, every order field is read from the intent bundle. Otherwise the
 * order is fetched by InfoID in getxiangqing, which posts "done6". Both paths compute the minutes
 * since BookTime, call getlist (background fetch, then "done1" and runnable1 fill the adapter) and
 * then findViewById (header, footer and button wiring). Worker threads and result callbacks report
 * back only through myHandler, keyed by a string in msg.obj. Cancelling goes through
 * DC_OrderCancleActivity; confirming receipt posts state 4 and closes the screen.
 */
package com.bravara.main.dating.dc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.example.fragmenttabhost_njlg.wxapi.WXPayRefundActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bravara.main.dating.dc.flippingloading.FlippingLoadingDialog;
import com.bravara.utils.HttpUtil;
import com.bravara.utils.ParseUtil;
import com.bravara.utils.ToastUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LD_YuDing_Infor extends Activity implements OnClickListener{
	private List<Map<String, String>> list_c=new ArrayList<Map<String, String>>();
	/**
	 * Backing data for ListAdapter. runnable1 appends to it with addAll and never clears it, so
	 * every completed getlist adds more rows.
	 */
	private ArrayList<HashMap<String, Object>> selectDishArrayList=new ArrayList<HashMap<String, Object>>();
	private HashMap<String, String> orderInfo=new HashMap<String, String>();
	/**
	 * The order ID is appended directly to this path in getlist.
	 */
	String GET_ORDER_ITEMS_URL="http://campus-services.example/cyfw/cyfwWcf/GetBookInfo_Item/";
	// 菜品表
	private ListAdapter listAdapter;
	private ListView listview;
	private SharedPreferences sp;
	private String result;
	private ArrayList<HashMap<String, Object>> order;
	ListAdapter adapter;
	TextView  songdashijian,qiandanren,qiandandianhua,qiandandanwei,order_info_notice;
	TextView dingcanbeizhu;
	TextView qiandandianhuaboda;
	TextView xianshi;
	Button qvxiaodingdan;
	TextView leibie;
	LinearLayout hearderViewLayout;
	LinearLayout endViewLayout;
	ImageView daishouli,daipeisong,peisongzhong,yipeisong;
	LinearLayout qiandanneirong;
    private ImageView back;
    String SlUserMemo;
    String InfoID;
    String UserTime;
    String SignUser;
    String SignTel;
    String SignDept;
    String UserAddress;
    String UserTel;
    LinearLayout userOrderState;
    TextView  daipeisong_tex;
    String CtName;
    private String CTID;
    String UserType;
    String Amount;
    String BookState;
    String BookTime; 
    String ID;
    String OrderBm;
    String useId;
    private Bundle bundle;
    private FlippingLoadingDialog fld;
    private int dishNum;
    String type;
    TextView  peisongzhong_txt;
    private SQLiteDatabase mOrderDishInforDB;
    private DisplayImageOptions options;
    /**
     * Minutes elapsed since BookTime. It is set before findViewById runs, and values under 10 are
     * shown as "just now".
     */
    long min;
    String time_songda;
    private ImageView dianhua;
    private String RESTAURANT_URL;
    private String XIAOQU;
    private String ORDER_CANCEL_URL;
    private String userID;
    /**
     * Request code for DC_OrderCancleActivity; onActivityResult reacts only to this code.
     */
    private static final int CANCLE_ORDER=1001;
    private String c_result;
    String CtPhone;
    String flag="";
    private String payCode;
    private String prepareId;
    private String order_no;
    private String yd_id;
    String peisongfei="";
    String beizhu_dc;
    private String time;
	/**
	 * Created in a field initializer, so it is bound to the main looper. Background threads and
	 * callbacks send string tokens here so that all view changes happen on the UI thread.
	 */
	private Handler myHandler=new Handler(){
		public void handleMessage(Message msg){
			// "done1": getlist has stored the raw dish JSON in result; runnable1 parses it and
			// binds the list.
			if(msg.obj.equals("done1")){
				myHandler.post(runnable1);
			}else if(msg.obj.equals("done3")){
				// "done3": the cancel screen reported success. Online-paid orders (UserType "2")
				// keep the button, relabelled to refund details; for other orders the button is
				// hidden.
				if(UserType.equals("2")){
					qvxiaodingdan.setText("退款详情");
				}else{
					qvxiaodingdan.setVisibility(View.GONE);
				}
				xianshi.setText("订单已取消");
				daishouli.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state1_gray));
				order_info_notice.setText("感谢您使用校园订餐，欢迎再次订餐");
				// With BookState "-1", the button's click handler takes the refund-details branch
				// instead of pay or cancel.
				BookState="-1";
				myHandler.post(runnable3);
			}else if(msg.obj.equals("done5")){
	             myHandler.post(runnable5);
			}else if(msg.obj.equals("done6")){
				// "done6": the details request has filled the order fields. The same
				// elapsed-minutes step as in onCreate runs here, followed by the dish fetch and
				// the header build.
				Date date1 = new Date();
				 // Formatting the current time and parsing it back drops the milliseconds, so both
				 // dates are compared at whole-second precision.
				 DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				 String time=format.format(date1);
				 
				 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				 Date now = null;
				 Date date = null;
				try {
				           now = df.parse(time);
				           date = df.parse(BookTime);
				        } catch (ParseException e) {
				            e.printStackTrace();
				        }
				        long l=now.getTime()-date.getTime();
				       // Integer division truncates the result. For example, a BookTime 25.5
				       // minutes ago gives l = 1,530,000 ms and min = 25.
				       long min=l/(60*1000);
				       LD_YuDing_Infor.this.min=min;
				       System.out.println("==================看时间==============="+min);
				 // getlist only starts a thread and returns. findViewById needs the order fields,
				 // which are already set by this point.
				 getlist();
				 findViewById();
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不显示Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingcanwm_lingdian_infor);
		dianhua=(ImageView) findViewById(R.id.iv_phone_to_res);
		// An empty flag means the caller passed the full order in extras; any other value means
		// only InfoID is passed and the details are fetched.
		flag=getIntent().getStringExtra("flag");
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// MID is the stored user id; queren sends it as SlUserID.
		useId=sp.getString("MID", "");
		listview = (ListView) findViewById(R.id.dingcanwm_lingdian_infor_listview);
		back=(ImageView) findViewById(R.id.dingcanwm_lingdian_infor_back);
		back.setOnClickListener(this);
		if(flag.equals("")){
		bundle=getIntent().getExtras();
		BookState=bundle.get("BookState").toString();
		Amount=bundle.get("Amount").toString();
		UserTime=bundle.get("dcTime").toString();
		BookTime=bundle.get("BookTime").toString();
		UserType=bundle.get("UserType").toString();
		System.out.println("======状态============="+UserType);
		UserTel=bundle.get("UserTel").toString();
		SignTel=bundle.get("SignTel").toString();
		SignDept=bundle.get("SignDept").toString();
		SignUser=bundle.get("SignUser").toString();
		UserAddress=bundle.get("UserAddress").toString();
		OrderBm=bundle.get("OrderBm").toString();
		CtName=bundle.get("CtName").toString();
		type=bundle.get("type").toString();
		CtPhone=bundle.get("CtPhone").toString();
	    SlUserMemo=bundle.get("SlUserMemo").toString();
	    ID=bundle.get("ID").toString();
	    peisongfei=bundle.get("peisongfei").toString();
	    beizhu_dc=bundle.get("beizhu_dc").toString();
	    CTID=bundle.getString("CTID").toString();
	    // The payment extras (return_code, prepay_id, out_trade_no, refundtime) are read only for
	    // online-pay orders, so for other user types these fields stay unset.
	    if(UserType.equals("2")){
	    	payCode= bundle.getString("return_code").toString();
			 prepareId=bundle.getString("prepay_id").toString();
			 order_no=bundle.getString("out_trade_no").toString();
			 time=bundle.getString("refundtime").toString();
	    }
	    Date date1 = new Date();
		 DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		 String time=format.format(date1);
		 
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 Date now = null;
		 Date date = null;
		try {
		           now = df.parse(time);
		           // BookTime must match "yyyy-MM-dd HH:mm:ss". For example, a BookTime 12 minutes
		           // ago yields min = 12, and the header then shows "12分钟前".
		           date = df.parse(BookTime);
		        } catch (ParseException e) {
		            e.printStackTrace();
		        }
		        long l=now.getTime()-date.getTime();
		       long min=l/(60*1000);
		       this.min=min;
		       System.out.println("==================看时间==============="+min);
		 getlist();
		 findViewById();
		}else{
			// The remaining fields arrive asynchronously, and the header is built only once
			// "done6" is handled.
			InfoID=getIntent().getStringExtra("InfoID");
			getxiangqing();
		}
		dianhua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without a confirmation dialog, which needs the
				// CALL_PHONE permission.
				Intent it_call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+CtPhone));    //直接拨打电话
                startActivity(it_call);
			}
		});
		
	}
	/**
	 * Fetches one order by InfoID. The JSON field names differ from the bundle keys: BookTime
	 * comes from "dcTime", CTID from "CtID", type from "BookType", peisongfei from "psf" and
	 * beizhu_dc from "UserMemo".
	 */
	public void getxiangqing(){
		String uri="http://campus-services.example/cyfw/cyfwWcf/GetBookInfo/"+InfoID;
		System.out.println("=========="+"uri===================" +uri);
		AsyncHttpClient client=new AsyncHttpClient();   
		 client.get(uri, new AsyncHttpResponseHandler () {
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                String result = new String(responseBody);
	                System.out.println("=========="+"成功===================" + result.toString());
	                try {
	                	JSONObject jsonObject = new JSONObject(result);
	                	 BookState=jsonObject.getString("BookState");
	                	 ID=jsonObject.getString("ID");
	                	 CtName=jsonObject.getString("CtName");
	                	 BookTime=jsonObject.getString("dcTime");
	                	 OrderBm=jsonObject.getString("OrderBm");
	                	 UserTel=jsonObject.getString("UserTel");
	                	 CTID=jsonObject.getString("CtID");
	    				   UserAddress=jsonObject.getString("UserAddress");
	    				   Amount=jsonObject.getString("Amount");
	    					UserType=jsonObject.getString("UserType");
	    					SignTel=jsonObject.getString("SignTel");
	    					SignDept=jsonObject.getString("SignDept");
	    					SignUser=jsonObject.getString("SignUser");
	    					type=jsonObject.getString("BookType");
	    					SlUserMemo=jsonObject.getString("SlUserMemo");
	    					CtPhone=jsonObject.getString("CtPhone");
	    					peisongfei=jsonObject.getString("psf");
	    					beizhu_dc=jsonObject.getString("UserMemo");
	    					UserTime=jsonObject.getString("UserTime");
	    					time=jsonObject.getString("refundtime");
	    					payCode=jsonObject.getString("return_code");
	    					prepareId=jsonObject.getString("prepay_id");
	    					order_no=jsonObject.getString("out_trade_no");
	                	 // The handler is signalled only after every field is assigned, so the
	                	 // "done6" handling sees a complete order.
	                	 Message msg = new Message(); 
	                	 msg.obj="done6";
	                	 myHandler.sendMessage(msg);
    					
					} catch (Exception e) {
						e.printStackTrace();
					}
 
	            }
	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
	                System.out.println("获取用户送餐报异常："+error.toString());
	            }
	        });
	}
	
	/**
	 * HttpUtil.sendGet blocks, so it runs on a worker thread. The raw body goes to the shared
	 * result field and is parsed on the main thread after "done1".
	 */
	private void getlist() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				result = HttpUtil
						.sendGet(GET_ORDER_ITEMS_URL + ID);

				Message msg = new Message();
				msg.obj = "done1";
				myHandler.sendMessage(msg);
				System.out.println("=====================lianjie=============="+GET_ORDER_ITEMS_URL
						+ ID);
			}
		}).start();

	}
	
	Runnable runnable2=new Runnable() {
		@Override
		public void run() {
			 try {
				list_c=ParseUtil.getInfoList2(c_result);
				Log.i("1234123412", list_c.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			 fld.dismiss();
		}
	}; 
	/**
	 * Builds a new ListAdapter each run over the accumulated selectDishArrayList. Malformed JSON
	 * is caught and leaves the list unset.
	 */
	Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			try {
				JSONArray j=new JSONArray(result);
				order = analyzeOrderListJsonArray(j);
				selectDishArrayList.addAll(order);
				adapter = new ListAdapter();
				listview.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Runs after a successful cancel. For online-paid orders it opens the refund screen with AUTO
	 * "YES", an extra that the button's refund path does not send.
	 */
	Runnable runnable3=new Runnable() {
		
		@Override
		public void run() {
			System.out.println("========订单取消============");
			ToastUtil.show("订单取消成功");
			if(UserType.equals("2")){
				Intent it=new Intent(LD_YuDing_Infor.this,WXPayRefundActivity.class);
				it.putExtra("ORDER_NO",OrderBm);
				it.putExtra("MONEY", Amount);
				it.putExtra("TYPE", "微信");
				it.putExtra("ID", ID);
				it.putExtra("AUTO", "YES");
				it.putExtra("PHONE", CtPhone);
				it.putExtra("TIME", time);
				startActivity(it);
			}
		}
	};
	/**
	 * Runs after the confirm-receipt POST returns "OK": closes the screen, dismisses the loading
	 * dialog and shows a success toast.
	 */
	Runnable runnable5 = new Runnable() {
		@Override
		public void run() {
			finish();
			 fld.dismiss();
			Toast.makeText(LD_YuDing_Infor.this, "受理成功！", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Inflates the header and footer, wires the call and action buttons, and maps BookState and
	 * UserType onto texts and icons. It needs every order field populated first. Each call adds
	 * another header and footer to the list.
	 */
	private void findViewById() {
		hearderViewLayout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.dingcanwm_lingdian_infor_head, null);
		endViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dingcanwm_lingdian_infor_end, null);
		songdashijian=(TextView) hearderViewLayout.findViewById(R.id.songdashijian);
		dingcanbeizhu=(TextView) hearderViewLayout.findViewById(R.id.dc_beizhu);
		daishouli=(ImageView) hearderViewLayout.findViewById(R.id.daishouli_img);
		daipeisong=(ImageView) hearderViewLayout.findViewById(R.id.daipeisong_img);
		peisongzhong=(ImageView) hearderViewLayout.findViewById(R.id.pwisongzhong_img);
		yipeisong=(ImageView) hearderViewLayout.findViewById(R.id.yipeisong_img);
		xianshi=(TextView) hearderViewLayout.findViewById(R.id.xianshi);
		qvxiaodingdan=(Button) hearderViewLayout.findViewById(R.id.qvxiaodingdan);
		qiandanneirong=(LinearLayout) hearderViewLayout.findViewById(R.id.qiandan);
		qiandanren=(TextView) hearderViewLayout.findViewById(R.id.orderinfo_qiandanren);
		qiandandianhua=(TextView) hearderViewLayout.findViewById(R.id.orderinfo_qiandanphone);
		order_info_notice=(TextView) hearderViewLayout.findViewById(R.id.order_info_notice);
		qiandandanwei=(TextView) hearderViewLayout.findViewById(R.id.orderinfo_qiandanaddress);
		daipeisong_tex=(TextView) hearderViewLayout.findViewById(R.id.daipeisong_tet);
		peisongzhong_txt=(TextView) hearderViewLayout.findViewById(R.id.peisongzhong_txt);
		leibie=(TextView) hearderViewLayout.findViewById(R.id.dc_type);
		LinearLayout user_order_state_infor=(LinearLayout) hearderViewLayout.findViewById(R.id.user_order_state_infor);
		dingcanbeizhu.setText(beizhu_dc);
		// The empty listener makes the status area consume taps, so nothing reacts to them.
		user_order_state_infor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Dials whatever number is displayed as the signer phone (SignTel).
		qiandandianhua.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:" + qiandandianhua.getText().toString().trim()));
				startActivity(phoneIntent);
			}
		});
		// The button's meaning depends on BookState. "1" opens payment for an unpaid online order
		// and cancels otherwise. "-1" opens refund details. Any other state calls cancelOrder,
		// which confirms receipt when the state is "3".
		qvxiaodingdan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BookState.equals("1")){
					// A payCode of "1" is treated as paid, so only unpaid online orders go to
					// LD_OrderPayActivity.
					if(UserType.equals("2")&&!payCode.equals("1")){
						Intent it = new Intent(LD_YuDing_Infor.this,LD_OrderPayActivity.class);
						it.putExtra("NO", order_no);
						it.putExtra("PREPARE_ID", prepareId);
						it.putExtra("DESC", CtName);
						it.putExtra("CTID",CTID);
						try {
							// If Amount is not numeric, a toast is shown but the payment screen
							// still starts without a PRICE extra.
							it.putExtra("PRICE", Double.parseDouble(Amount));
						} catch (Exception e) {
							ToastUtil.show(LD_YuDing_Infor.this,"总价格异常!");
						}
						startActivity(it);
					}else{
					    cancelOrder();
					}
				}else if(BookState.equals("-1")){
					Intent it=new Intent(LD_YuDing_Infor.this,WXPayRefundActivity.class);
					it.putExtra("ORDER_NO",OrderBm);
					it.putExtra("MONEY", Amount);
					it.putExtra("TYPE", "微信");
					it.putExtra("ID", ID);
					it.putExtra("PHONE",CtPhone);
					it.putExtra("TIME",time);
					startActivity(it);
				}else{
					cancelOrder();
				}
			}

		});
		TextView cantingmingcheng=(TextView) hearderViewLayout.findViewById(R.id.cantingmingcheng);
		cantingmingcheng.setText(CtName);
		// BookType "2" is self-service: the middle stages read "to be served" and "serving"
		// instead of "to be delivered" and "delivering".
		if(type.equals("2")){
			daipeisong_tex.setText("待上菜");
			peisongzhong_txt.setText("上菜中");
			leibie.setText("自助");
		}else{
			daipeisong_tex.setText("待配送");
			peisongzhong_txt.setText("配送中");
			leibie.setText("订餐");
		}
		// BookState is parsed as an int. States 0 and 5 are cancelled, 1 waits for payment or
		// acceptance, 2 is accepted, 3 is delivering and 4 is delivered. Each case greys out the
		// stages not yet reached; for example, state 3 greys only the last icon.
		switch(Integer.parseInt(BookState)){
		case 0:
			daishouli.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state1_gray));
			daipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state2_gray));
			peisongzhong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state3_gray));
			yipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state4_gray));
			xianshi.setText("订单已取消");
			if(UserType.equals("2")){
				qvxiaodingdan.setText("退款详情");
				// Rewriting the state to "-1" routes later button taps to the refund screen; the
				// switch has already used the original value.
				BookState="-1";
			}else{
				qvxiaodingdan.setVisibility(View.GONE);
			}
			// SlUserMemo carries the cancellation reason shown to the user.
			order_info_notice.setText("非常抱歉，订单已取消，原因："+SlUserMemo);
			break;
		case 1: 
			if(UserType.equals("2")&&!payCode.equals("1")){
				qvxiaodingdan.setText("立即支付");
				xianshi.setText("订单待支付");
				order_info_notice.setText("您的订单尚未支付，请支付");
				daishouli.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state1_gray));
				daipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state2_gray));
				peisongzhong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state3_gray));
				yipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state4_gray));
			}else{
				xianshi.setText("订单待受理");
				order_info_notice.setText("工作人员会尽快受理您的订单，请稍候");
				daipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state2_gray));
				peisongzhong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state3_gray));
				yipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state4_gray));
			}
			break;
		case 2: 
			peisongzhong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state3_gray));
			yipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state4_gray));
			xianshi.setText("订单已受理，等待配送");
			qvxiaodingdan.setVisibility(View.GONE);
			order_info_notice.setText("您的订单已被受理，请耐心等待");
			break;
		case 3: 
			yipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state4_gray));
			xianshi.setText("订单正在配送");
			qvxiaodingdan.setText("确认收餐");
			order_info_notice.setText("您的订单已在派送途中，请耐心等待");
			break;
		case 4: 
			xianshi.setText("订单已经配送到达");
			qvxiaodingdan.setVisibility(View.GONE);
			order_info_notice.setText("感谢您的订餐，欢迎下次光临");	
			break;
		case 5:
			daishouli.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state1_gray));
			daipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state2_gray));
			peisongzhong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state3_gray));
			yipeisong.setImageDrawable(getResources().getDrawable(R.drawable.lingdian_info_state4_gray));
			xianshi.setText("订单已取消");
			if(UserType.equals("2")){
				qvxiaodingdan.setText("退款详情");
				BookState="-1";
			}else{
			    qvxiaodingdan.setVisibility(View.GONE);
			}
	 		break;
		}
		TextView dancanhao=(TextView) hearderViewLayout.findViewById(R.id.dingcanhao);
		TextView shijianbeizhu=(TextView) hearderViewLayout.findViewById(R.id.time_beizhu);
		TextView xiadanshijian=(TextView) hearderViewLayout.findViewById(R.id.xiadanshijian);
		TextView zhifufangshi=(TextView) hearderViewLayout.findViewById(R.id.zhifufangshi);
		TextView shoucandanhua=(TextView) hearderViewLayout.findViewById(R.id.shoujihaoma);
		TextView shoucandizhi=(TextView) hearderViewLayout.findViewById(R.id.shoucandizhi);
		TextView zongjiage=(TextView) endViewLayout.findViewById(R.id.zongjiazhi);
		// For example, Amount "25" and peisongfei "3" display as "25(配送费3元)".
		zongjiage.setText(Amount+"(配送费"+peisongfei+"元)");
		dancanhao.setText(OrderBm);
		// Orders placed under 10 minutes ago show "just now"; older ones show the whole number of
		// minutes.
		if(this.min<10){
			shijianbeizhu.setText("刚刚");
		}else{
		shijianbeizhu.setText(this.min+"分钟前");
		}
		songdashijian.setText(UserTime);
		xiadanshijian.setText(BookTime);
		// UserType "1" is cash and "2" is online payment. Any other value is a signed order, which
		// also reveals the signer's name, phone and department.
		if(UserType.equals("1")){
			zhifufangshi.setText("现金支付");
		}else if(UserType.equals("2")){
			zhifufangshi.setText("在线支付");
		}else{
			zhifufangshi.setText("签单");
			System.out.println("====================================="+SignTel);
			qiandanneirong.setVisibility(View.VISIBLE);
			qiandanren.setText(SignUser);
			qiandandianhua.setText(SignTel);
			qiandandanwei.setText(SignDept);
		}
		shoucandanhua.setText(UserTel);
		shoucandizhi.setText(UserAddress);
		listview.addFooterView(endViewLayout);
		listview.addHeaderView(hearderViewLayout);
	}
	/**
	 * 取消订单；订单配送中时改为确认收餐
	 */
	private void cancelOrder(){
		// State "3" means the order is being delivered, so the action becomes confirming receipt
		// instead of cancelling.
		if(BookState.equals("3")){
			queren();
		}else{
			// The cancel screen reports back through onActivityResult with CANCLE_ORDER and a CODE
			// extra.
			Intent it=new Intent(this, DC_OrderCancleActivity.class);
			it.putExtra("ID",ID);
			this.startActivityForResult(it, CANCLE_ORDER);
		}
	}
	/**
	 * Copies only CpName, PartPrice and PartNum from each element. If a key is missing, the
	 * JSONException stops the loop and the rows parsed so far are returned.
	 */
	private ArrayList<HashMap<String, Object>> analyzeOrderListJsonArray(
			JSONArray jsonArray) {
		ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
		JSONObject jsonObject = null;
		try {
				Log.i("jsonArray", jsonArray.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					HashMap<String, Object> temp = new HashMap<String, Object>();
					temp.put("CpName", jsonObject.get("CpName"));
					temp.put("PartPrice",jsonObject.get("PartPrice"));
					temp.put("PartNum", jsonObject.get("PartNum"));
					result.add(temp);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Reads selectDishArrayList directly. getItem returns the position rather than a row, so
	 * callers must index the list themselves.
	 */
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selectDishArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows when available; the four views are looked up again on every
			// bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(LD_YuDing_Infor.this)
						.inflate(R.layout.caipin_item,
								null);
			}

			TextView img = (TextView) convertView.findViewById(R.id.img);
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			TextView fenshu = (TextView) convertView.findViewById(R.id.fenshu);
			TextView jiage = (TextView) convertView.findViewById(R.id.jiage);
			// Shows a 1-based row number: position 0 displays "1".
			img.setText(position+1+"");
			txt.setText(selectDishArrayList.get(position).get("CpName").toString());
			fenshu.setText(selectDishArrayList.get(position).get("PartNum").toString()+"份");
			jiage.setText(selectDishArrayList.get(position).get("PartPrice")+"");
			return convertView;
		}
	}
	/**
	 * The back arrow and the system back key both return to LD_YuDing_list with CLEAR_TOP and the
	 * extras BookState "1" and TYPE "PAY", instead of simply finishing this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dingcanwm_lingdian_infor_back:
			Intent it = new Intent(this,LD_YuDing_list.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("BookState", "1");
			it.putExtra("TYPE", "PAY");
			startActivity(it);
			break;
		}
		
	}
	@Override
	public void onBackPressed() {
		Intent it = new Intent(this,LD_YuDing_list.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("BookState", "1");
		it.putExtra("TYPE", "PAY");
		startActivity(it);
	}
	/**
	 * Confirms receipt by POSTing a JSON body with BookState 4, the current user's id and the
	 * order ID. It runs on a worker thread while the loading dialog is shown. "done5" is sent only
	 * when the reason phrase is exactly "OK".
	 */
	private void queren(){
		fld = new FlippingLoadingDialog(this, "正在受理，请稍后...");
		fld.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println("========lainjie============"+"http://campus-services.example/cyfw/cyfwWcf/ReplyDingDan");
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					Map<Object, Object> map = new LinkedHashMap<Object, Object>();
					map.put("BookState", ""+4);
					map.put("SlUserMemo", "");
					map.put("SlUserID", useId);
					map.put("ID", ID);
					JSONObject jsonObject = new JSONObject(map);
					StringEntity stringEntity=new StringEntity(jsonObject.toString(), "UTF-8");
					 stringEntity.setContentType("application/json");
					HttpPost mHttpPost = new HttpPost("http://campus-services.example/cyfw/cyfwWcf/ReplyDingDan");
					mHttpPost.setEntity(stringEntity);
					mHttpPost.addHeader("Content-Type", "application/json;charset=utf-8");
					HttpResponse response = client.execute(mHttpPost);
					if(response.getStatusLine().getReasonPhrase().equals("OK")){
						Message msg = new Message();
						msg.obj = "done5";
						myHandler.sendMessage(msg);
					  }
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The connection manager is shut down whether the request succeeded or threw,
					// since each call creates its own client.
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply carrying data from the cancel screen counts. CODE 101 means
		// cancelled, 102 means failed, and a missing CODE reads as -1 and is ignored.
		if(requestCode==CANCLE_ORDER&&resultCode==RESULT_OK&&data!=null){
			int code=data.getIntExtra("CODE", -1);
			switch(code){
			case 101:
				Message message=Message.obtain();
				message.obj="done3";
				myHandler.sendMessage(message);
				break;
			case 102:
				ToastUtil.show("订单取消失败!");
				break;
				default:break;
			}
		}
	}
    }
