/*
 * Fills one system-message row with a fixed default icon, the title, the add time as formatted by
 * TimeUtil.getTime, and the intro text; a null title or intro is shown as an empty string.
 */
package com.ds.taitiao.adapter.message;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.message.SystemMessageBean;
import com.ds.taitiao.util.TimeUtil;

import java.util.List;

public class MessageSystemAdapter extends BaseQuickAdapter<SystemMessageBean, BaseViewHolder> {
    public MessageSystemAdapter(int layoutResId, @Nullable List<SystemMessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvIntroduce = helper.getView(R.id.tv_content);
        // The icon is set on every bind because all system messages share one image, and this also
        // resets a recycled row's image.
        ivImage.setImageResource(R.mipmap.icon_system_default);

        tvTitle.setText(item.getTitle()==null?"":item.getTitle());
        tvTime.setText(TimeUtil.getTime(item.getAdd_time()));
        tvIntroduce.setText(item.getIntroduce()==null?"":item.getIntroduce());
    }
}
