/*
 * Binds logistics tracking entries as a vertical timeline, splitting each entry's time string
 * across two text views and hiding the connector line under the last entry.
 */
package com.ds.taitiao.adapter.mine.order;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.mine.order.LogisticsBean;

import java.util.List;

/**
* 物流详情适配器
**/
public class LogisticsAdapter extends BaseQuickAdapter<LogisticsBean,BaseViewHolder> {


    public LogisticsAdapter(int layoutResId, @Nullable List<LogisticsBean> data) {

        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsBean item) {

        TextView tvTime1=helper.getView(R.id.tv_time1);
        TextView tvTime2=helper.getView(R.id.tv_time2);
        TextView tvContent=helper.getView(R.id.tv_content);
        View line=helper.getView(R.id.line);

        String timeStr = item.getTimeStr();
        // The time string is split on single spaces and must not be null. For "A B", tvTime1 shows
        // "B" and tvTime2 shows "A". A string without a space, including an empty one, yields one
        // part, shown in tvTime2; three or more parts blank both.
        String[] split = timeStr.split(" ");
        if (split!=null&&split.length==2){

            tvTime1.setText(split[1]);
            tvTime2.setText(split[0]);

        }else if (split.length==1){

            tvTime1.setText("");
            tvTime2.setText(split[0]);
        }else {

            tvTime1.setText("");
            tvTime2.setText("");

        }

        // A null content binds as empty text so a recycled row does not keep old content.
        tvContent.setText(item.getContent()==null?"":item.getContent());

        //每个条目绑定数据时判断是否是最后一个条目，如果是，就隐藏下方的竖线
        if (helper.getAdapterPosition()==getData().size()-1){

            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);

        }
    }
}
