/*
 * Robolectric tests cover the report menu and the reports it opens. The menu first asks the server
 * whether the signed-in member is canteen staff, and it closes on a refusal or a failed request.
 * Each entry starts Activity_day or Activity_mouth. The report helper reads the rows of either one
 * as "name figures" strings, so each test can compare them with the store's seeded orders.
 */
package com.bravara.main.dating.dc.dc_baobiao;

import static com.bravara.main.Harness.row;
import static com.bravara.main.Harness.text;
import static com.bravara.main.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bravara.main.Harness;
import com.example.fragmenttabhost_njlg.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;

/** The staff check, daily and monthly settlement and ranking, through the report menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	private static Activity_baobiao menu(String mid) throws Exception {
		Harness.signIn(mid);
		Activity_baobiao menu = Robolectric.buildActivity(Activity_baobiao.class).setup().get();
		// A progress dialog stays up during the staff check; once it closes, the check has
		// answered.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return menu;
	}

	// Opens the menu entry's report and reads its rows, "name figures"
	private static List<String> report(int entry, Class<?> screen, String title) throws Exception {
		Activity_baobiao menu = menu("1001");
		assertFalse(menu.isFinishing());
		menu.findViewById(entry).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Activity_mouth passes asSubclass, so it extends Activity_day and both reports are read
		// the same way.
		Activity_day report = (Activity_day) Robolectric.buildActivity(screen.asSubclass(Activity_day.class), intent)
				.setup().get();
		assertEquals(title, text(report, R.id.canting_title));
		ListView list = report.findViewById(R.id._listview);
		waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			rows.add(text(row.findViewById(R.id.name)) + " " + text(row.findViewById(R.id.money)));
		}
		return rows;
	}

	@Test
	public void onlyCanteenStaffMayEnter() throws Exception {
		// Member 1002 is not staff, so the menu closes with a no-permission toast.
		Activity_baobiao menu = menu("1002");
		assertTrue(menu.isFinishing());
		assertEquals("没有权限进入", ShadowToast.getTextOfLatestToast());

		Harness.signIn("1001");
		// Without the key, BackendServer's getBoolean throws and the request gets a 500, so the
		// menu closes with the request-failed toast.
		BackendServer.find("users", "MID", "1001").remove("staff"); // the check fails on the server
		Activity_baobiao failed = Robolectric.buildActivity(Activity_baobiao.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(failed.isFinishing());
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dailySettlementAndRanking() throws Exception {
		// Settlement has one row per canteen, giving its order count and its amount including
		// delivery fees; orders in states 0 and 5 are left out.
		assertTrue(report(R.id.rijiesuan, Activity_day.class, "日结算").contains("二食堂 2单  49元"));
		List<String> ranking = report(R.id.ripaihang, Activity_day.class, "日排行");
		// The ranking is ordered by portions sold, most first.
		assertTrue(ranking.get(0).startsWith("米饭 "));
		assertTrue(ranking.contains("宫保鸡丁 3份"));
		assertEquals("牛肉面 1份", ranking.get(ranking.size() - 1));
	}

	@Test
	public void monthlySettlementAndRanking() throws Exception {
		List<String> settlement = report(R.id.yuejiesuan, Activity_mouth.class, "月结算");
		// Settlement rows are not sorted: BackendServer lists canteens in the order their first
		// order appears, so this exact list follows the seed data.
		assertEquals(List.of("一食堂 4单  55元", "二食堂 2单  49元"), settlement);
		assertEquals("米饭 5份", report(R.id.yuepaihang, Activity_mouth.class, "月排行").get(0));
	}
}
