/*
 * Lists the user's orders with each one's number, time, total and status text. The status, cut by
 * Tools.getSubString at ".", decides which of the cancel and pay buttons appear and what the pay
 * button says. Both buttons carry the row's order in their tag and share this adapter as click
 * listener. Cancel and confirm receipt go to the PublicParentInterBack set through
 * setBackInterFace, while paying opens PayActivity directly.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.MyOrderBean;
import com.pelratix.qixian.ui.activity.PayActivity;
import com.pelratix.utils.Tools;

/**
 * 我的订单列表：订单号、时间、状态、合计。
 * 待付款的订单可取消、去付款；待收货的订单可确认收货。取消和确认收货回调给界面处理。
 */
public class OrderAllAdapter extends BaseResultAdapter<MyOrderBean> implements View.OnClickListener {

	/** 订单状态：待付款 */
	public String m_StrOrderType_NoPay = "1";
	/** 订单状态：待收货 */
	public String m_StrOrderType_NoGoods = "2";
	/** 订单状态：待消费 */
	private String m_StrOrderType_NoConsume = "3";
	/** 订单状态：待评价 */
	private String m_StrOrderType_NoEvaluate = "4";
	/** 订单状态：退款 */
	private String m_StrOrderType_Refulse = "5";

	/**
	 * onClick calls this for cancel and confirm receipt, so setBackInterFace must run before the
	 * list can be tapped.
	 */
	private PublicParentInterBack mInter;

	public OrderAllAdapter(Context context) {
		super(context);
	}

	public void setBackInterFace(PublicParentInterBack inter) {
		mInter = inter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_owner_order, null);
			holder = new ViewHoder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_order_all = (TextView) convertView.findViewById(R.id.tv_order_all);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.shoping_tv_quxiao);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.shoping_tv_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		MyOrderBean info = mItems.get(position);
		holder.tv_content.setText("订单号：" + info.getOrderSn());
		holder.tv_order_time.setText(info.getCreateTime());
		Tools.setTextViewComm(holder.tv_order_all, "合计：", info.getTotalPrice(), "");
		// 行会复用，tag 每次换成当前位置的订单
		holder.tv_cancel.setTag(info);
		holder.tv_pay.setTag(info);
		holder.tv_cancel.setOnClickListener(this);
		holder.tv_pay.setOnClickListener(this);

		// Compared as text against the codes above, so "1" means awaiting payment. onClick cuts
		// the status the same way, which keeps both places in step.
		String status = Tools.getSubString(info.getOrderStatus(), ".");
		// Both buttons start hidden on every bind, so a recycled row from an unpaid order does not
		// keep its buttons when it shows a refunded one.
		holder.tv_cancel.setVisibility(View.GONE);
		holder.tv_pay.setVisibility(View.GONE);
		if (m_StrOrderType_NoPay.equals(status)) {
			holder.tv_status.setText("待付款");
			holder.tv_cancel.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.VISIBLE);
			holder.tv_pay.setText("去付款");
		} else if (m_StrOrderType_NoGoods.equals(status)) {
			holder.tv_status.setText("待收货");
			holder.tv_pay.setVisibility(View.VISIBLE);
			holder.tv_pay.setText("确认收货");
		} else if (m_StrOrderType_NoConsume.equals(status)) {
			holder.tv_status.setText("待消费");
		} else if (m_StrOrderType_NoEvaluate.equals(status)) {
			holder.tv_status.setText(R.string.orders_wait_say);
		} else if (m_StrOrderType_Refulse.equals(status)) {
			holder.tv_status.setText("退款");
		} else {
			// An unknown status clears the text rather than leaving the previous item's status on
			// a reused row.
			holder.tv_status.setText("");
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag was set during the latest bind, so it is the order now shown in the clicked row
		// even after reuse.
		MyOrderBean info = (MyOrderBean) v.getTag();
		switch (v.getId()) {
		case R.id.shoping_tv_quxiao:// 取消订单
			mInter.onBackActivity(v, info);
			break;
		case R.id.shoping_tv_pay:
			// The pay button serves two states: for status "1" it means pay, and for "2" it means
			// confirm receipt. getView hides it for every other status, so the else branch only
			// sees confirm receipt.
			if (m_StrOrderType_NoPay.equals(Tools.getSubString(info.getOrderStatus(), "."))) {
				// 去付款：支付界面按订单重新取支付方式
				Bundle bundle = new Bundle();
				bundle.putString("isMailBean", "3");
				bundle.putSerializable("orderid_id", info);
				Tools.intentClass(mContext, PayActivity.class, bundle);
			} else {// 确认收货
				mInter.onBackActivity(v, info);
			}
			break;
		default:
			break;
		}
	}

	class ViewHoder {
		TextView tv_content;
		TextView tv_status;
		TextView tv_order_time;
		TextView tv_order_all;
		TextView tv_cancel;
		TextView tv_pay;
	}
}
