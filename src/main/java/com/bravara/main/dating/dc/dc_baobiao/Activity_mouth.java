/*
 * Reuses the daily report. The period becomes yyyy-MM, so the server's prefix matching covers the
 * whole month.
 */
package com.bravara.main.dating.dc.dc_baobiao;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 月报表：与日报表相同，统计本月
 */
public class Activity_mouth extends Activity_day {

	@Override
	protected String getTitleText(boolean jiesuan) {
		return jiesuan ? "月结算" : "月排行";
	}

	@Override
	protected String getPeriod() {
		return new SimpleDateFormat("yyyy-MM").format(new Date());
	}
}
