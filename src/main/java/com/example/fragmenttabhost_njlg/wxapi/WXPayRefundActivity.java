/*
 * Shows a refund's order number, amount, type, time and phone, copied as text from the intent
 * extras.
 */
package com.example.fragmenttabhost_njlg.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bravara.main.pingtai.dsfw.BaseActivity;
import com.example.fragmenttabhost_njlg.R;

import org.xutils.view.annotation.ContentView;

/**
 * 退款详情
 */
@ContentView(R.layout.wxpay_refund)
public class WXPayRefundActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImg(0, "退款详情", 0);
		Intent it = getIntent();
		((TextView) findViewById(R.id.refund_no)).setText(it.getStringExtra("ORDER_NO"));
		((TextView) findViewById(R.id.refund_money)).setText(it.getStringExtra("MONEY") + "元");
		((TextView) findViewById(R.id.refund_type)).setText(it.getStringExtra("TYPE"));
		((TextView) findViewById(R.id.refund_time)).setText(it.getStringExtra("TIME"));
		((TextView) findViewById(R.id.refund_phone)).setText(it.getStringExtra("PHONE"));
	}
}
