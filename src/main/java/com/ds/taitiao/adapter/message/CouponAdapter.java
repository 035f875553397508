/*
 * Fills one coupon row with the send time, the cut amount, a label for the coupon type, the
 * validity range, and which of two receive-state panels is shown. BaseQuickAdapter inflates
 * layoutResId and calls convert once per item, so that layout must contain every view ID looked up
 * here.
 */
package com.ds.taitiao.adapter.message;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.home.CouponBean;
import com.ds.taitiao.util.TimeUtil;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    public CouponAdapter(int layoutResId, @Nullable List<CouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        TextView tvSendTime = helper.getView(R.id.tv_time);
        TextView tvCut = helper.getView(R.id.tv_cut);
        TextView tvCouponType = helper.getView(R.id.tv_content);
        TextView tvEffectiveTime = helper.getView(R.id.tv_effective_time);
        RelativeLayout rlGet = helper.getView(R.id.rl_get);
        RelativeLayout rlNoGet = helper.getView(R.id.rl_no_get);
        // The send time is passed an empty pattern, while the validity dates below use the
        // explicit yyyy.MM.dd pattern.
        tvSendTime.setText(TimeUtil.convertTimeToString("",item.getSend_time()));
        tvCut.setText(String.valueOf(item.getCut()));

        // Types 1 to 3 all show the same label, and the threshold is added only when getFull() is
        // non-null; for example, full 100 gives "满减券 满100可用", and null gives "满减券 " with a
        // trailing space.
        switch (item.getType()){
            case 1://满减券
                tvCouponType.setText("满减券"+" "+(item.getFull()==null?"":"满"+item.getFull()+"可用"));
                break;
            case 2:
                tvCouponType.setText("满减券"+" "+(item.getFull()==null?"":"满"+item.getFull()+"可用"));
                break;
            case 3:
                tvCouponType.setText("满减券"+" "+(item.getFull()==null?"":"满"+item.getFull()+"可用"));
                break;
            case 4://免税券
                tvCouponType.setText("免税券");
                break;
            case 5://免拼券
                tvCouponType.setText("免拼券");
                break;
            case 6://新人券
                tvCouponType.setText("新人券");
                break;
            case 7://现金券
                tvCouponType.setText("现金券");
                break;
            case 8://包邮券
                tvCouponType.setText("包邮券");
                break;
            // An unknown type clears the label, so a recycled row does not keep the previous
            // coupon's text.
            default:
                tvCouponType.setText("");
                break;
        }
        // Start and end are each formatted as yyyy.MM.dd and joined by a hyphen.
        tvEffectiveTime.setText(TimeUtil.convertTimeToString("yyyy.MM.dd",item.getStart_time())+"-"+TimeUtil.convertTimeToString("yyyy.MM.dd",item.getEnd_time()));

        // When is_receive equals 1, rl_no_get is shown and rl_get is hidden; any other value does
        // the reverse. Both visibilities are set on every bind because rows are recycled.
        if (1== item.is_receive()) {
            rlGet.setVisibility(View.GONE);
            rlNoGet.setVisibility(View.VISIBLE);
        } else {
            rlGet.setVisibility(View.VISIBLE);
            rlNoGet.setVisibility(View.GONE);
        }
    }
}
