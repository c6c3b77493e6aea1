/*
 * Lists OrdersPaymentBean records from the inherited item list as rows of three text fields.
 * getView inflates pay_info_list only when there is no recycled row or the row's tag is not this
 * adapter's holder. It then reads the holder back from the tag and fills in the payment time, the
 * method name and the trade number. getCount and getItem read the list directly, so a null list
 * would throw.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersPaymentBean;

public class PayInfoListAdapter extends BaseResultAdapter<OrdersPaymentBean> {

    private Context context;

    private LayoutInflater mInflater;

    public PayInfoListAdapter(Context context) {
        super(context);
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
        // The row position doubles as its id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemViewHolder holder = null;
        // The instanceof test rejects a recycled view whose tag holds some other type, which keeps
        // the cast a few steps later from throwing ClassCastException.
        if (convertView == null || !(convertView.getTag() instanceof CategoryItemViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_info_list, null);
            holder = new CategoryItemViewHolder();
            holder.orders_pay_data_day = (TextView) convertView.findViewById(R.id.orders_pay_data_day);
            holder.orders_pay_price = (TextView) convertView.findViewById(R.id.orders_pay_price);
            holder.orders_pay_fangshi = (TextView) convertView.findViewById(R.id.orders_pay_fangshi);

            convertView.setTag(holder);
        }

        // The holder is read from the tag for both new and recycled rows, so one code path fills
        // every row.
        holder = (CategoryItemViewHolder) convertView.getTag();
        holder.orders_pay_data_day.setText(mItems.get(position).getPaytime());
        holder.orders_pay_fangshi.setText(mItems.get(position).getPayconfigName());
        holder.orders_pay_price.setText(mItems.get(position).getTradeNo());
        return convertView;
    }

    private static final class CategoryItemViewHolder {
        LinearLayout ll;
        RatingBar rt_Bar;
        ImageView shoping_iv_img;

        TextView orders_pay_data_day;
        TextView orders_pay_price;
        TextView orders_pay_fangshi;

    }

}
