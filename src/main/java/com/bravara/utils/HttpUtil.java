/*
 * Performs a blocking GET with HttpURLConnection and returns the body decoded as UTF-8, or an
 * empty string if any I/O error occurs.
 */
package com.bravara.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	// GET 请求，返回响应正文；请求失败时返回空串
	public static String sendGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read are limited to 10 seconds. A timeout raises an IOException,
			// so the method returns "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// HttpURLConnection throws an IOException here for error statuses such as 404, so
			// those also return "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
