package com.bravara.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.BackendServer;

/** Shared by the tests: the back-end stand-in, the signed-in user and waiting for replies. */
public class Harness {

	/** Starts (or reloads) the back-end stand-in and signs the user in, as the app's login leaves it. */
	public static void signIn(String mid) throws Exception {
		BackendServer.start();
		JSONObject user = BackendServer.find("users", "MID", mid);
		RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", Context.MODE_PRIVATE).edit()
				.putString("MID", mid).putString("UserName", user.getString("UserName"))
				.putString("ManageID", user.getString("ManageID")).commit();
	}

	/** Replies arrive on the main looper: idles it until the condition holds, 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Idles the main looper for a while, for checking that nothing happens. */
	public static void idleFor(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	public static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The view of a list's row, as the list's adapter makes it (headers counted). */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
