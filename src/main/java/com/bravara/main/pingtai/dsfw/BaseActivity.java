/*
 * Shared base for the screens above: it injects the annotated layout, wires a common title bar and
 * routes handler messages to overridable result hooks. Subclasses call super.onCreate first, then
 * setTitleImg, which stores titleParent and connects the left and right icons to leftClick and
 * rightClick. setTitleBg and setTitleColor read that stored view, so they must run after
 * setTitleImg. ResultHandler turns SUCCESS and FAIELD messages into successHandle and faieldHandle
 * calls on this activity.
 */
package com.bravara.main.pingtai.dsfw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.utils.SystemBarTintManager;
import com.bravara.utils.ToastUtil;

import library.view.CircleImageView;

import org.xutils.x;

public class BaseActivity extends Activity {

	/**
	 * Values for Message.what that ResultHandler dispatches on; any other what value is ignored.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIELD = 2;
	protected View titleParent;
	/**
	 * Resource id of the status bar tint, replaced from getStatusBarColor when titelBar runs.
	 */
	private int statusBarColor = R.color.title;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates and sets the layout from the subclass's @ContentView, so views exist before
		// init2 and before the subclass continues its onCreate.
		x.view().inject(this);
		init2();
	}
	
	/**
	 * Hook called right after injection; it does nothing here.
	 */
	protected void init2(){
		
	}

	/**
	 * On KitKat and later the status bar is made translucent first, then SystemBarTintManager
	 * paints the color that getStatusBarColor returns.
	 */
	private void titelBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		statusBarColor = getStatusBarColor();
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(statusBarColor);// 通知栏所需颜色
	}
	
	/**
	 * Subclasses override this to change the status bar tint used by titelBar.
	 */
	protected int getStatusBarColor(){
		return R.color.title;
	}

	/***
	 * 设置状态栏是否透明
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared; the other window flags are kept as
		// they are.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 点击左边按钮
	 */
	protected void leftClick() {
		// Default back behaviour for the title's left icon.
		finish();
	}
	
	/**
	 * 点击右边按钮
	 */
	protected void rightClick() {
	}

	/**
	 * Does nothing if the layout lacks a view with id title; in that case titleParent stays null.
	 */
	protected void setTitleImg(int leftImg, String titleName,int rightImg) {
		titleParent = findViewById(R.id.title);
		if (null != titleParent) {
			ImageView left = (ImageView) titleParent.findViewById(R.id.title_left);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftClick();
				}
			});
			// A leftImg of 0 makes setLeftImg fall back to the back drawable.
			setLeftImg(leftImg, left);
			
			TextView textView = (TextView) titleParent.findViewById(R.id.title_text);
			setTitles(titleName, textView);
			
			CircleImageView right=(CircleImageView) titleParent.findViewById(R.id.title_right);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightClick();
				}
			});
			// A rightImg of 0 leaves the right view as the layout defines it, but the click
			// listener is attached either way.
			setRightImg(rightImg, right);
		}
	}

	public void setLeftImg(int leftImg, ImageView imageView) {
		// For example, the subclasses pass 0 and get R.drawable.back.
		leftImg=(leftImg==0)?R.drawable.back:leftImg;
		if (null != imageView) {
			imageView.setImageResource(leftImg);
			imageView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightImg(int rightImg, CircleImageView imageView) {
		// Skips both a missing view and a zero image id, so the icon's visibility then stays as
		// set in the layout.
		if (null != imageView && rightImg !=0) { 
			imageView.setImageResource(rightImg);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitles(String name, TextView textView) {
		// A null or empty title hides the text view instead of showing blank text.
		if (null == name || name.isEmpty()) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(name);
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setTitleColor(int color) {
		TextView tv = (TextView) titleParent.findViewById(R.id.title_text);
		tv.setTextColor(getResources().getColor(color));
	}

	/**
	 * Both arguments are color resource ids. The split line below the title is hidden whenever a
	 * background is set.
	 */
	public void setTitleBg(int color,int textBg) {
		titleParent.findViewById(R.id.title_split_line).setVisibility(View.GONE);
		TextView tv = (TextView) titleParent.findViewById(R.id.title_text);
		tv.setTextColor(getResources().getColor(textBg));
		titleParent.setBackgroundColor(getResources().getColor(color));
	}
	
	/**
	 * Empty hook for ResultHandler SUCCESS messages, receiving msg.obj and the handler's netNum.
	 */
	protected void successHandle(Object obj,int netNum){
		
	}
	
	protected void faieldHandle(Object obj,int netNum){
		// The code here is msg.arg1, not netNum. For example, arg1 0 shows the no-connection
		// toast, 404 the missing-interface toast, and 500 the generic one.
		switch (netNum) {
		case 0:
			ToastUtil.show(this, "服务器无法访问，请查看网络连接");
			break;
		case 404:
			ToastUtil.show(this, "接口不存在，请查看URL及后台配置");
			break;
		default:
			ToastUtil.show(this, "其他错误，请查看相关日志");
			break;
		}
	}
	
	/**
	 * Inner class, so each instance calls the hooks of the activity that created it.
	 */
	public class ResultHandler extends Handler{
		/**
		 * Set by the constructor and passed only to successHandle, so callers can tell which
		 * request succeeded.
		 */
		int netNum=-1;
		public ResultHandler(int netNum) {
			this.netNum=netNum;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				successHandle(msg.obj,netNum);
				break;
			case FAIELD:
				// For failures the status code travels in arg1, and the result object in obj.
				faieldHandle(msg.obj,msg.arg1);
				break;
			}
		}
	}
}
