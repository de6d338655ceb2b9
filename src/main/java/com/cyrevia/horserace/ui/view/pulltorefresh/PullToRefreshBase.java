package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header and a refreshable view. Pulling down while the view is at its top
 * drags the header out (its top padding follows the finger); releasing once the whole header is
 * out starts a refresh and calls onPullDownToRefresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** No pull gesture. */
		DISABLED,
		/** Pull down from the top to refresh. */
		PULL_FROM_START
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	protected T mRefreshableView;
	protected FrameLayout mRefreshableViewWrapper;
	private LinearLayout mHeader;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private int mState = STATE_RESET;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;
	private int mTouchSlop;
	private float mLastY;
	private boolean mIsBeingDragged = false;
	/** A refresh started before any listener was set, handed to the first one set. */
	private boolean mRefreshPending = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		mHeader = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeader.addView(mHeaderText, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		// The tag's visibility is the outer view's: the inner list shows whenever it does.
		mRefreshableView.setVisibility(View.VISIBLE);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		setState(STATE_RESET);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the refreshable view shows its very top, so a pull down may start.
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
		// The pagers start a cached page's refresh (autoRefresh) before they set its listener.
		if (mRefreshPending && listener != null) {
			mRefreshPending = false;
			if (mState == STATE_REFRESHING) {
				listener.onPullDownToRefresh(this);
			}
		}
	}

	/**
	 * Shows the refreshing header and calls onPullDownToRefresh, unless a refresh is running.
	 */
	public void setRefreshing() {
		if (mState == STATE_REFRESHING) {
			return;
		}
		setState(STATE_REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh(this);
		} else {
			mRefreshPending = true;
		}
	}

	public void onRefreshComplete() {
		setState(STATE_RESET);
	}

	/**
	 * The header's top padding puts its text offset pixels below the top: 0 hides it.
	 */
	private void setHeaderOffset(int offset) {
		mHeader.setPadding(0, offset - mHeaderHeight, 0, 0);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_PULL_TO_REFRESH:
			mHeaderText.setText("下拉刷新");
			break;
		case STATE_RELEASE_TO_REFRESH:
			mHeaderText.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			mHeaderText.setText("正在刷新...");
			setHeaderOffset(mHeaderHeight);
			break;
		default:
			mHeaderText.setText("下拉刷新");
			setHeaderOffset(0);
			break;
		}
	}

	private boolean canPull() {
		return mMode == Mode.PULL_FROM_START && mState != STATE_REFRESHING;
	}

	/**
	 * Starts a drag once the finger has moved down past the touch slop with the view at its top.
	 * While the view is not at its top the start point follows the finger.
	 */
	private void checkDragStart(MotionEvent ev) {
		if (!isReadyForPull()) {
			mLastY = ev.getY();
		} else if (ev.getY() - mLastY > mTouchSlop) {
			mIsBeingDragged = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkDragStart(ev);
			}
			break;
		default:
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canPull()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkDragStart(ev);
			}
			if (mIsBeingDragged) {
				int offset = Math.max(0, (int) ((ev.getY() - mLastY) / FRICTION));
				setHeaderOffset(offset);
				setState(offset >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == STATE_RELEASE_TO_REFRESH) {
					setRefreshing();
				} else {
					onRefreshComplete();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
