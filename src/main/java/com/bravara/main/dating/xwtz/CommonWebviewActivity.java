/*
 * Shows a web page in a WebView titled from the "TypeName" extra, loading the "url" extra with the
 * stored user ID or name appended depending on words in that title. Page scripts call the "myObj"
 * bridge to remember a name and open the PicSelectUtils dialog. The pick or camera results and
 * then a crop result arrive in onActivityResult, where the crop result starts a multipart upload
 * whose returned "code" goes back to the page's funFromjs. The back arrow and the Back key step
 * back through WebView history before closing the activity.
 */
package com.bravara.main.dating.xwtz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragmenttabhost_njlg.R;
import com.londing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sqlite.dao.NewsDao;
import com.bravara.utils.PicSelectUtils;
import com.bravara.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")

public class CommonWebviewActivity extends Activity implements View.OnClickListener {
	WebView myWebView;

	ImageView fanhui;
	TextView textView;
	WebSettings settings;
	String text, fanhuide;

	/**
	 * img_shangchuan holds the name the page last passed to fun1FromAndroid and becomes the id
	 * parameter of the upload URL; imageCode holds the "code" from the upload response.
	 */
	String UserID, UserName, imageCode, img_shangchuan;
	
	private String uploadFile;
	private SharedPreferences sp;
	NewsDao dao;
	String ID;

	String urlString, htmlString;
	
