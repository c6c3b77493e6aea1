/*
 * Shows a given QR code bitmap in the diaolog_erweima layout inside a dialog styled TANCStyle. The
 * Builder keeps the bitmap, and create puts it into the ImageView with id message.
 */
package com.pelratix.qixian.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelratix.qixian.R;

/**
 * 二维码弹窗：显示券码的二维码图片（布局 diaolog_erweima），点外面关闭
 */
public class CustomDialogErWeiMa extends Dialog {

	public CustomDialogErWeiMa(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private Bitmap qrCode;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Takes the bitmap to show. If this is never called, create sets a null bitmap and the
		 * image view shows nothing.
		 */
		public Builder setMessage(Bitmap qrCode) {
			this.qrCode = qrCode;
			return this;
		}

		public CustomDialogErWeiMa create() {
			CustomDialogErWeiMa dialog = new CustomDialogErWeiMa(context, R.style.TANCStyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.diaolog_erweima, null);
			((ImageView) layout.findViewById(R.id.message)).setImageBitmap(qrCode);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
