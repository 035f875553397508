/*
 * Binds a grid of order photos whose last row is always the add button, drawn with the add icon
 * and no delete badge. Other rows load the photo named by their bean, and their delete badge
 * removes that row from the data.
 */
package com.ds.taitiao.adapter.mine.order;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.CommonBean;
import com.ds.taitiao.util.GlideUtils;

import java.util.List;

/**
* 订单添加图片适配器，最后一个条目为添加按钮
**/
public class OrderAddPhotoAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    public OrderAddPhotoAdapter(int layoutResId, @Nullable List<CommonBean> data) {

        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper,final CommonBean item) {

        final ImageView ivImage=helper.getView(R.id.iv_image);
        ImageView ivDelete=helper.getView(R.id.iv_delete);

        // The last data entry is treated as the add slot whatever it holds, so the data list must
        // end with a placeholder entry.
        if (getData().size()-1==helper.getAdapterPosition()){

            ivDelete.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.mipmap.icon_order_add_photo);

        }else {
            ivDelete.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getName())){

                ivImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext,item.getName(),ivImage,true);
            }else {
                // INVISIBLE rather than GONE keeps the cell's space when no image name is set.
                ivImage.setVisibility(View.INVISIBLE);
            }
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time, so earlier removals do not shift it; a
                // negative value means the holder is no longer bound to a row, and nothing is
                // removed.
                int position = helper.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                getData().remove(position);
                notifyItemRemoved(position);
            }
        });
    }
}