	/**
	 * PIC_FROM_CROP (2) is the request code onActivityResult treats as a finished crop; 0 and 1
	 * have the same values as REQUEST_CODE_PICK_IMAGE and REQUEST_CODE_IMAGE_CAPTURE.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROMLOCALPHOTO = 0;
	private final int PIC_FROM_CROP = 2;
	
	private PicSelectUtils picUtil;
	
	private ProgressDialog progressDialog;

    private static final String       TAG                             = "MyActivity";
    private Intent mSourceIntent;
    private ValueCallback<Uri>      mUploadMsg;

    private static final int          REQUEST_CODE_PICK_IMAGE         = 0;
    private static final int          REQUEST_CODE_IMAGE_CAPTURE      = 1;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		picUtil = new PicSelectUtils(CommonWebviewActivity.this);
		londing.getdialog(CommonWebviewActivity.this); 

		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		// Both values default to an empty string, which still yields "&UserID=" with no value in
		// the URL.
		UserID = sp.getString("ManageID", ""); 
		UserName = sp.getString("UserName", ""); 
 
		myWebView = (WebView) findViewById(R.id.mywebview);
		fanhui = (ImageView) findViewById(R.id.webview_fanhui);
		textView = (TextView) findViewById(R.id.webview_title);

		Intent intent = getIntent();
		text = intent.getStringExtra("TypeName");
		fanhuide = intent.getStringExtra("url");

		// Append user parameters to the target URL depending on the page type
		if (text.contains("评价")) {

			// Parameters are joined with '&', so the url extra is expected to already hold a query
			// string. For example, "x.aspx?k=1" with UserID "7" and UserName "li" becomes
			// "x.aspx?k=1&UserID=7&UserName=li".
			urlString = fanhuide + "&UserID=" + UserID + "&UserName=" + UserName;
			System.out.println("============这里是uri===" + urlString);
		} else {
			// The two literals differ, so the negated equals is true. Only whether the title
			// contains 宿 decides this branch, which appends just the UserID.
			if (text.contains("宿") && !"http://campus-a.example".equals("http://campus-b.example")) {
				urlString = fanhuide + "&UserID=" + UserID;
			} else{
				// Titles containing none of 评价, 宿 or 管理 load the url unchanged.
				if (text.contains("管理")) {
					urlString = fanhuide + "&UserName=" + UserName;
					System.out.println("============这里是uri===" + urlString);
				} else {
					urlString = fanhuide;
					System.out.println("============fanhuide===" + fanhuide);
				}
			}
		}

 
		textView.setText(text);
		fanhui.setOnClickListener(this);
		init();
	}

	private void init() {
		// Without an available network the WebView is never configured or loaded; a toast is
		// shown, and the dialog is still dismissed below.
		if (isOpenNetwork()) {

			settings = myWebView.getSettings();
			settings.setDefaultTextEncodingName("utf-8");
			settings.setJavaScriptCanOpenWindowsAutomatically(true); 
			settings.setJavaScriptEnabled(true);
			// Registers the bridge under "myObj"; page scripts can call only its
			// @JavascriptInterface methods.
			myWebView.addJavascriptInterface(new JavaScriptObject(CommonWebviewActivity.this), "myObj");
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setBlockNetworkImage(false);
			settings.setJavaScriptCanOpenWindowsAutomatically(true); 
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
            
			myWebView.loadUrl(urlString);

			
			myWebView.setWebChromeClient(new WebChromeClient());

			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {  
					super.onPageStarted(view, url, favicon);
				}
 

				@Override
				public void onPageFinished(WebView view, String url) {
					 
					super.onPageFinished(view, url);
				} 

				// Every followed link loads in this same WebView, and returning true keeps the
				// system from handling it elsewhere. This also builds the history that back
				// navigation walks.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				} 
				
			});
		} else {
			ToastUtil.show(CommonWebviewActivity.this, "请查看网络");
		}

		// Runs on both branches. It closes the dialog opened in onCreate once loading has been
		// started, not when the page finishes.
		londing.dismiss();
	}

	private boolean isOpenNetwork() {

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// A null active network means no connection and returns false; otherwise that network's
		// own availability decides.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();

		}
		return false;
	}
 

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_fanhui:
			// The literal comparison is false, so this condition never holds. The arrow steps back
			// through history when it can and otherwise finishes.
			if (text.contains("住宿")&&"http://campus-a.example".equals("http://campus-b.example")) {
				finish();
			} else {
				if (myWebView.canGoBack()) {
					myWebView.goBack();
				} else {
					finish();
				}
			}
			break; 
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same false literal test as in onClick. Back with history steps back and consumes the
		// key, and Back without history finishes. Other keys return false so default handling
		// continues.
		if (text.contains("住宿")&&"http://campus-a.example".equals("http://campus-b.example")) {
			finish();
		} else {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& myWebView.canGoBack()) {
				myWebView.goBack();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return false;
	}
	
	
	
	// Bridge exposed to page scripts as "myObj"
	public class JavaScriptObject {  
		Context mContxt;  
        public JavaScriptObject(Context c) {  
        	this.mContxt = c;
        }  
        
        @JavascriptInterface
		public void fun1FromAndroid(String name) {
        	img_shangchuan = name;
        	picUtil.dialog();
		}  
    
        @JavascriptInterface
        public void fun2(String name) {
			 
		}  
    }  


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so no crop or upload starts.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE:
			if (null != data) {
				// A picked image's content URI is passed to the crop; a null Intent skips it.
				picUtil.cropImageUriByTakePhoto(data.getData());
			}
			break;
		case REQUEST_CODE_IMAGE_CAPTURE:
			// The camera path passes no URI and uses the no-argument crop overload.
			picUtil.cropImageUriByTakePhoto();  
			break;
		case PIC_FROM_CROP:
			  
			// The file path PicSelectUtils holds after the crop is the file that gets uploaded.
			uploadFile = picUtil.getUploadFile();
			ImageDownloader.Scheme.FILE.wrap(uploadFile);
			
			upLoadByAsyncHttpClient();
			
			break;

		default:
			break;
		}
		
	}
	



	
	   private void upLoadByAsyncHttpClient() {

			londing.getdialog(CommonWebviewActivity.this); 


			try {
				// For example, img_shangchuan "a1" gives ".../hwlh/upload/upload?id=a1". The file
				// is sent in the multipart field "imgFile".
				String UPLOAD_IMAGE = "http://campus-a.example" +
						"/hwlh/upload/upload?id=" + img_shangchuan;
				System.out.println("=============UPLOAD_IMAGE==========="+UPLOAD_IMAGE);
	 AsyncHttpClient client = new AsyncHttpClient();
	 RequestParams params = new RequestParams();
			// RequestParams.put throws FileNotFoundException when the file is missing, which lands
			// in the catch below that dismisses the dialog and shows the failure toast.
			params.put("imgFile", new File(uploadFile));
				client.post(UPLOAD_IMAGE,params,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							londing.dismiss();
							Toast.makeText(CommonWebviewActivity.this, "上传失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Non-JSON failures are forwarded to the JSON overload, so both paths
							// dismiss the dialog and show the same toast.
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
						    super.onSuccess(statusCode, headers, response);
							try {
								// A response without "code" throws JSONException, handled below as
								// a failure.
								imageCode = response.getString("code");
								System.out.println("==========response=================="+response);
								londing.dismiss();
								// Pass the uploaded image code back to the page
								myWebView.loadUrl("javascript:funFromjs('"+escapeJsString(imageCode)+"')");
								
								Toast.makeText(CommonWebviewActivity.this, "上传成功",
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) { 
								e.printStackTrace();
								// Reuses the failure path so the dialog opened for the upload is
								// still dismissed.
								onFailure(statusCode, headers, e, (JSONObject) null);
							}
						}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				londing.dismiss();
				Toast.makeText(CommonWebviewActivity.this, "上传失败",
						Toast.LENGTH_SHORT).show();
			}
	 } 

	   /**
	    * Keeps ASCII letters and digits and turns every other char into a backslash, 'u' and four
	    * lowercase hex digits of its value. Quotes, backslashes and line breaks therefore cannot
	    * end the script string: "a-1" becomes 'a', then backslash u002d, then '1'. Chars outside
	    * the basic plane arrive as two surrogate chars and are escaped one by one.
	    */
	   private static String escapeJsString(String value) {
		   StringBuilder sb = new StringBuilder();
		   for (int i = 0; i < value.length(); i++) {
			   char c = value.charAt(i);
			   if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				   sb.append(c);
			   } else {
				   sb.append(String.format("\\u%04x", (int) c));
			   }
		   }
		   return sb.toString();
	   }
	   
	
}
