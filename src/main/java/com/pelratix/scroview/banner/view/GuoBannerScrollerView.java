/*
 * Auto-playing image banner: a FrameLayout holding a WiyunViewPager and a row of indicator dots.
 * setDatas hands the list to a ViewPagerAdapter whose page count is endless, so page positions map
 * to items and dots by modulo. A background thread started in the constructor sends a message
 * every five seconds to a Handler, which advances one page. The isPlay flag gates that advance: it
 * is cleared while the user drags and set again when the pager goes idle. isLoop keeps the thread
 * alive. Item clicks from the adapter are forwarded to the listener set with setOnItemClick.
 */
package com.pelratix.scroview.banner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelratix.qixian.R;

import java.util.List;

public class GuoBannerScrollerView extends FrameLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		WiyunScrollerClickItemLister {

	private Context mContext;
	private WiyunViewPager mViewPager;
	private LinearLayout mLinearLayout;
	/**
	 * Index of the highlighted dot, kept as pos % size so it stays in 0..size-1; onPageSelected
	 * resets this dot before lighting the next one.
	 */
	private int previousSelectPosition = 0;
	private boolean isLoop;
	private boolean isPlay;
	private List<?> imageUrlList;
	private WiyunScrollerClickItemLister mLister = null;
	/**
	 * When true, the page-scroll callbacks log at error level.
	 */
	private static boolean SCR_BUG = false;

	public GuoBannerScrollerView(Context context) {
		this(context, null);
	}

	public GuoBannerScrollerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuoBannerScrollerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		// initView must run first, because prepareData and the timer's handler both use mViewPager.
		initView();
		initData();
		// The play thread starts before any data exists; its ticks do nothing until setDatas
		// supplies a non-empty list.
		startAutoPlay();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.wiyun_banner_scrollview,
				this);
		mLinearLayout = (LinearLayout) findViewById(R.id.guocao_llpoint);
		mViewPager = (WiyunViewPager) findViewById(R.id.guocao_viewpager);

		mViewPager.setNestParent(this);

		mViewPager.setOnPageChangeListener(this);
	}

	private void initData() {

		isLoop = true;
		isPlay = true;

	}

	/**
	 * A null list is ignored and the current pages stay; any other list, even an empty one,
	 * rebuilds the adapter and the dots.
	 */
	public void setDatas(List<?> list) {
		if (list != null) {
			this.imageUrlList = list;
			prepareData();
		}
	}

	public void setOnItemClick(WiyunScrollerClickItemLister l) {
		this.mLister = l;
	}

	@SuppressLint("NewApi")
	private void prepareData() {

		if (mLinearLayout != null) {
			mLinearLayout.removeAllViews();
		}
		// The old dots were just removed, so the highlight index must restart at zero before
		// onPageSelected reads it.
		previousSelectPosition = 0;
		mViewPager.setAdapter(new ViewPagerAdapter(imageUrlList, mContext,
				true, this));

		if (imageUrlList != null && imageUrlList.size() > 0) {
			for (int i = 0; i < imageUrlList.size(); i++) {
				ImageView view = new ImageView(mContext);

				view.setBackground(getResources().getDrawable(
						R.drawable.slide_adv_normal));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not dp.
				lp.setMargins(8, 5, 8, 5);

				view.setLayoutParams(lp);

				mLinearLayout.addView(view);

			}

			// Starting at page 100 leaves room to swipe backwards; that page shows item 100 %
			// size, e.g. item 1 for three images.
			mViewPager.setCurrentItem(100);
		}
	}

	public void startAutoPlay() {

		final long starttime = System.currentTimeMillis();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop ends only after setIsLoop(false); the thread then exits at its next
				// check.
				while (isLoop) {
					if (isPlay) {

						Log.d("轮播图的刷新时间",
								(System.currentTimeMillis() - starttime) + "秒");

						SystemClock.sleep(5 * 1000);
						// Re-checked after the sleep, so a drag that began during the five seconds
						// cancels this tick.
						if (isPlay) {
							handler.sendEmptyMessage(0);
						}
					} else {
						// Paused (a drag, or the screen in the background): wait instead of
						// spinning until play resumes.
						SystemClock.sleep(100);
					}
				}
			}
		}).start();

	}

	/**
	 * Created without a Looper argument, so handleMessage runs on the thread that constructed the
	 * view, not on the play thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (imageUrlList != null && imageUrlList.size() > 0)
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		};
	};

	@Override
	public void onPageScrollStateChanged(int state) {

		if (SCR_BUG)
			Log.e("onPageScrollStateChanged", "msg" + state);

		// Dragging pauses autoplay and going idle resumes it; the settling state leaves isPlay
		// unchanged.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isPlay = false;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			isPlay = true;
		}

		/**
		 * 0：什么都没做。 1：开始滑屏，指的是降动作开始，但是滑页还没有滚动。 2正在滑动，你翻过去了。
		 */
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		if (SCR_BUG)
			Log.e("onPageScrolled", "msg");

	}

	@Override
	public void onPageSelected(int pos) {

		int adsSize = imageUrlList.size();

		if (adsSize > 0 && mLinearLayout != null
				&& mLinearLayout.getChildAt(previousSelectPosition) != null) {

			mLinearLayout.getChildAt(previousSelectPosition)
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.slide_adv_normal));
			// Maps the endless page index to a dot: with 4 images, page 102 lights dot 2.
			mLinearLayout
					.getChildAt(pos % adsSize)
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.slide_adv_selected));

			previousSelectPosition = pos % adsSize;
		}

	}

	/**
	 * Passing false ends the play thread; setting it true later does not revive that thread, so
	 * startAutoPlay must be called again.
	 */
	public void setIsLoop(boolean isloop) {
		this.isLoop = isloop;
	}

	/**
	 * Lets the host pause or resume playback; the next drag or idle state overrides this value.
	 */
	public void setIsPlay(boolean isplay) {
		this.isPlay = isplay;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Called by the adapter's image click listener with an index already reduced modulo the list
	 * size.
	 */
	@Override
	public void onClickItem(int pos) {
		if (mLister != null) {
			mLister.onClickItem(pos);
		}

	}

	@Override
	public void onClickItem(Object object) {

	}

	/**
	 * Scroller whose startScroll ignores any requested duration and always animates over
	 * mDuration, 1500 ms unless changed.
	 */
	public class FixedSpeedScroller extends Scroller {
		private int mDuration = 1500;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		public void setmDuration(int time) {
			mDuration = time;
		}

		public int getmDuration() {
			return mDuration;
		}
	}

}
