/*
 * Draws the view's current image cropped into a circle, with an optional ring around it. The
 * constructor reads the border attributes once into the border paint. On every draw, onDraw asks
 * getBitmap for a bitmap and builds a fresh BitmapShader scaled and centred for the current size.
 * It fills the inner circle with that shader and strokes the ring last, so the ring sits on top.
 * Nothing is drawn while the view has no size or no drawable.
 */
package com.pelratix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;

/**
 * 圆形网络图片：图片按 centerCrop 画在圆里，外面一圈边框
 * （border_width、border_color；border_overlay 为 true 时边框压在图片上）
 */
public class CircleImageView extends NetworkImageView {

	private final Paint mBitmapPaint = new Paint();
	private final Paint mBorderPaint = new Paint();
	/**
	 * Reused on every draw; setScale replaces the whole matrix, so no translation from an earlier
	 * draw carries over.
	 */
	private final Matrix mShaderMatrix = new Matrix();

	private int mBorderWidth;
	private int mBorderColor;
	private boolean mBorderOverlay;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		a.recycle();

		mBitmapPaint.setAntiAlias(true);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The circle fits the shorter side: a 200×120 view gives outRadius 60, and a 4 px border
		// that does not overlay leaves an image radius of 56.
		float outRadius = Math.min(getWidth(), getHeight()) / 2f;
		// 图片半径：边框不压图时让出边框宽度
		float radius = mBorderOverlay ? outRadius : outRadius - mBorderWidth;

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger ratio makes the bitmap cover the full diameter, as centerCrop does. A 100×50
		// bitmap in a 112 px diameter gets max(1.12, 2.24) = 2.24, so it becomes 224×112 and its
		// sides overflow.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap on the view. With the numbers above, cx 100 and cy 60, the
		// offsets are 100 − 112 = −12 and 60 − 56 = 4.
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);

		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so radius outRadius − width/2 keeps the whole ring
			// inside the view. With outRadius 60 and width 4 the circle is drawn at 58 and the
			// ring covers 56 to 60.
			canvas.drawCircle(cx, cy, outRadius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	/**
	 * 取出 drawable 的位图；不是位图的 drawable 按控件大小画成位图
	 */
	private Bitmap getBitmap(Drawable drawable) {
		// Without a size no bitmap can be made, and onDraw then draws nothing.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Any other drawable is rendered into a new bitmap of the full view size on each call.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
