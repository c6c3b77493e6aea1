/*
 * Shows OrdersPaymentMethodBean payment options from the list given to the constructor, which is
 * held as passed in. Each row has a network image, a name, a description and an icon. getView
 * loads the image through the global loader and disables the icon for the default method. It also
 * records the row's payconfig id in a field. setType stores a PayType callback in a static field
 * shared by all instances.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersPaymentMethodBean;
import com.pelratix.qixian.ui.activity.ApplicationData;

import java.util.List;

public class PayListAdapter extends BaseAdapter {

    private Context context;

    private List<OrdersPaymentMethodBean> list;

    private String payconfigId;

    public PayListAdapter(Context context, List<OrdersPaymentMethodBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrdersPaymentMethodBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_list, null);
            ViewHoder viewHoder = new ViewHoder();
            viewHoder.iv_img_pay = (NetworkImageView) convertView.findViewById(R.id.iv_img_pay);
            viewHoder.list_item_adress_icon = (ImageView) convertView.findViewById(R.id.list_item_adress_icon);
            viewHoder.fanghsi_tv_pay = (TextView) convertView.findViewById(R.id.fanghsi_tv_pay);
            viewHoder.tv_jieshao = (TextView) convertView.findViewById(R.id.tv_jieshao);
            convertView.setTag(viewHoder);
        }
        ViewHoder viewHoder = (ViewHoder) convertView.getTag();
        viewHoder.fanghsi_tv_pay.setText(getItem(position).getPayconfigName());
        viewHoder.tv_jieshao.setText(getItem(position).getPayconfigDescript());
        ApplicationData.m_GlobalContext.setImageView(viewHoder.iv_img_pay, getItem(position).getPayconfigImg());
        // Both branches set the enabled state, so a recycled row never carries over the previous
        // item's state.
        if (getItem(position).isDefault()) {
            viewHoder.list_item_adress_icon.setEnabled(false);
        } else {
            viewHoder.list_item_adress_icon.setEnabled(true);
        }
        // This is overwritten on every bind, so it holds the id of the row bound most recently.
        payconfigId = getItem(position).getPayconfigId();
        return convertView;
    }

    /**
     * view初始化操作
     * 
     */
    class ViewHoder {
        private NetworkImageView iv_img_pay;
        private ImageView list_item_adress_icon;
        private TextView fanghsi_tv_pay;
        private TextView tv_jieshao;
    }

    private static PayType type;

    public interface PayType {
        public void getType(String type);
    }

    public void setType(PayType type) {
        // The field is static, so setting it on one adapter replaces the callback for every
        // instance.
        PayListAdapter.type = type;
    }

}
