/*
 * A ListView with a pull-down header and a tap-to-load footer. dispatchTouchEvent sizes the header
 * from vertical drags while the first row is visible. Releasing at 60 dp or more calls onRefresh
 * and holds the header open until stopRefresh. A footer tap calls onLoadMore once until
 * stopLoadMore. The refreshing and loading flags block repeated callbacks while a request is
 * running.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、底部“加载更多”的 ListView
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;
	private int refreshHeight;
	private int touchSlop;
	private float downY;
	private float lastY;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The threshold is 60 dp in pixels, for example 180 px at density 3. The footer padding is
		// derived from it as well.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 列表不认 0 高的行，头部的高度放在一层容器里调
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		LinearLayout headerView = new LinearLayout(context);
		// The header starts at height 0, so it is hidden until pulled.
		headerView.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header is added as not selectable, so it never reports item clicks.
		addHeaderView(headerView, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		footer.setText("加载更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While loading is true, further taps are ignored until stopLoadMore clears it.
				if (!loading && listener != null) {
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		// The header collapses only here after a refresh. Until then, drags are ignored because
		// refreshing is true.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	private void setHeaderHeight(int height) {
		// Negative heights are clamped to 0, so pushing up past the top just hides the header.
		header.getLayoutParams().height = Math.max(height, 0);
		// "正在刷新..." shows during a refresh, "松开刷新" once the height reaches the threshold, and
		// "下拉刷新" otherwise. The last-update time follows on a second line.
		header.setText((refreshing ? "正在刷新..." : height >= refreshHeight ? "松开刷新" : "下拉刷新")
				+ "\n最后更新：" + refreshTime);
		header.requestLayout();
	}

	// 在分发前处理：按下的点常落在列表项上，onTouchEvent 收不到整个手势
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The height is read before this event changes it. UP therefore decides using the height
		// left by the last MOVE.
		int height = header.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull starts only when the list is at its first row and the finger has moved more
			// than touchSlop below the press point. Once the header is open, every move adjusts
			// it.
			if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || ev.getRawY() - downY > touchSlop)) {
				// 拉动阻力：头部只跟随一半的距离
				setHeaderHeight(height + (int) (deltaY / 2));
				// The event is consumed here, so the list does not scroll while the header is
				// being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reaching the threshold sets the header to exactly 60 dp and calls onRefresh. A
			// shorter pull collapses to 0.
			if (!refreshing && height >= refreshHeight) {
				refreshing = true;
				setHeaderHeight(refreshHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (height > 0) {
				// 拉动结束，不当作点击列表项
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		// The event, possibly changed to CANCEL, is still passed on, so the list's own touch state
		// ends properly.
		return super.dispatchTouchEvent(ev);
	}
}
