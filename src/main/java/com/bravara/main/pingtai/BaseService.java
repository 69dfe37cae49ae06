/*
 * Base for services that receive network results through ResultHandler. A SUCCESS message goes to
 * successHandle with the netNum given to the handler's constructor. A FAIELD message goes to
 * faieldHandle. Subclasses override either hook, and the default success hook does nothing.
 */
package com.bravara.main.pingtai;

import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 后台服务的网络结果处理，与 BaseActivity 的一致
 */
public abstract class BaseService extends Service {

	public static final int SUCCESS = 1;
	public static final int FAIELD = 2;

	protected void successHandle(Object obj, int netNum) {

	}

	// 服务没有界面，失败只记日志：0 服务器无法访问，404 接口不存在
	protected void faieldHandle(Object obj, int netNum) {
		Log.w("BaseService", "请求失败：" + netNum);
	}

	public class ResultHandler extends Handler {
		int netNum = -1;

		public ResultHandler(int netNum) {
			this.netNum = netNum;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				successHandle(msg.obj, netNum);
				break;
			case FAIELD:
				// The number passed on failure is the message's arg1, not the handler's netNum.
				// When the message comes from BusCenter, that is the HTTP status.
				faieldHandle(msg.obj, msg.arg1);
				break;
			}
		}
	}
}
