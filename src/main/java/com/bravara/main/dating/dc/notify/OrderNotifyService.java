/*
 * Background service that polls for a count of accepted orders for the stored MID and rings when
 * it is positive. onCreate loads the sounds, publishes the instance for getInstance, reads userId
 * and starts a MyOrderCheck thread. That thread sleeps sleepTime, then, if isInTime allows and
 * userId is non-empty, posts ORDER_SELECT to handler. The handler issues the BusCenter request
 * with a ResultHandler tagged ORDER_ACCEPT, and successHandle handles replies with that tag.
 * onDestroy clears flag and instance, so the loop stops once its current sleep ends.
 */
package com.bravara.main.dating.dc.notify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.example.fragmenttabhost_njlg.R;
import com.bravara.main.pingtai.BaseService;
import com.bravara.main.pingtai.dsfw.net.BusCenter;

import java.util.Calendar;
import java.util.Date;

public class OrderNotifyService extends BaseService {
	private static final String TAG = "Notify_Service";
	private static final int ORDER_ACCEPT = 1001;
	private static final int ORDER_SELECT = 1002;
	private SoundPool soundpool;
	private int sound_id;
	private int sound_id_new;
	private String userId;
	/**
	 * Volatile so that the polling thread sees the write made in onDestroy.
	 */
	private volatile boolean flag = true;
	/**
	 * Gap between polls: 60 * 1000 = 60000 ms by default.
	 */
	private long sleepTime = 60 * 1000;
	/**
	 * Each holds an "HH:mm" value split on ':', for example "08:30" gives {"08", "30"}. Only when
	 * both are set does isInTime restrict polling.
	 */
	private String startTime[], endTime[];

	private static OrderNotifyService instance;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, so
	 * requests start there rather than on the polling thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_SELECT:
				BusCenter.getInstance().getAccpetOrder(userId, new ResultHandler(ORDER_ACCEPT));
				break;
			default:
				break;
			}
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initSound();
		instance = this;
		SharedPreferences sp = getSharedPreferences("passwordFile",
				Context.MODE_PRIVATE);
		userId = sp.getString("MID", "");
		new Thread(new MyOrderCheck()).start();
	}

	private void initSound() {
		// Allows at most two simultaneous streams on the system stream. Both ids below load the
		// same raw resource.
		soundpool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 2);
		sound_id = this.soundpool.load(this, R.raw.teach, 1);
		sound_id_new = this.soundpool.load(this, R.raw.teach, 1);
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case ORDER_ACCEPT:
			try {
				// The reply must be a decimal string. A non-numeric or non-String value is caught
				// and logged, and no sound plays.
				int count = Integer.parseInt((String) obj);
				if (count > 0) {
					// 铃声提醒有新订单生成
					playVoice();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

			break;

		default:
			break;
		}
	}

	private void playVoice() {
		soundpool.play(sound_id, 7, 7, 0, 0, 1);
	}

	public void playNewOrder() {
		// Public so that other code can ring through getInstance. Priority 2 outranks playVoice's
		// 0 when both streams are busy.
		soundpool.play(sound_id_new, 8, 8, 2, 0, 1);
	}

	public static OrderNotifyService getInstance() {
		return instance;
	}

	public void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}

	public void setStartEndTime(String startTime, String endTime) {
		// Null or empty input keeps the earlier value, so a window once set is not cleared through
		// this method.
		if (startTime != null && startTime.length() > 0) {
			this.startTime = startTime.split(":");
		}
		if (endTime != null && endTime.length() > 0) {
			this.endTime = endTime.split(":");
		}

	}

	@Override
	public void onDestroy() {
		flag = false;
		instance = null;
		soundpool.release();
		super.onDestroy();
	}

	// 判断当前是否在预设的定时时间范围内
	private boolean isInTime() {
		boolean r = true;
		// With no window configured, this returns true and every poll proceeds.
		if (startTime != null && endTime != null) {
			Calendar curDate = Calendar.getInstance();
			curDate.setTime(new Date());
			// Calendar.getInstance already holds today, so only the time fields are replaced. At
			// 14:05 with 08:30 to 22:00, cmp1 is today at 08:30, cmp2 is today at 22:00, and the
			// inclusive check passes. A window like 22:00 to 06:00 has cmp2 before cmp1, so no
			// time satisfies it.
			Calendar cmp1 = Calendar.getInstance();
			cmp1.set(Calendar.YEAR, curDate.get(Calendar.YEAR));
			cmp1.set(Calendar.MONTH, curDate.get(Calendar.MONTH));
			cmp1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
			cmp1.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));
			cmp1.set(Calendar.SECOND, 0);
			cmp1.set(Calendar.MILLISECOND, 0);

			Calendar cmp2 = Calendar.getInstance();
			cmp2.set(Calendar.YEAR, curDate.get(Calendar.YEAR));
			cmp2.set(Calendar.MONTH, curDate.get(Calendar.MONTH));
			cmp2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
			cmp2.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));
			cmp2.set(Calendar.SECOND, 0);
			cmp2.set(Calendar.MILLISECOND, 0);

			if (curDate.getTimeInMillis() >= cmp1.getTimeInMillis()
					&& curDate.getTimeInMillis() <= cmp2.getTimeInMillis()) {
				r = true;
			} else {
				r = false;
			}
		}
		return r;
	}

	class MyOrderCheck implements Runnable {

		@Override
		public void run() {
			while (flag) {
				try {
					// Sleeping first means the first poll happens one full interval after start.
					Thread.sleep(sleepTime);
					// flag is checked again after the sleep, so a destroy during the sleep posts
					// nothing.
					if (isInTime() && flag && userId != null
							&& userId.length() > 0) {
						handler.sendEmptyMessage(ORDER_SELECT);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}



}
