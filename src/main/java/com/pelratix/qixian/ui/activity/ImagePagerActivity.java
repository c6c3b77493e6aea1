/*
 * Full-screen image viewer: a ViewPager holds one fragment per URL from the image_urls extra,
 * opens at image_index, and shows a current/total indicator. Both initData and the page-change
 * listener call updateIndicator, so the label is right on open and after each swipe.
 */
package com.pelratix.qixian.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelratix.qixian.R;

/**
 * 图片浏览：左右滑动查看大图，底部显示 当前/总数
 * extras: "image_urls" (String[])，"image_index" (int，打开时显示第几张)
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager mPager;
	private TextView mTv_Indicator;
	private String[] mUrls;
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		mUrls = getIntent().getStringArrayExtra("image_urls");
		// Defaults to 0. ViewPager clamps an out-of-range index to a valid page, which is why the
		// indicator reads getCurrentItem instead of this value.
		mIndex = getIntent().getIntExtra("image_index", 0);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mTv_Indicator = (TextView) findViewById(R.id.indicator);
	}

	@Override
	protected void initData() {
		mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		mPager.setCurrentItem(mIndex);
		updateIndicator(mPager.getCurrentItem());
	}

	@Override
	protected void registerListener() {
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	private void updateIndicator(int position) {
		// Positions are zero-based, so with 5 URLs, position 2 is passed to the format string as 3
		// and 5.
		mTv_Indicator.setText(getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount()));
	}

	/**
	 * A state adapter destroys fragments far from the current page and keeps only their saved
	 * state, so large images are not all held at once.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A missing extra gives an empty pager instead of failing here.
			return mUrls == null ? 0 : mUrls.length;
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(mUrls[position]);
		}
	}

	/**
	 * 单张大图，加载时显示进度
	 */
	public static class ImageDetailFragment extends Fragment {

		private String mImageUrl;

		/**
		 * The URL travels in the arguments bundle, so it survives when the system recreates the
		 * fragment through its no-argument constructor.
		 */
		public static ImageDetailFragment newInstance(String imageUrl) {
			ImageDetailFragment f = new ImageDetailFragment();
			Bundle args = new Bundle();
			args.putString("url", imageUrl);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mImageUrl = getArguments().getString("url");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) v.findViewById(R.id.image);
			// Declared final so the loading listener can toggle it.
			final ProgressBar loading = (ProgressBar) v.findViewById(R.id.loading);
			// 图片为空或加载失败时显示默认图（ApplicationData.settingImageloader）
			ImageLoader.getInstance().displayImage(mImageUrl, image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					loading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The progress bar is hidden on both failure and completion.
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}
			});
			return v;
		}
	}
}
