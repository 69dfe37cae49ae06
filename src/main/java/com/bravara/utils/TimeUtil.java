/*
 * Turns a timestamp string into elapsed minutes up to now as text, using a new formatter on each
 * call.
 */
package com.bravara.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	//返回给定时间距今的分钟数，如"5分钟"；解析失败时返回空串
	public String time2present(String time){
		String backString="";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = new Date(System.currentTimeMillis());
			Date date2 = simpleDateFormat.parse(time);
			long l=date.getTime()-date2.getTime();
			long day=0L;
			long hour=0L;
			// Since day and hour are always 0, min is the total whole minutes; two hours ago gives
			// "120分钟", and a future time gives a negative count.
			long min=((l/(60*1000))-day*24*60-hour*60);
			backString=min+"分钟";
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return backString;
	}
}
