/*
 * Bottom sheet that lists coupons, each with its own receive button, plus confirm and close
 * controls that both dismiss it. findViews builds the RecyclerView with a divider drawable and an
 * empty adapter, and setData then appends coupons to it. A tap on a row's tv_receive child passes
 * that row's CouponBean to the DialogOption listener and leaves the dialog open.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.adapter.tiaoji.CouponListAdapter;
import com.ds.taitiao.bean.home.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class ReceiveShopCouponDialog extends BaseDialog {
    /**
     * Can be assigned directly as well as through the setter; when it is null, receive taps are
     * ignored.
     */
    public DialogOption listener;

    public void setListener(DialogOption listener) {
        this.listener = listener;
    }

    public ReceiveShopCouponDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    private RecyclerView rvData;
    private TextView mOk;
    private ImageView ivClose;

    @Override
    protected void findViews() {
        rvData = findViewById(R.id.rv_data);
        //优惠券列表
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        // The given drawable is used in place of the default divider between items.
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_transparent_10));
        rvData.addItemDecoration(mDividerItemDecoration);
        // Starts empty; rows appear only after setData.
        rvData.setAdapter(new CouponListAdapter(R.layout.item_detail_coupon_list, new ArrayList<>()));

        mOk = findViewById(R.id.tv_confirm);
        ivClose = findViewById(R.id.iv_close);

        mOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Confirm and close both just dismiss; neither notifies the listener.
                dismiss();
            }
        });
        ivClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        ((CouponListAdapter) rvData.getAdapter()).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_receive child reacts; other child clicks on the row are ignored.
                if (view.getId() == R.id.tv_receive) {
                    if (listener != null) {
                        // position indexes the adapter's data, so the item passed is the coupon
                        // shown in that row.
                        listener.onCouponReceive((CouponBean) adapter.getItem(position));
                    }
                }
            }
        });
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.BOTTOM, 0);
    }

    /**
     * Appends without clearing, so calling it twice shows both lists one after the other;
     * findViews must have run first.
     */
    public void setData(List<CouponBean> list) {
        ((CouponListAdapter) rvData.getAdapter()).addData(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_receive_shop_coupon;
    }

    /**
     * Gets one coupon per receive tap; the dialog itself is not closed.
     */
    public interface DialogOption {
        void onCouponReceive(CouponBean item);
    }
}
