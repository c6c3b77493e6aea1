/*
 * Lists order coupons as rows showing a code and a status, with a QR button on each row. getView
 * reuses a row only when its tag is a CategoryItemViewHolder, and on each bind it attaches a new
 * click listener that captures the row's position. A tap encodes that coupon's qrcode text into a
 * bitmap with QrUtil and shows it in a CustomDialogErWeiMa. An empty qrcode shows a toast instead.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersCouponBean;
import com.pelratix.qixian.ui.dialog.CustomDialogErWeiMa;
import com.pelratix.utils.QrUtil;
import com.pelratix.utils.Tools;

public class xiaofeiquanAdapter extends BaseResultAdapter<OrdersCouponBean> {
	private Context context;

	private LayoutInflater mInflater;

	public xiaofeiquanAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The tag check means a recycled view of another type is inflated again rather than cast.
		if (convertView == null
				|| !(convertView.getTag() instanceof CategoryItemViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.xiaofeiquan_list_catagary, null);
			CategoryItemViewHolder holder = new CategoryItemViewHolder();
			holder.orders_phone_quanma = (TextView) convertView
					.findViewById(R.id.orders_phone_quanma);
			holder.orders_xiaofeiquan_status = (TextView) convertView
					.findViewById(R.id.orders_xiaofeiquan_status);
			holder.orders_xiaofeiquan_erweima = (TextView) convertView
					.findViewById(R.id.orders_xiaofeiquan_erweima);
			convertView.setTag(holder);
		}

		CategoryItemViewHolder holder = (CategoryItemViewHolder) convertView
				.getTag();

		holder.orders_phone_quanma.setText(mItems.get(position).getCodenum());
		holder.orders_xiaofeiquan_status.setText(mItems.get(position)
				.getStatus());

		// 二维码点击事件
		holder.orders_xiaofeiquan_erweima
				.setOnClickListener(new View.OnClickListener() {
					// This field holds the bitmap from the latest tap. It belongs to this
					// listener, so each bind's new listener starts with it null.
					private Bitmap qrCodeBitmap;

					@Override
					public void onClick(View v) {
						// The final position is captured at bind time, so a tap calls
						// get(position) and reads whatever item sits at that index when the tap
						// happens.
						if (!Tools
								.isEmpty(mItems.get(position).getQrcode())) {
							try {
								qrCodeBitmap = QrUtil.Create2DCode(mItems
										.get(position).getQrcode());
							} catch (WriterException e) {
								e.printStackTrace();
							}
							CustomDialogErWeiMa.Builder builder = new CustomDialogErWeiMa.Builder(context);
							builder.setMessage(qrCodeBitmap);
							builder.create().show();
						} else {
							Tools.showToast("生成二维码失败，请稍后再试", false);
						}
					}
				});

		return convertView;
	}

	private static final class CategoryItemViewHolder {
		private TextView orders_phone_quanma;// 券码
		private TextView orders_xiaofeiquan_status;// 状态
		private TextView orders_xiaofeiquan_erweima;// 二维码

	}
}
