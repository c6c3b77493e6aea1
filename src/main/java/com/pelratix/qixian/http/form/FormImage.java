/*
 * Describes one image part of a multipart upload, with a fixed field name, file name and JPEG
 * type, and produces its bytes on demand.
 */
package com.pelratix.qixian.http.form;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 上传的图片（multipart 里的一段）
 */
public class FormImage {

	private Bitmap mBitmap;

	public FormImage(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/** 表单字段名 */
	public String getName() {
		return "file";
	}

	public String getFileName() {
		return "image.jpg";
	}

	public String getMime() {
		return "image/jpeg";
	}

	/** 图片压成 jpeg 后的字节 */
	public byte[] getValue() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100, and the bitmap is recompressed on every call.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return bos.toByteArray();
	}
}
