/*
 * Fills each cell of the other-login grid from its LoginMenuItem, reusing recycled cells. The item
 * list is kept by reference, so changes to it show up once the grid redraws.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.entity.LoginMenuItem;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * The other-login grid: each cell shows an entry's icon and title.
 */
public class LoginMenuItemAdapter extends BaseAdapter {
    /**
     * Used to inflate new cells and to look up the layout and view ids by name.
     */
    private final Context context;
    private final List<LoginMenuItem> items;

    public LoginMenuItemAdapter(Context context, List<LoginMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LoginMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has the right layout, so only a missing one is inflated; both
        // cases then get their icon and title overwritten.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "cs_item_login_menu"), parent, false);
        LoginMenuItem item = items.get(position);
        ((ImageView) view.findViewById(ResourceUtil.getId(context, "iv_login_menu_icon"))).setImageResource(item.getIconId());
        ((TextView) view.findViewById(ResourceUtil.getId(context, "tv_login_menu_title"))).setText(item.getTitle());
        return view;
    }
}
