/*
 * Starts the app from its launcher intent, signed in as the member named by -Dmid or 1001. Once
 * the home news list fills, it prints every visible text and renders the whole window to a PNG.
 */
package com.bravara.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragmenttabhost_njlg.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): the back-end stand-in, then the app from its launcher intent, signed in as -Dmid
 * (1001 unless given); prints the home screen's texts and writes it to target/ydhq_main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Harness.signIn(System.getProperty("mid", "1001"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.fragmenttabhost_njlg");
		// visible() attaches the window, so the decor view gets a size; a width or height of zero
		// would make createBitmap throw.
		YDHQ_Main main = Robolectric.buildActivity(YDHQ_Main.class, launch).setup().visible().get();
		ListView news = main.findViewById(R.id.main_news);
		Harness.waitFor(() -> news.getChildCount() > 0);
		// Half a second more lets answers that arrive after the first news row settle before the
		// capture.
		Harness.idleFor(500);
		View screen = main.getWindow().getDecorView();
		print(screen);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The class's native graphics mode is what makes draw produce real pixels.
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and its target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/ydhq_main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/ydhq_main.png");
	}

	/**
	 * Walks the views depth first: an invisible view is skipped along with all its children, and
	 * every non-empty TextView, buttons included, prints one line.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
