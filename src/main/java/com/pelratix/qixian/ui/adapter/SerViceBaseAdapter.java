/*
 * Shows hotel service settings as grid cells. The list holds keys, and each key is looked up in
 * the map to get a HotelDetailsServiceBean whose drawable id and name fill the cell. Both
 * collections are held as passed in and are not copied. setItems refills that same list instance
 * instead of replacing it, then notifies the view so the grid redraws.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.HotelDetailsServiceBean;

import java.util.List;
import java.util.Map;

/**
 * 
 * Description：酒店的服务设置
 * 
 */
public class SerViceBaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;
    private Map<String, HotelDetailsServiceBean> mMaps;

    public SerViceBaseAdapter(Context context, List<String> data,
            Map<String, HotelDetailsServiceBean> maps) {
        this.mContext = context;
        this.mData = data;
        this.mMaps = maps;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.pop_gridview_item, null);
            ViewHoder hoder = new ViewHoder();
            hoder.tv_Name = (TextView) convertView
                    .findViewById(R.id.pop_grid_name);
            hoder.img_Icon = (ImageView) convertView
                    .findViewById(R.id.pop_grid_icon);
            convertView.setTag(hoder);
        }

        ViewHoder hoder = (ViewHoder) convertView.getTag();
        // A null key, or a key with no map entry, leaves the cell unbound, so a recycled cell
        // keeps the icon and name it showed before.
        if (mData.get(position) != null) {
            HotelDetailsServiceBean info = mMaps.get(mData.get(position));
            if (info != null) {
                hoder.img_Icon.setImageResource(info.getImg());
                hoder.tv_Name.setText(info.getName());
            }
        }

        return convertView;
    }

    public void setItems(List<String> data) {
        // Clear-then-add mutates the list object the caller passed to the constructor, so the
        // caller sees the change too. If data is that same list, clear empties it first and the
        // grid ends up empty.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHoder {
        private ImageView img_Icon;
        private TextView tv_Name;
    }

}
