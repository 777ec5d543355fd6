/*
 * Plain text header and footer give a list pull-to-refresh and load-more. Triggers are decided
 * only when the finger lifts: onTouchEvent compares that release point with the recorded start
 * point, then calls the listener. The listener answers with stopRefresh or stopLoadMore to restore
 * the hint text. The footer exists only after setPullLoadEnable(true), and mEnablePullLoad gates
 * the upward gesture.
 */
package cn.com.syvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 头部（position 0）：第一项可见时下拉超过PULL_DISTANCE松手即刷新，显示上次刷新时间；
 * 底部（setPullLoadEnable(true)时）："加载更多"，点击或在最后一项可见时上拉即加载
 */
public class XListView extends ListView {

	/** 下拉/上拉超过此距离(dp)松手才触发 */
	private static final int PULL_DISTANCE = 50;
	private TextView mHeaderView;
	private TextView mFooterView;
	private IXListViewListener mListViewListener;
	private boolean mEnablePullLoad;
	private float mLastY = -1;
	private String mRefreshTime;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, padding, 0, padding);
		setHeaderHint("下拉刷新");
		// The header is not selectable and takes position 0, so positions given to item-click
		// listeners are one higher than adapter indexes.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText("加载更多");
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	// 是否显示底部"加载更多"
	public void setPullLoadEnable(boolean enable) {
		// Removing first keeps repeated calls with true from adding the footer twice.
		removeFooterView(mFooterView);
		if (enable) {
			addFooterView(mFooterView, null, false);
		}
		mEnablePullLoad = enable;
	}

	public void stopRefresh() {
		setHeaderHint("下拉刷新");
	}

	public void stopLoadMore() {
		mFooterView.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		setHeaderHint("下拉刷新");
	}

	private void setHeaderHint(String hint) {
		// With a stored time such as "10:30", the header reads the hint, then "上次刷新：10:30" on a
		// second line.
		mHeaderView.setText(mRefreshTime == null ? hint : hint + "\n上次刷新：" + mRefreshTime);
	}

	private void startLoadMore() {
		mFooterView.setText("正在加载...");
		// The footer text changes even when no listener is set.
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 拖动从子项开始时第一个事件不是ACTION_DOWN
		if (mLastY == -1) {
			// -1 marks that no gesture is being tracked; UP and CANCEL reset it to -1.
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Positive when the finger moved down since the start point.
			float deltaY = ev.getRawY() - mLastY;
			// The 50 dp threshold in pixels: at density 3 it is 150 px, so a 160 px pull passes.
			float distance = PULL_DISTANCE * getResources().getDisplayMetrics().density;
			mLastY = -1;
			if (deltaY > distance && getFirstVisiblePosition() == 0) {
				// The header keeps showing "正在刷新..." until stopRefresh is called.
				setHeaderHint("正在刷新...");
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (-deltaY > distance && mEnablePullLoad
					&& getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			break;
		}
		// Events are always handed on, so normal scrolling and clicks keep working during pulls.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
