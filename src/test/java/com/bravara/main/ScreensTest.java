/*
 * Robolectric tests drive several app screens against BackendServer's HTTP answers and store. The
 * screens are the daily electricity list, the area and building editors, the shared title bar with
 * its failure toasts, and the common web page with its user-field URLs, back handling and picture
 * upload. The save and delete helpers serve both editors, which share the edit field, the save
 * button and the title-bar delete. The page, loaded and pickAndCrop helpers build the web screen
 * and replay the camera, album and crop results a device would send back. Requests finish
 * asynchronously, so every check on an answer waits before it reads toasts, dialogs, intents or
 * the store.
 */
package com.bravara.main;

import static com.bravara.main.Harness.row;
import static com.bravara.main.Harness.text;
import static com.bravara.main.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.bravara.main.dating.dianfeichongzhi.Activity_riyongdian;
import com.bravara.main.dating.xwtz.CommonWebviewActivity;
import com.bravara.main.pingtai.dsfw.AddLouYuActivity;
import com.bravara.main.pingtai.dsfw.AddqvyuActivity;
import com.bravara.main.pingtai.dsfw.BaseActivity;
import com.example.fragmenttabhost_njlg.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;

/** Daily electricity, areas, buildings, the title bar and failures, the web page and its upload. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts signed in as member 1001; the user fields appended to web URLs and the
		// records checked below belong to that member.
		Harness.signIn("1001");
	}

	@Test
	public void dailyElectricityListsTheRoomsUseRounded() throws Exception {
		// The room and campus extras choose which room's readings are asked for; BackendServer
		// matches a room by its roomid and xiaoquid.
		Activity_riyongdian screen = Robolectric.buildActivity(Activity_riyongdian.class,
				new Intent().putExtra("roomid", "101").putExtra("xiaoqvid", "1")).setup().get();
		ListView list = screen.findViewById(R.id._listview);
		// The adapter is set only once the answer arrives, so the rows are read after it exists.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// The money column is checked as two-decimal strings, so it is the screen's rounding that
		// these assertions pin down, not the stored reading.
		assertEquals("2026-12-13", text(row(list, 0).findViewById(R.id.name)));
		assertEquals("3.14", text(row(list, 0).findViewById(R.id.money)));
		assertEquals("4.57", text(row(list, 1).findViewById(R.id.money)));

		// With the key gone, room.getString("xiaoquid") throws inside BackendServer's route, so
		// handle answers status 500 instead of an empty list.
		BackendServer.find("rooms", "roomid", "101").remove("xiaoquid"); // the request fails on the server
		// The second screen reuses the first one's intent, so only the change on the server
		// differs.
		Robolectric.buildActivity(Activity_riyongdian.class, screen.getIntent()).setup();
		waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog must be dismissed on failure as well as on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Presses save without waiting: callers either read the validation toast at once or wait for
	 * the screen to finish after the server answers.
	 */
	private static <T extends Activity> T save(Class<T> type, Intent intent, String name) throws Exception {
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		((EditText) screen.findViewById(R.id.delivery_modify_value)).setText(name);
		screen.findViewById(R.id.delivery_modify_save).performClick();
		return screen;
	}

	/**
	 * Only after the positive button is pressed and the server answers "ok" does the screen finish
	 * and show the deletion toast.
	 */
	private static void delete(Activity screen) throws Exception {
		screen.findViewById(R.id.title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(screen::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void areasAreAddedEditedAndDeleted() throws Exception {
		// panduan "0" opens add mode and "1" edit mode, as the titles checked below show; a name
		// of only a space is refused with a toast before any area is stored.
		Activity empty = save(AddqvyuActivity.class, new Intent().putExtra("panduan", "0"), " ");
		assertEquals("区域不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("新增区域", text(empty, R.id.title_text));
		Activity added = save(AddqvyuActivity.class, new Intent().putExtra("panduan", "0"), "南区");
		waitFor(added::isFinishing);
		// BackendServer gives a new record the highest existing id plus one: the seeded areas top
		// out at 2, so the new one gets 3 and the list grows to three.
		assertEquals("南区", BackendServer.find("areas", "qyid", "3").getString("qymc"));
		assertEquals(3, BackendServer.list("areas").size());

		// Edit mode carries the area's id and current name; saving updates the record with that
		// id.
		Intent edit = new Intent().putExtra("panduan", "1").putExtra("id", "1").putExtra("name", "东区");
		Activity edited = save(AddqvyuActivity.class, edit, "东苑");
		assertEquals("编辑区域", text(edited, R.id.title_text));
		waitFor(edited::isFinishing);
		assertEquals("东苑", BackendServer.find("areas", "qyid", "1").getString("qymc"));
		// Deleting reuses the edit intent, which is how the screen knows which id to remove.
		delete(Robolectric.buildActivity(AddqvyuActivity.class, edit).setup().get());
		assertEquals(null, BackendServer.find("areas", "qyid", "1"));
	}

	@Test
	public void buildingsAreAddedEditedAndDeleted() throws Exception {
		// The qvyuid extra is stored as the new building's qyid, as checked below; an empty name
		// is refused like the blank area name.
		Intent add = new Intent().putExtra("panduan", "0").putExtra("qvyuid", "2");
		save(AddLouYuActivity.class, add, "");
		assertEquals("楼宇不能为空", ShadowToast.getTextOfLatestToast());
		Activity added = save(AddLouYuActivity.class, add, "9栋");
		assertEquals("新增楼宇", text(added, R.id.title_text));
		// In add mode the title's delete button is hidden.
		assertEquals(View.GONE, added.findViewById(R.id.title_right).getVisibility());
		waitFor(added::isFinishing);
		// The new building gets lyid 3 by the same highest-id-plus-one rule.
		JSONObject building = BackendServer.find("buildings", "lyid", "3");
		assertEquals("9栋", building.getString("lymc"));
		assertEquals("2", building.getString("qyid"));

		Intent edit = new Intent().putExtra("panduan", "1").putExtra("id", "1").putExtra("name", "1栋")
				.putExtra("qvyuid", "1");
		Activity edited = save(AddLouYuActivity.class, edit, "1号楼");
		assertEquals("编辑楼宇", text(edited, R.id.title_text));
		waitFor(edited::isFinishing);
		assertEquals("1号楼", BackendServer.find("buildings", "lyid", "1").getString("lymc"));
		delete(Robolectric.buildActivity(AddLouYuActivity.class, edit).setup().get());
		assertEquals(null, BackendServer.find("buildings", "lyid", "1"));
	}

	@Test
	public void titleBackClosesAndFailuresToastByCode() throws Exception {
		AddqvyuActivity screen = Robolectric.buildActivity(AddqvyuActivity.class,
				new Intent().putExtra("panduan", "0")).setup().get();
		// ResultHandler is built on a live screen so that its toasts appear through that screen.
		BaseActivity.ResultHandler handler = screen.new ResultHandler(1);
		String[][] cases = { { "0", "服务器无法访问，请查看网络连接" }, { "404", "接口不存在，请查看URL及后台配置" },
				{ "500", "其他错误，请查看相关日志" } };
		for (String[] c : cases) {
			// A FAIELD message carries the HTTP status in arg1: 0 gives the unreachable-server
			// text, 404 the missing-interface text, and 500 the catch-all text that points to the
			// logs.
			handler.handleMessage(Message.obtain(handler, BaseActivity.FAIELD, Integer.parseInt(c[0]), 0));
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		screen.findViewById(R.id.title_left).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * The URL already has a query, so any user fields the TypeName calls for are appended with
	 * "&".
	 */
	private static CommonWebviewActivity page(String typeName) {
		return Robolectric.buildActivity(CommonWebviewActivity.class,
				new Intent().putExtra("TypeName", typeName).putExtra("url", "http://campus-a.example/app?x=1")).setup().get();
	}

	/**
	 * Returns null if nothing was loaded; javascript: calls count as loads too, which the upload
	 * test relies on.
	 */
	private static String loaded(CommonWebviewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.mywebview)).getLastLoadedUrl();
	}

	@Test
	public void webPageGetsTheUserFieldsItsTypeCallsForAndGoesBack() throws Exception {
		String url = "http://campus-a.example/app?x=1";
		// The fields added depend on TypeName alone: both here, with UserID first, one field each
		// in the next two, and none for news.
		assertEquals(url + "&UserID=zm1001&UserName=张敏", loaded(page("服务评价")));
		assertEquals(url + "&UserID=zm1001", loaded(page("宿舍报修")));
		assertEquals(url + "&UserName=张敏", loaded(page("公寓管理")));
		assertEquals(url, loaded(page("新闻")));

		CommonWebviewActivity page = page("新闻");
		WebView web = page.findViewById(R.id.mywebview);
		// A key other than back leaves the screen open.
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		// The back button steps back in the page's history when it can and finishes the screen
		// only when it can't; the shadow counts the goBack calls.
		shadowOf(web).setCanGoBack(true);
		page.findViewById(R.id.webview_fanhui).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(web).setCanGoBack(false);
		page.findViewById(R.id.webview_fanhui).performClick();
		assertTrue(page.isFinishing());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, nothing is loaded and a toast asks the user to check the
		// network; this comes last because it changes the network for the rest of the test.
		shadowOf(network).setActiveNetworkInfo(null);
		assertEquals(null, loaded(page("新闻")));
		assertEquals("请查看网络", ShadowToast.getTextOfLatestToast());
	}

	// The page asks for a picture; the device's camera or album and its crop app hand back their results
	private static void pickAndCrop(CommonWebviewActivity page, int choice, String picture) throws Exception {
		// The page's JavaScript bridge asks for a picture for record 42, which opens a chooser:
		// item 0 is the camera, item 1 the album.
		page.new JavaScriptObject(page).fun1FromAndroid("42");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(choice);
		Intent source = shadowOf(page).getNextStartedActivity();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The camera result carries no data, while the album result carries the picked picture's
		// content Uri.
		if (choice == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
			shadowOf(page).receiveResult(source, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, source.getAction());
			shadowOf(page).receiveResult(source, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// Both paths then start the crop; for the album the crop works on the picked Uri itself.
		Intent crop = shadowOf(page).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		if (choice == 1) {
			assertEquals(picked, crop.getData());
		}
		// The test acts as the crop app and writes the bytes to the file named by EXTRA_OUTPUT,
		// which the screen reads once the crop's OK result arrives.
		File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		if (picture == null) {
			output.delete(); // the crop app wrote nothing
		} else {
			Files.write(output.toPath(), picture.getBytes("UTF-8"));
		}
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void pictureFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
		CommonWebviewActivity page = page("宿舍报修");
		pickAndCrop(page, 0, "camera picture");
		// On success the screen passes the server's code back to the page through funFromjs;
		// BackendServer names uploads "img" plus their count, so the first is img1 and the second
		// img2.
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("javascript:funFromjs('img1')", loaded(page));
		pickAndCrop(page, 1, "album picture");
		waitFor(() -> "javascript:funFromjs('img2')".equals(loaded(page)));
		// The text is plain ASCII, so its length equals the byte count that BackendServer stores
		// as the size.
		JSONObject upload = BackendServer.list("uploads").get(1);
		assertEquals("42", upload.getString("id"));
		assertEquals("album picture".length(), upload.getInt("size"));

		// Cancelling the camera crops nothing; cancelling the crop uploads nothing
		page.new JavaScriptObject(page).fun1FromAndroid("42");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		page.new JavaScriptObject(page).fun1FromAndroid("42");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// Camera OK but crop cancelled: after half a second of idling the store still holds only
		// the two earlier uploads.
		Harness.idleFor(500);
		assertEquals(2, BackendServer.list("uploads").size());

		// An empty picture reaches BackendServer as an empty imgFile part, which gets status 400:
		// the failure toast shows, the dialog closes and nothing is stored.
		pickAndCrop(page, 0, "");
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, BackendServer.list("uploads").size());
		// Clearing the toasts stops the next check from passing on the failure toast just shown.
		ShadowToast.reset();
		// A missing crop file is reported as a failure at once, with no wait.
		pickAndCrop(page, 1, null);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
