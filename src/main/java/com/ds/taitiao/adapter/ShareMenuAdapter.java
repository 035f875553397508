/*
 * Grid adapter for one page of share items. Several instances can share one list, each with its
 * own page number, and each shows a window of that list.
 */
package com.ds.taitiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.bean.MenuIconBean;

import java.util.List;

/**
 * 分享菜单一页的适配器：第page页显示list中从page * pageSize起的至多pageSize项
 */
public class ShareMenuAdapter extends BaseAdapter {

    private Context context;
    private List<MenuIconBean> list;
    private int page;
    private int pageSize;

    public ShareMenuAdapter(Context context, List<MenuIconBean> list, int page, int pageSize) {
        this.context = context;
        this.list = list;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // For example, with 10 items and pageSize 8, page 0 gets min(8, 10) = 8, page 1 gets
        // min(8, 2) = 2, and page 2 gets -6, which is clamped to 0.
        return Math.max(0, Math.min(pageSize, list.size() - page * pageSize));
    }

    @Override
    public MenuIconBean getItem(int position) {
        // position counts from the start of this page. With page 1 and pageSize 8, position 0
        // reads list index 8.
        return list.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index in the list, so ids stay unique across pages.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its inflated layout, and only the icon and name are set again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_menu, parent, false);
        }
        MenuIconBean item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        return convertView;
    }
}
