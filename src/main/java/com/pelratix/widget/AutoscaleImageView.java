/*
 * Measures a Volley NetworkImageView so its height follows the loaded image's aspect ratio at the
 * width the parent gives. Until a drawable with a known width is set, it measures as usual.
 */
package com.pelratix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 宽度占满，高度按图片宽高比缩放的网络图片
 */
public class AutoscaleImageView extends NetworkImageView {

	public AutoscaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: a width of 1080 and a 600x300 image give 1080*300/600 = 540; integer math
			// truncates any fraction.
			int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
