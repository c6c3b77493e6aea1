/*
 * Provides a vertical pull-to-refresh container. The subclass supplies the scrollable view and
 * reports when it sits at its top or bottom edge. This class stacks header, that view and footer,
 * and negative padding keeps the header and footer out of sight. onInterceptTouchEvent watches
 * each gesture and claims it once it passes the touch slop in an allowed direction at the matching
 * edge. onTouchEvent then scrolls the whole container by half the finger travel through pullEvent.
 * Releasing past the header or footer height calls setRefreshing, which pins it open and calls the
 * listener; touches stay locked out until onRefreshComplete.
 */
package com.pelratix.scroview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelratix.qixian.R;

/**
 * 下拉/上拉刷新容器：竖直排列 头部、可刷新的视图、尾部。
 * 头部和尾部用 pull_to_refresh_header_vertical，平时藏在负的上下内边距里；
 * 在 Mode 允许的方向拉过头部高度后松手即进入刷新并回调 OnRefreshListener2，
 * 调用 onRefreshComplete 后收起。布局里写在本控件内的子视图会加到可刷新的视图里。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动距离与手指移动距离之比的倒数 */
	private static final float FRICTION = 2.0f;

	/**
	 * Ordinal order matters: the constructor maps the ptrMode integer straight onto values(), so
	 * reordering these constants changes what each XML value means.
	 */
	public static enum Mode {
		/** 不能拉动刷新 */
		DISABLED,
		/** 在顶部下拉刷新 */
		PULL_FROM_START,
		/** 在底部上拉刷新 */
		PULL_FROM_END,
		/** 两个方向都可以 */
		BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {

		/** 下拉松手后回调 */
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** 上拉松手后回调 */
		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	/**
	 * Never null after construction; it comes from the layout attribute and changes only through
	 * setMode.
	 */
	private Mode mMode;
	/** 正在拉动的方向：PULL_FROM_START 或 PULL_FROM_END */
	private Mode mCurrentMode;
	private OnRefreshListener2<T> mOnRefreshListener2;

	/**
	 * Minimum finger travel in pixels before a move counts as a pull, so taps and small jitters
	 * still reach the child.
	 */
	private int mTouchSlop;
	/**
	 * mInitialMotionY is the DOWN position that the pull distance is measured from. mLastMotionY
	 * is the latest Y used, for the slop check before dragging and for the pull distance after.
	 */
	private float mInitialMotionY, mLastMotionY;
	/**
	 * mIsBeingDragged is true from the moment a pull is claimed until UP or CANCEL.
	 * mIsReadyToRelease records whether the last move passed the header or footer height.
	 * mIsRefreshing blocks new pulls until onRefreshComplete.
	 */
	private boolean mIsBeingDragged = false;
	private boolean mIsReadyToRelease = false;
	private boolean mIsRefreshing = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 布局属性 ptrMode：0 disabled，1 pullFromStart（默认），2 pullFromEnd，3 both
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// Example: ptrMode 3 gives values()[3], which is BOTH; with no attribute the default 1
		// gives PULL_FROM_START. A value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		mMode = Mode.values()[a.getInteger(R.styleable.PullToRefresh_ptrMode, 1)];
		a.recycle();

		// This call runs while the base constructor is still executing, so fields declared in the
		// subclass are not yet initialised when createRefreshableView runs.
		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// super.addView is needed because this class overrides addView to forward children into
		// the refreshable view. The order header, view, footer fixes their vertical positions.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the refreshable view fill whatever space the header and
		// footer leave.
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Must run after both loading layouts exist, because it reads their measured heights to
		// set the padding.
		updateUIForMode();
	}

	/**
	 * 布局中写在本控件里的子视图加到可刷新的视图中
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		// Does nothing when the mode is unchanged; otherwise it recomputes visibility and padding
		// and drops any scroll offset.
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	/**
	 * 结束刷新，收起头部/尾部
	 */
	public final void onRefreshComplete() {
		// Leaves the state untouched unless a refresh is running. scrollTo(0, 0) returns to the
		// position where the negative padding hides the header and footer.
		if (mIsRefreshing) {
			mIsRefreshing = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			scrollTo(0, 0);
		}
	}

	/** 创建可刷新的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新的视图已在底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * 按 Mode 显示头部/尾部，用负的内边距把它们藏在可见区域之外
	 */
	private void updateUIForMode() {
		mHeaderLayout.setVisibility(mMode.permitsPullFromStart() ? View.VISIBLE : View.GONE);
		mFooterLayout.setVisibility(mMode.permitsPullFromEnd() ? View.VISIBLE : View.GONE);
		// Example: with a 60 px header and mode BOTH, the top padding becomes -60 and the bottom
		// padding minus the footer height. At scroll 0 the header then sits just above the visible
		// area and the footer just below.
		int top = mMode.permitsPullFromStart() ? -mHeaderLayout.getContentSize() : 0;
		int bottom = mMode.permitsPullFromEnd() ? -mFooterLayout.getContentSize() : 0;
		setPadding(0, top, 0, bottom);
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// No new pull can start while disabled or while a refresh is pending, so every touch then
		// goes to the refreshable view.
		if (mMode == Mode.DISABLED || mIsRefreshing) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Both Y values start at the DOWN point, so until a drag begins the slop check
			// measures total travel since DOWN.
			mInitialMotionY = mLastMotionY = event.getY();
			mIsBeingDragged = false;
			mIsReadyToRelease = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float diff = event.getY() - mLastMotionY;
			// A positive diff means the finger moved down. A direction becomes the mode only if
			// the view is already at that edge; otherwise the move is left to the child and later
			// moves are checked again.
			if (!mIsBeingDragged && Math.abs(diff) > mTouchSlop) {
				if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					mCurrentMode = Mode.PULL_FROM_START;
					mIsBeingDragged = true;
				} else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
					mIsBeingDragged = true;
				}
				if (mIsBeingDragged) {
					// pullEvent measures from mInitialMotionY, so the slop distance already
					// travelled counts toward the pull.
					mLastMotionY = event.getY();
				}
			}
			break;
		default:
			// Any other action, such as UP, CANCEL or a pointer event, ends a candidate drag so
			// the next gesture starts fresh.
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the gesture: the child receives CANCEL and later events come to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles events only after onInterceptTouchEvent has claimed a drag.
		if (!mIsBeingDragged) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			mLastMotionY = event.getY();
			pullEvent();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// Releasing past the threshold starts a refresh. Otherwise the header or footer goes
			// back into hiding without calling the listener.
			if (mIsReadyToRelease) {
				setRefreshing();
			} else {
				mHeaderLayout.reset();
				mFooterLayout.reset();
				scrollTo(0, 0);
			}
			return true;
		}
		return false;
	}

	/**
	 * 跟随手指移动头部/尾部，拉过其高度后提示“松开刷新”
	 */
	private void pullEvent() {
		LoadingLayout layout;
		int value;
		if (mCurrentMode == Mode.PULL_FROM_START) {
			layout = mHeaderLayout;
			// A downward pull makes mInitialMotionY - mLastMotionY negative, and min caps it at 0
			// so moving back past the start cannot scroll the other way. Example: a finger 150 px
			// below DOWN gives -150 / 2 = -75, which shows 75 px of the header.
			value = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
		} else {
			layout = mFooterLayout;
			// An upward pull gives a positive difference. max keeps it at least 0, and the
			// positive scroll reveals the footer.
			value = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
		}
		scrollTo(0, value);
		// Example: with a 60 px header, value -75 gives 75 >= 60, so releasing would refresh;
		// value -40 would not. The value != 0 test stops a zero-height layout from counting as
		// ready at rest.
		mIsReadyToRelease = value != 0 && Math.abs(value) >= layout.getContentSize();
		if (mIsReadyToRelease) {
			layout.releaseToRefresh();
		} else {
			layout.pullToRefresh();
		}
	}

	private void setRefreshing() {
		// Setting the flag first makes onInterceptTouchEvent ignore touches while the listener
		// runs and until onRefreshComplete.
		mIsRefreshing = true;
		mIsReadyToRelease = false;
		if (mCurrentMode == Mode.PULL_FROM_START) {
			mHeaderLayout.refreshing();
			// Scrolling by exactly the content height holds the header fully in view while it
			// refreshes.
			scrollTo(0, -mHeaderLayout.getContentSize());
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		} else {
			mFooterLayout.refreshing();
			scrollTo(0, mFooterLayout.getContentSize());
			if (mOnRefreshListener2 != null) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * 头部/尾部：箭头（刷新时换成进度圈）和提示文字
	 */
	private static class LoadingLayout extends FrameLayout implements ILoadingLayout {

		private final boolean mIsHeader;
		private final ImageView mHeaderImage;
		private final ProgressBar mHeaderProgress;
		private final TextView mHeaderText;
		private final TextView mSubHeaderText;
		private CharSequence mPullLabel;
		private CharSequence mRefreshingLabel;
		private CharSequence mReleaseLabel;
		/**
		 * Measured once in the constructor with no size limit. It sets both the hidden padding and
		 * the pull distance needed for release, and it never changes afterwards, even if labels or
		 * the typeface change.
		 */
		private final int mContentSize;

		LoadingLayout(Context context, boolean isHeader) {
			super(context);
			mIsHeader = isHeader;
			// Inflating into this FrameLayout attaches the layout's views as children, so the
			// findViewById calls below can find them.
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
			mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
			mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
			mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
			if (isHeader) {
				setPullLabel(context.getString(R.string.pull_to_refresh_pull_label));
				setRefreshingLabel(context.getString(R.string.pull_to_refresh_refreshing_label));
				setReleaseLabel(context.getString(R.string.pull_to_refresh_release_label));
			} else {
				setPullLabel(context.getString(R.string.pull_to_refresh_from_bottom_pull_label));
				setRefreshingLabel(context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
				setReleaseLabel(context.getString(R.string.pull_to_refresh_from_bottom_release_label));
			}
			// reset runs before measure, so the measured height reflects the idle state with the
			// arrow shown and the progress gone.
			reset();
			measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mContentSize = getMeasuredHeight();
		}

		/** 内容高度，即需要拉出的距离 */
		int getContentSize() {
			return mContentSize;
		}

		void pullToRefresh() {
			mHeaderText.setText(mPullLabel);
			// Header and footer start at opposite arrow angles; releaseToRefresh swaps the two
			// angles.
			mHeaderImage.setRotation(mIsHeader ? 0 : 180);
		}

		void releaseToRefresh() {
			mHeaderText.setText(mReleaseLabel);
			mHeaderImage.setRotation(mIsHeader ? 180 : 0);
		}

		void refreshing() {
			mHeaderText.setText(mRefreshingLabel);
			// INVISIBLE, not GONE, keeps the arrow's space, so the text does not move when the
			// progress appears.
			mHeaderImage.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		}

		void reset() {
			// pullToRefresh restores the pull label and the idle arrow angle before the arrow is
			// shown again.
			pullToRefresh();
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mHeaderText.setTypeface(tf);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mHeaderImage.setImageDrawable(drawable);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			// Labels are only stored; they appear the next time pullToRefresh, releaseToRefresh or
			// refreshing runs.
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubHeaderText.setText(label);
			// Only this call makes the sub text visible; until a label is set it keeps whatever
			// visibility the layout declares.
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}
}
