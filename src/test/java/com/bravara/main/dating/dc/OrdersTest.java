/*
 * Robolectric tests cover the canteen order list, the order detail and the cancel, pay and refund
 * screens it leads to, all checked against BackendServer's order records. openList picks a tab
 * through the BookState extra. openDetail taps a row and builds the detail that the tap started.
 * press uses the detail's one action button, whose label and target depend on the order's state.
 * Order rows start at index 1, because the list's row 0 is a header. Many tests first change an
 * order's state in the store, then look for the matching change on screen.
 */
package com.bravara.main.dating.dc;

import static com.bravara.main.Harness.row;
import static com.bravara.main.Harness.text;
import static com.bravara.main.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravara.main.Harness;
import com.example.fragmenttabhost_njlg.R;
import com.example.fragmenttabhost_njlg.wxapi.WXPayRefundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendServer;
import stubs.WXPay;

/** The order list, its tabs, refresh and more, delete, the detail, cancel, confirm, pay and refund. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() throws Exception {
		// Every test runs as member 1001, whose orders the seed data holds.
		Harness.signIn("1001");
	}

	/**
	 * BookState picks the tab the list opens on; "dzf" is the unpaid online tab rather than a
	 * stored state.
	 */
	private static LD_YuDing_list openList(String bookState) throws Exception {
		LD_YuDing_list list = Robolectric.buildActivity(LD_YuDing_list.class,
				new Intent().putExtra("BookState", bookState)).setup().get();
		waitFor(() -> listView(list).getAdapter() != null);
		return list;
	}

	private static ListView listView(Activity activity) {
		return activity.findViewById(R.id.wode_dingcan_list_listview);
	}

	// Orders shown, header and footer left out
	private static int shown(LD_YuDing_list list) {
		// For example, 4 adapter rows mean 2 orders.
		return listView(list).getAdapter().getCount() - 2;
	}

	private static String stateOfRow(LD_YuDing_list list, int order) {
		return text(row(listView(list), order).findViewById(R.id.my_order_state));
	}

	// Taps the order's row and opens the detail it starts; waits for its dish lines
	private static LD_YuDing_Infor openDetail(LD_YuDing_list list, int order) throws Exception {
		// The clickable area is the wodedingcanlist view inside the row, not the row itself.
		row(listView(list), order).findViewById(R.id.wodedingcanlist).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		return detail(intent);
	}

	private static LD_YuDing_Infor detail(Intent intent) throws Exception {
		LD_YuDing_Infor detail = Robolectric.buildActivity(LD_YuDing_Infor.class, intent).setup().get();
		ListView dishes = detail.findViewById(R.id.dingcanwm_lingdian_infor_listview);
		// The list holds a head row, the dish lines and a total row, so more than 2 rows means at
		// least one dish has arrived.
		waitFor(() -> dishes.getAdapter() != null && dishes.getAdapter().getCount() > 2);
		return detail;
	}

	private static View head(LD_YuDing_Infor detail) {
		// Row 0 holds the state, canteen, payment and the action button.
		return row(detail.findViewById(R.id.dingcanwm_lingdian_infor_listview), 0);
	}

	private static String headText(LD_YuDing_Infor detail, int id) {
		return text(head(detail).findViewById(id));
	}

	// Presses the detail's button (cancel, pay, refund details) and opens the screen it starts
	private static <T extends Activity> T press(LD_YuDing_Infor detail, Class<T> screen) {
		// The started intent is not checked against the class named, so callers must pass the
		// screen the order's state leads to.
		head(detail).findViewById(R.id.qvxiaodingdan).performClick();
		return Robolectric.buildActivity(screen, shadowOf(detail).getNextStartedActivity()).setup().get();
	}

	private static int icon(LD_YuDing_Infor detail, int id) {
		// Images are compared by the drawable resource they were created from.
		return shadowOf(((ImageView) head(detail).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsTheUsersOrders() throws Exception {
		LD_YuDing_list list = openList("1");
		// There are two because BackendServer sends at most PAGE, two, orders per request, newest
		// first; a third waiting order comes only with load more.
		assertEquals(2, shown(list));
		View first = row(listView(list), 1);
		assertTrue(text(first.findViewById(R.id.my_order_date)).endsWith(" 11:20:00"));
		assertEquals("一食堂", text(first.findViewById(R.id.order_restaurant_name)));
		assertEquals("3", text(first.findViewById(R.id.order_count)));
		// The price is the order's Amount, the sum of dish price times portions, printed as a
		// double; the place joins area, building and room.
		assertEquals("16.0", text(first.findViewById(R.id.order_price)));
		assertEquals("订餐", text(first.findViewById(R.id.order_type)));
		assertEquals("待受理", text(first.findViewById(R.id.my_order_state)));
		assertEquals("东区 1栋 302", text(first.findViewById(R.id.order_xiaoqu_name)));
		assertEquals(View.GONE, list.findViewById(R.id.wode_dingcan_list_none).getVisibility());

		// Member 1002 has no orders, so the empty notice shows.
		Harness.signIn("1002");
		assertEquals(View.VISIBLE, openList("1").findViewById(R.id.wode_dingcan_list_none).getVisibility());
	}

	@Test
	public void eachTabShowsOnlyItsState() throws Exception {
		LD_YuDing_list list = openList("1");
		int[] tabs = { R.id.tv_sl_state0, R.id.tv_sl_state2, R.id.tv_sl_state4, R.id.tv_sl_state3 };
		String[] states = { "待支付", "已受理", "配送中", "已送达" };
		for (int i = 0; i < tabs.length; i++) {
			list.findViewById(tabs[i]).performClick();
			String state = states[i];
			// Each tab must end with exactly one row in its state, so a tab's rows replace the
			// previous ones rather than adding to them.
			waitFor(() -> shown(list) == 1 && stateOfRow(list, 1).equals(state));
		}
	}

	@Test
	public void everyStateHasItsText() throws Exception {
		// Both 0 and 5 read as cancelled.
		String[][] cases = { { "0", "已取消" }, { "1", "待受理" }, { "dzf", "待支付" }, { "2", "已受理" },
				{ "3", "配送中" }, { "4", "已送达" }, { "5", "已取消" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], stateOfRow(openList(c[0]), 1));
		}
		BackendServer.find("orders", "ID", "7").put("BookState", "6");
		assertEquals("已退款", stateOfRow(openList("6"), 1));
	}

	@Test
	public void pullDownRefreshesAndLoadMoreAppendsTheNextPage() throws Exception {
		LD_YuDing_list list = openList("1");
		// Order 1 leaves state 1 on the server before the refresh, so the refreshed rows shift and
		// the older orders move up.
		BackendServer.find("orders", "ID", "1").put("BookState", "2");
		ListView view = listView(list);
		long t = SystemClock.uptimeMillis();
		// A press at y 10, a drag to y 400 and a release make the pull-down gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		waitFor(() -> "一食堂".equals(text(row(view, 2).findViewById(R.id.order_restaurant_name))));
		assertEquals("二食堂", text(row(view, 1).findViewById(R.id.order_restaurant_name)));

		// The footer is the last adapter row; clicking it asks for the orders older than the last
		// one shown.
		View footer = row(view, view.getAdapter().getCount() - 1);
		footer.performClick();
		// With order 1 gone, no older state-1 order is left, so the count stays at two and the
		// no-more toast shows.
		waitFor(() -> shown(list) == 2 && "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
		// Order 1 is put back and the tab is reloaded, so it is first again and load more now
		// finds a third order.
		BackendServer.find("orders", "ID", "1").put("BookState", "1");
		list.findViewById(R.id.tv_sl_state1).performClick();
		waitFor(() -> "16.0".equals(text(row(view, 1).findViewById(R.id.order_price))));
		footer.performClick();
		waitFor(() -> shown(list) == 3);
		assertEquals("牛肉面 order", "10.0", text(row(view, 3).findViewById(R.id.order_price)));
	}

	@Test
	public void longPressDeletesOnlyWhatMayBeDeleted() throws Exception {
		LD_YuDing_list list = openList("2");
		row(listView(list), 1).findViewById(R.id.wodedingcanlist).performLongClick();
		// A paid order that is not yet complete cannot be deleted; the long press only shows this
		// message.
		assertEquals("不能删除已付款没有完成的单子", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		list = openList("dzf");
		row(listView(list), 1).findViewById(R.id.wodedingcanlist).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定要删除此单？", shadowOf(confirm).getMessage());
		// An unpaid order is removed after confirmation, both from the list and from the server.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LD_YuDing_list dzf = list;
		waitFor(() -> shown(dzf) == 0);
		assertEquals(null, BackendServer.find("orders", "ID", "4"));
	}

	@Test
	public void detailShowsStateDishesTotalAndSigner() throws Exception {
		// Row 2 of the waiting tab is the signed-for order.
		LD_YuDing_Infor detail = openDetail(openList("1"), 2);
		assertEquals("订单待受理", headText(detail, R.id.xianshi));
		// The step icons show progress: the waiting step is coloured and the delivery step grey.
		assertEquals(R.drawable.lingdian_info_state1, icon(detail, R.id.daishouli_img));
		assertEquals(R.drawable.lingdian_info_state2_gray, icon(detail, R.id.daipeisong_img));
		assertEquals("二食堂", headText(detail, R.id.cantingmingcheng));
		assertEquals("DC0002", headText(detail, R.id.dingcanhao));
		assertEquals("签单", headText(detail, R.id.zhifufangshi));
		assertEquals(View.VISIBLE, head(detail).findViewById(R.id.qiandan).getVisibility());
		assertEquals("王强", headText(detail, R.id.orderinfo_qiandanren));
		// The time note is relative, so the check accepts "just now" or any number of minutes.
		assertTrue(headText(detail, R.id.time_beizhu).matches("刚刚|\\d+分钟前"));

		ListView lines = detail.findViewById(R.id.dingcanwm_lingdian_infor_listview);
		View dish = row(lines, 1);
		// A dish line shows its number, name, portions with a unit and price; the last row gives
		// the total with the delivery fee.
		assertEquals("1", text(dish.findViewById(R.id.img)));
		assertEquals("宫保鸡丁", text(dish.findViewById(R.id.txt)));
		assertEquals("2份", text(dish.findViewById(R.id.fenshu)));
		assertEquals("15", text(dish.findViewById(R.id.jiage)));
		assertEquals("32.0(配送费0元)", text(row(lines, lines.getAdapter().getCount() - 1).findViewById(R.id.zongjiazhi)));

		detail.findViewById(R.id.iv_phone_to_res).performClick();
		assertEquals("tel:0871-65110002", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.dingcanwm_lingdian_infor_back).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		// Back starts the list screen again rather than only finishing.
		assertEquals(LD_YuDing_list.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void detailByIdLoadsTheOrder() throws Exception {
		// Opened from a notice, the detail has only an order id and fetches order 4 itself; as an
		// unpaid online order it offers pay now and shows even the first step grey.
		LD_YuDing_Infor detail = detail(new Intent().putExtra("flag", "notice").putExtra("InfoID", "4"));
		assertEquals("订单待支付", headText(detail, R.id.xianshi));
		assertEquals("在线支付", headText(detail, R.id.zhifufangshi));
		assertEquals("立即支付", headText(detail, R.id.qvxiaodingdan));
		assertEquals(R.drawable.lingdian_info_state1_gray, icon(detail, R.id.daishouli_img));
	}

	@Test
	public void cancelNeedsAReasonThenCancelsTheOrder() throws Exception {
		LD_YuDing_Infor detail = openDetail(openList("1"), 1);
		DC_OrderCancleActivity screen = press(detail, DC_OrderCancleActivity.class);
		// Submitting without a reason only shows a toast.
		screen.findViewById(R.id.cancle_submit).performClick();
		assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.cancle_reason)).setText("不想要了");
		screen.findViewById(R.id.cancle_submit).performClick();
		waitFor(screen::isFinishing);
		// CODE 101 in the result marks a completed cancel; the server now holds state 0 and the
		// reason.
		assertEquals(101, shadowOf(screen).getResultIntent().getIntExtra("CODE", 0));
		assertEquals("0", BackendServer.find("orders", "ID", "1").getString("BookState"));
		assertEquals("不想要了", BackendServer.find("orders", "ID", "1").getString("SlUserMemo"));

		// Once it gets that result, the detail reloads into the cancelled state and starts nothing
		// more for this order.
		shadowOf(detail).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		waitFor(() -> "订单已取消".equals(headText(detail, R.id.xianshi)));
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void cancellingAPaidOnlineOrderOpensItsRefund() throws Exception {
		BackendServer.find("orders", "ID", "1").put("BookState", "2");
		LD_YuDing_Infor detail = openDetail(openList("1"), 2);
		// Request code 1001 with CODE 101 is what the cancel screen sends back, fed in directly;
		// for this order the detail then starts WXPayRefundActivity and relabels its button.
		detail.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("CODE", 101));
		waitFor(() -> "订单已取消".equals(headText(detail, R.id.xianshi)));
		Intent refund = shadowOf(detail).getNextStartedActivity();
		assertEquals(WXPayRefundActivity.class.getName(), refund.getComponent().getClassName());
		assertEquals("退款详情", headText(detail, R.id.qvxiaodingdan));
	}

	@Test
	public void confirmingReceiptCompletesTheOrder() throws Exception {
		LD_YuDing_Infor detail = openDetail(openList("3"), 1);
		// A delivering order offers confirm receipt; pressing it sets state 4 and closes the
		// detail with a toast.
		assertEquals("确认收餐", headText(detail, R.id.qvxiaodingdan));
		head(detail).findViewById(R.id.qvxiaodingdan).performClick();
		waitFor(detail::isFinishing);
		assertEquals("受理成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("4", BackendServer.find("orders", "ID", "6").getString("BookState"));
	}

	@Test
	public void payingAnUnpaidOrderGoesThroughWeChatPay() throws Exception {
		LD_YuDing_Infor detail = openDetail(openList("dzf"), 1);
		assertEquals("立即支付", headText(detail, R.id.qvxiaodingdan));
		LD_OrderPayActivity pay = press(detail, LD_OrderPayActivity.class);
		assertEquals("一食堂", text(pay, R.id.pay_desc));
		assertEquals("T0004", text(pay, R.id.pay_no));
		assertEquals("14.0元", text(pay, R.id.pay_price));
		pay.findViewById(R.id.pay_submit).performClick();
		// Without setPaidForTest(true), WXPay reports the payment as unfinished, so the screen
		// stays open and says the order still waits.
		assertEquals("支付未完成，订单仍待支付", text(pay, R.id.pay_state));
		assertFalse(pay.isFinishing());

		// The switch is static, so the finally puts it back and later tests are not affected.
		WXPay.setPaidForTest(true);
		try {
			pay.findViewById(R.id.pay_submit).performClick();
		} finally {
			WXPay.setPaidForTest(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void refundDetailsShowTheRefund() throws Exception {
		LD_YuDing_Infor detail = openDetail(openList("5"), 1);
		WXPayRefundActivity refund = press(detail, WXPayRefundActivity.class);
		// The refund screen shows the order's number, the refunded amount, the channel, the refund
		// time and the canteen's phone.
		assertEquals("DC0009", text(refund, R.id.refund_no));
		assertEquals("17.0元", text(refund, R.id.refund_money));
		assertEquals("微信", text(refund, R.id.refund_type));
		assertTrue(text(refund, R.id.refund_time).endsWith(" 08:00:00"));
		assertEquals("0871-65110002", text(refund, R.id.refund_phone));
	}
}
