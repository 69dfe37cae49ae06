/*
 * Shows an unpaid order's description, number and price from the intent extras and passes its
 * PREPARE_ID to WXPay.pay when the button is pressed.
 */
package com.bravara.main.dating.dc;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bravara.main.pingtai.dsfw.BaseActivity;
import com.bravara.utils.ToastUtil;
import com.example.fragmenttabhost_njlg.R;

import org.xutils.view.annotation.ContentView;

import stubs.WXPay;

/**
 * 在线支付未付款的订单
 */
@ContentView(R.layout.ld_order_pay)
public class LD_OrderPayActivity extends BaseActivity {
	String prepareId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleImg(0, "订单支付", 0);
		prepareId = getIntent().getStringExtra("PREPARE_ID");
		((TextView) findViewById(R.id.pay_desc)).setText(getIntent().getStringExtra("DESC"));
		((TextView) findViewById(R.id.pay_no)).setText(getIntent().getStringExtra("NO"));
		((TextView) findViewById(R.id.pay_price)).setText(getIntent().getDoubleExtra("PRICE", 0) + "元");
		findViewById(R.id.pay_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		// The screen closes only when pay returns true. Otherwise it stays open with the pending
		// message, and the same button can be pressed again.
		if (WXPay.pay(prepareId)) {
			ToastUtil.show(this, "支付成功");
			finish();
		} else {
			((TextView) findViewById(R.id.pay_state)).setText("支付未完成，订单仍待支付");
		}
	}
}
