/*
 * Robolectric tests of the home screen against BackendServer, signed in as user 1001. They check
 * the launcher activity, the news rows and buttons, that opening an item stores it as read and
 * dims its title after a reload, and that OrderNotifyService plays its sound only when it should.
 * Replies are awaited by idling the main looper through Harness.waitFor.
 */
package com.bravara.main;

import static com.bravara.main.Harness.row;
import static com.bravara.main.Harness.text;
import static com.bravara.main.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.SoundPool;
import android.widget.ListView;
import android.widget.TextView;

import com.bravara.main.dating.dc.LD_YuDing_list;
import com.bravara.main.dating.dc.dc_baobiao.Activity_baobiao;
import com.bravara.main.dating.dc.notify.OrderNotifyService;
import com.bravara.main.dating.xwtz.CommonWebviewActivity;
import com.bravara.utils.Constants;
import com.example.fragmenttabhost_njlg.R;
import com.sqlite.dao.NewsDao;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The start, opening a news item and the new-order notifier. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts signed in as 1001. rings signs in again with the user it is given.
		Harness.signIn("1001");
	}

	@Test
	public void launcherShowsNewsAndButtonsAndStartsNotifier() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.fragmenttabhost_njlg");
		// The package's launch intent must resolve to the home screen.
		assertEquals(YDHQ_Main.class.getName(), launch.getComponent().getClassName());
		YDHQ_Main main = Robolectric.buildActivity(YDHQ_Main.class, launch).setup().get();
		// onCreate starts the notifier service, and the test checks this before any reply arrives.
		assertEquals(OrderNotifyService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());

		ListView news = main.findViewById(R.id.main_news);
		// The adapter is set only inside the HTTP success callback, so the test waits for it.
		waitFor(() -> news.getAdapter() != null);
		// BackendServer returns three news items.
		assertEquals(3, news.getAdapter().getCount());
		assertEquals("食堂元旦放假安排", text(row(news, 0).findViewById(R.id.xinwen_biaoti)));
		assertEquals("后勤处", text(row(news, 0).findViewById(R.id.xinwen_text_zuozhe)));
		assertEquals("26-12-10 09:30", text(row(news, 0).findViewById(R.id.xinwen_text_shijain)));
		assertEquals("12次", text(row(news, 0).findViewById(R.id.xinwen_text_llcs)));

		main.findViewById(R.id.main_dingdan).performClick();
		Intent orders = shadowOf(main).getNextStartedActivity();
		assertEquals(LD_YuDing_list.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("BookState"));
		main.findViewById(R.id.main_baobiao).performClick();
		assertEquals(Activity_baobiao.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openingNewsMarksItReadAndOpensItsPage() throws Exception {
		ActivityController<YDHQ_Main> controller = Robolectric.buildActivity(YDHQ_Main.class).setup();
		ListView news = controller.get().findViewById(R.id.main_news);
		waitFor(() -> news.getAdapter() != null);
		// Records the title colour of an item not yet read, to compare with after reading it.
		int unread = ((TextView) row(news, 1).findViewById(R.id.xinwen_biaoti)).getCurrentTextColor();

		// Position 1 is the second item, "宿舍热水维修通知", whose ID is "2".
		news.performItemClick(row(news, 1), 1, 1);
		Intent page = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(CommonWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("宿舍热水维修通知", page.getStringExtra("TypeName"));
		assertEquals(Constants.XWTZ_ITEM_INFO + "?id=2", page.getStringExtra("url"));
		// The ID is stored synchronously in the click handler, so it can be checked at once.
		assertTrue(new NewsDao(controller.get()).findNewsList().contains("2"));

		// Pausing and resuming runs onResume again, which reloads the news and builds a new
		// adapter.
		controller.pause().resume();
		// Only the rebuilt adapter can show the new colour, so the test waits for the change.
		waitFor(() -> ((TextView) row(news, 1).findViewById(R.id.xinwen_biaoti)).getCurrentTextColor() != unread);
		// A read title must use the gray4 colour, while the unread item at position 0 keeps its
		// original colour.
		assertEquals(controller.get().getColor(R.color.gray4),
				((TextView) row(news, 1).findViewById(R.id.xinwen_biaoti)).getCurrentTextColor());
		assertEquals(unread, ((TextView) row(news, 0).findViewById(R.id.xinwen_biaoti)).getCurrentTextColor());
	}

	@Test
	public void notifierRingsOnlyWhenOrdersAwaitAcceptanceInsideItsWindow() throws Exception {
		// 1001 with the default window must ring. 1002, or a start and end both set to "00:00",
		// must stay silent.
		assertTrue(rings("1001", null));
		assertFalse(rings("1002", null));
		assertFalse(rings("1001", "00:00"));
	}

	// Runs the service's own polling loop, every 50 ms, for a second
	private boolean rings(String mid, String window) throws Exception {
		Harness.signIn(mid);
		ServiceController<OrderNotifyService> controller = Robolectric.buildService(OrderNotifyService.class);
		// The poll interval and the window are set before create, so they are in effect from the
		// first poll.
		controller.get().setSleepTime(50);
		controller.get().setStartEndTime(window, window);
		OrderNotifyService service = controller.create().get();
		// soundpool is private, so reflection is used to read it and check the resource played.
		Field field = OrderNotifyService.class.getDeclaredField("soundpool");
		field.setAccessible(true);
		SoundPool pool = (SoundPool) field.get(service);
		boolean played = false;
		// There are at most 50 passes of about 20 ms each, roughly one second, and the loop stops
		// at the first play.
		for (int i = 0; i < 50 && !played; i++) {
			Harness.idleFor(20);
			played = shadowOf(pool).wasResourcePlayed(R.raw.teach);
		}
		// Destroying the service ends its loop, so the next call to rings starts from a fresh
		// service.
		controller.destroy();
		return played;
	}
}
