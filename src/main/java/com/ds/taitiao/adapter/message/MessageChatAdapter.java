/*
 * Fills one chat-list row from a UserInfoBean: avatar, nickname, time, a one-line preview of the
 * last message, and an unread badge. The preview depends on the message type string: plain text
 * types show the content, and media or rich types show a fixed bracketed label. Each view is set
 * on every bind, with an empty string in place of null, so recycled rows keep no stale values.
 */
package com.ds.taitiao.adapter.message;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.UserInfoBean;
import com.ds.taitiao.util.GlideUtils;

import java.util.List;

public class MessageChatAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    public MessageChatAdapter(int layoutResId, @Nullable List<UserInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvNumber = helper.getView(R.id.tv_number);
        RelativeLayout rlNumber = helper.getView(R.id.rl_number);
        // A null or empty portrait uses the default avatar resource instead of loading an image;
        // this also replaces whatever avatar a recycled row last held.
        if (!TextUtils.isEmpty(item.getProtrait())) {
            GlideUtils.loadCircleImage(mContext, item.getProtrait(), ivImage);
        }else{
            ivImage.setImageResource(R.mipmap.img_def_avatar);
        }
        tvTitle.setText(item.getNick_name()==null?"":item.getNick_name());
        tvTime.setText(item.getMessage_time()==null?"":item.getMessage_time());

        // Type strings are matched exactly. ImgTextMsg, PSImgTxtMsg and PSMultiImgTxtMsg all show
        // the same label, and both an unknown type and a missing type fall back to the raw content
        // text.
        if (!TextUtils.isEmpty(item.getMessage_type())) {
            switch (item.getMessage_type()) {
                case "RC:TxtMsg":
                    tvContent.setText(item.getMessage_content()==null?"":item.getMessage_content());
                    break;
                case "RC:VcMsg":
                    tvContent.setText("[语音信息]");
                    break;
                case "RC:ImgMsg":
                    tvContent.setText("[图片]");
                    break;
                case "RC:ImgTextMsg":
                    tvContent.setText("[图文信息]");
                    break;
                case "RC:FileMsg":
                    tvContent.setText("[文件]");
                    break;
                case "RC:LBSMsg":
                    tvContent.setText("[位置信息]");
                    break;
                case "RC:SightMsg":
                    tvContent.setText("[视频]");
                    break;
                case "RC:PSImgTxtMsg":
                    tvContent.setText("[图文信息]");
                    break;
                case "RC:PSMultiImgTxtMsg":
                    tvContent.setText("[图文信息]");
                    break;
                default:
                    tvContent.setText(item.getMessage_content()==null?"":item.getMessage_content());
                    break;
            }
        }else{
            tvContent.setText(item.getMessage_content()==null?"":item.getMessage_content());
        }
        // A count of zero or less hides the badge, and 3 shows "3"; the text is set even while the
        // badge is hidden.
        rlNumber.setVisibility(item.getMessage_number() <= 0 ? View.GONE : View.VISIBLE);
        tvNumber.setText(String.valueOf(item.getMessage_number()));
    }
}
