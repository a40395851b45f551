/*
 * Pull-to-refresh container: its header is inserted as child 0 and hidden by a negative top margin
 * equal to its measured height, and the content is expected as child 1. Touches are taken over
 * once the finger moves down past the touch slop while the content is at its top. The header then
 * follows at half the finger distance, switching between the pull and release states. Releasing
 * past the full header height pins the header and runs the listener's onRefresh on a new thread.
 * The caller must then call finishRefreshing, which returns to the finished state on the main
 * thread and stores the refresh time per id.
 */
package com.mobile.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranonix.EasyCloud.R;

/**
 * 下拉刷新控件：第一个子控件为列表，列表在顶部时下拉超过头部高度松手即刷新，
 * onRefresh在后台线程调用，刷新完成后调用finishRefreshing
 */
public class RefreshView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	public static final int STATUS_PULL_TO_REFRESH = 0;
	public static final int STATUS_RELEASE_TO_REFRESH = 1;
	public static final int STATUS_REFRESHING = 2;
	public static final int STATUS_REFRESH_FINISHED = 3;

	/** 当前状态 */
	public int currentStatus = STATUS_REFRESH_FINISHED;

	private static final long ONE_MINUTE = 60 * 1000;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	private static final long ONE_MONTH = 30 * ONE_DAY;
	/**
	 * A month is taken as 30 days and a year as 360 days; these are used only for the
	 * relative-time text.
	 */
	private static final long ONE_YEAR = 12 * ONE_MONTH;
	/**
	 * Preference key prefix; mId is appended so each id keeps its own time, e.g. "updated_at3".
	 */
	private static final String UPDATED_AT = "updated_at";

	private PullToRefreshListener listener;
	/**
	 * Stays -1 until setOnRefreshListener; views given the same id share one stored time.
	 */
	private int mId = -1;
	private View header;
	private ProgressBar progressBar;
	private TextView description;
	private TextView updateAt;
	private SharedPreferences preferences;
	/**
	 * Bound to the main looper so finishRefreshing can be called from the refresh thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Stays 0 until a measure pass first gives the header a height.
	 */
	private int headerHeight = 0;
	private int touchSlop;
	private float downY;
	private boolean pulling = false;

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = context.getSharedPreferences("pull_to_refresh", Context.MODE_PRIVATE);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
		progressBar = (ProgressBar) header.findViewById(R.id.refreshBar);
		description = (TextView) header.findViewById(R.id.refreshNotifyText);
		updateAt = (TextView) header.findViewById(R.id.lastRefreshTimeText);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		addView(header, 0);
		updateHeaderView();
	}

	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
		this.mId = id;
		// Shows the stored time for the new id right away.
		refreshUpdatedAtValue();
	}

	/**
	 * 刷新结束，收起头部（任意线程可调用）
	 */
	public void finishRefreshing() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (currentStatus == STATUS_REFRESHING) {
					// The time is stored only if a refresh was running, so calling this in another
					// state just collapses the header; commit writes synchronously.
					preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
				}
				currentStatus = STATUS_REFRESH_FINISHED;
				setHeaderTopMargin(-headerHeight);
				updateHeaderView();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs once, on the first measure with a nonzero header height. If not refreshing, it
		// hides the header by margin and measures again so the first layout already uses the
		// hidden position.
		if (headerHeight == 0 && header.getMeasuredHeight() > 0) {
			headerHeight = header.getMeasuredHeight();
			if (currentStatus == STATUS_REFRESH_FINISHED) {
				((LayoutParams) header.getLayoutParams()).topMargin = -headerHeight;
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no listener or while refreshing, events are never taken from the child.
		if (listener == null || currentStatus == STATUS_REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once pulling is set, this returns true for the rest of the gesture, so later events
			// go to onTouchEvent instead of the child.
			if (ev.getY() - downY > touchSlop && isListAtTop()) {
				pulling = true;
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener == null || currentStatus == STATUS_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			// Returning true on down keeps the rest of the gesture coming here when no child
			// consumed it.
			return true;
		case MotionEvent.ACTION_MOVE: {
			float distance = ev.getY() - downY;
			if (!pulling && distance > touchSlop && isListAtTop()) {
				pulling = true;
			}
			if (pulling) {
				// 下拉阻力为手指移动距离的一半
				int topMargin = (int) (distance / 2) - headerHeight;
				setHeaderTopMargin(Math.max(topMargin, -headerHeight));
				currentStatus = topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
				updateHeaderView();
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On up or cancel, the release state starts a refresh; otherwise the header jumps back
			// to hidden with no animation.
			if (pulling) {
				pulling = false;
				if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
					startRefresh();
				} else {
					currentStatus = STATUS_REFRESH_FINISHED;
					setHeaderTopMargin(-headerHeight);
					updateHeaderView();
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** 显示正在刷新，在后台线程调用监听者 */
	private void startRefresh() {
		// Setting STATUS_REFRESHING first makes both touch handlers ignore input until
		// finishRefreshing.
		currentStatus = STATUS_REFRESHING;
		setHeaderTopMargin(0);
		updateHeaderView();
		// The thread calls the listener that was set when the refresh started; onRefresh runs off
		// the main thread.
		final PullToRefreshListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				l.onRefresh();
			}
		}).start();
	}

	private boolean isListAtTop() {
		// Child 0 is the header, so the content is child 1; with no content the view counts as at
		// its top.
		View target = getChildCount() > 1 ? getChildAt(1) : null;
		if (target == null) {
			return true;
		}
		if (target instanceof AbsListView) {
			AbsListView list = (AbsListView) target;
			if (list.getChildCount() == 0) {
				return true;
			}
			// An empty list counts as at its top; otherwise the first item must be visible with
			// its top not above the top padding.
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !target.canScrollVertically(-1);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = topMargin;
		// Assigning the params back requests a new layout with the changed margin.
		header.setLayoutParams(params);
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_REFRESHING) {
			description.setText(getResources().getString(R.string.refreshing));
			progressBar.setVisibility(View.VISIBLE);
		} else if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
			description.setText(getResources().getString(R.string.release_to_refresh));
			progressBar.setVisibility(View.GONE);
		} else {
			description.setText(getResources().getString(R.string.pull_to_refresh));
			progressBar.setVisibility(View.GONE);
		}
		refreshUpdatedAtValue();
	}

	/** 上次更新时间的描述 */
	private void refreshUpdatedAtValue() {
		// -1 means this id has never finished a refresh.
		long lastUpdateTime = preferences.getLong(UPDATED_AT + mId, -1);
		long timePassed = System.currentTimeMillis() - lastUpdateTime;
		String text;
		if (lastUpdateTime == -1) {
			text = getResources().getString(R.string.not_updated_yet);
		} else if (timePassed < 0) {
			text = getResources().getString(R.string.time_error);
		} else if (timePassed < ONE_MINUTE) {
			text = getResources().getString(R.string.updated_just_now);
		} else {
			String value;
			if (timePassed < ONE_HOUR) {
				// Integer division floors, e.g. 125 minutes falls in the hour branch and gives "2"
				// followed by the hour string.
				value = (timePassed / ONE_MINUTE) + getResources().getString(R.string.minute_refresh);
			} else if (timePassed < ONE_DAY) {
				value = (timePassed / ONE_HOUR) + getResources().getString(R.string.hour_refresh);
			} else if (timePassed < ONE_MONTH) {
				value = (timePassed / ONE_DAY) + getResources().getString(R.string.day_refresh);
			} else if (timePassed < ONE_YEAR) {
				value = (timePassed / ONE_MONTH) + getResources().getString(R.string.month_refresh);
			} else {
				value = (timePassed / ONE_YEAR) + getResources().getString(R.string.year_refresh);
			}
			text = String.format(getResources().getString(R.string.updated_at), value);
		}
		updateAt.setText(text);
	}
}
