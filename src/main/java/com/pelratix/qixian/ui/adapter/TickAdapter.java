/*
 * Lists ticket products as rows with a name and a price, and sends two kinds of taps from each row
 * through one onClick on the adapter. A tap on the details area shows the host activity's dialog
 * and then calls the PublicParentInterBack set by setInterFace. A tap on the buy button opens the
 * order submission screen when a token is present, and the login screen when it is not. Both click
 * targets carry their row's ComProductBean as their view tag. getView rewrites that tag on every
 * bind, so a recycled row hands over the item it now shows.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComProductBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.utils.Tools;

/**
 * 门票adapter
 *
 */
public class TickAdapter extends BaseResultAdapter<ComProductBean> implements android.view.View.OnClickListener
{
    private Context context;
    private BaseActivity baseActivity;
    /**
     * This callback is optional. Until setInterFace is called it stays null, and taps on the
     * details area are ignored.
     */
    private PublicParentInterBack mInter;

    public TickAdapter(Context context, BaseActivity baseActivity)
    {
        super(context);
        this.context = context;
        this.baseActivity = baseActivity;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.scene_area_details_tick_item, null);
            ViewHoder holder = new ViewHoder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tick_item_tv_type);
            holder.tv_condition = (TextView) convertView.findViewById(R.id.tick_item_tv_condition);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tick_item_tv_price);
            holder.tv_old_price = (TextView) convertView.findViewById(R.id.tick_item_tv_old_price);
            holder.tv_lessen = (TextView) convertView.findViewById(R.id.tick_item_tv_lessen);
            holder.liner_left = (LinearLayout) convertView.findViewById(R.id.tick_item_liner_details);
            holder.liner_right = (LinearLayout) convertView.findViewById(R.id.tick_item_liner_pay);
            holder.btn_buy = (Button) convertView.findViewById(R.id.tick_item_btn_buy);
            holder.btn_buy.setTag(mItems.get(position));
            convertView.setTag(holder);
        }
        ViewHoder holder = (ViewHoder) convertView.getTag();
        // Listeners are set again on every bind, which just replaces the previous one. onClick
        // tells the two targets apart by view id.
        holder.liner_left.setOnClickListener(this);
        holder.btn_buy.setOnClickListener(this);
        holder.liner_left.setTag(mItems.get(position));
        holder.btn_buy.setTag(mItems.get(position));
        holder.tv_type.setText(mItems.get(position).getName());
        Tools.setTextViewComm(holder.tv_price, "", mItems.get(position).getPrice(), "");

        return convertView;
    }


    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        switch(viewId)
        {
        case R.id.tick_item_liner_details:
            // With no callback registered, the dialog is not shown either, so the dialog only
            // opens when a receiver exists to take the tapped item.
            if(mInter != null)
            {
                baseActivity.showDialog();
                mInter.onBackActivity(v, v.getTag());
            }

            break;
        case R.id.tick_item_btn_buy:
            // A non-empty token from HttpMain serves as the login check. The cast relies on
            // getView having tagged the button with a ComProductBean.
            if(!Tools.isEmpty(HttpMain.getToken()))
            {
                gotoActivity(MerchantSubmitOdersActivity.class, (ComProductBean)v.getTag());
            }
            else
            {
                Tools.intentClass(context, NoLoginActivity.class, null);
            }
            break;

        default:
            break;
        }
    }


    // 跳转到提交订单页面
    private void gotoActivity(Class<?> cls, ComProductBean info)
    {

        // The order screen receives the product id, name and price as strings, a fixed quantity of
        // 1, and an empty tag, under these keys.
        Bundle bundle = new Bundle();
        bundle.putString("product_id", info.getId());
        bundle.putString("product_name", info.getName());
        bundle.putString("product_count", "1");
        bundle.putString("price", info.getPrice());
        bundle.putString("tag", "");
        Tools.intentClass(mContext, cls, bundle);
    }


    public void setInterFace(PublicParentInterBack inter)
    {
        mInter = inter;
    }


    class ViewHoder
    {
        private TextView tv_type;// 门票type
        private TextView tv_condition;// 门票条件
        private TextView tv_price;// 现价
        private TextView tv_old_price;// 原价
        private TextView tv_lessen;// 减价
        private TextView tv_item6;
        private LinearLayout liner_left;
        private LinearLayout liner_right;
        Button btn_buy;// 购票
    }

}
