/*
 * Renders the filter titles along the top of the order screen, each with its name and an underline
 * shown only for the entry whose check flag is set; the caller decides which entry is checked by
 * changing the CommonBean items and refreshing the adapter.
 */
package com.ds.taitiao.adapter.mine.order;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.CommonBean;

import java.util.List;

/**
 * 顶部筛选title
 */

public class OrderTopAdapter extends BaseQuickAdapter<CommonBean,BaseViewHolder> {

    public OrderTopAdapter(int layoutResId, @Nullable List<CommonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item) {
        TextView mTvNAme = helper.getView(R.id.tv_name);
        View mVLine      = helper.getView(R.id.line);

        mTvNAme.setText(null == item.getName() ? "" : item.getName());

        // Both branches are needed because rows are recycled, and GONE removes the underline from
        // the layout instead of only hiding it.
        if (item.isCheck()) {
            mVLine.setVisibility(View.VISIBLE);
        } else {
            mVLine.setVisibility(View.GONE);
        }
    }

}
