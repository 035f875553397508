/*
 * Centered dialog that lists coupons in a vertical RecyclerView, with a single button to claim
 * them all. setData replaces the adapter's list. The claim button joins the id of every listed
 * coupon into one comma-separated string for the Callback. The close icon dismisses the dialog;
 * claiming leaves it open.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ImageView;

import com.ds.taitiao.R;
import com.ds.taitiao.adapter.CouponAdapter;
import com.ds.taitiao.bean.home.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCouponDialog extends BaseDialog {
    private ImageView ivClose;
    private RecyclerView rvCoupon;
    private ImageView receiveNow;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ReceiveCouponDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void findViews() {
        ivClose = findViewById(R.id.iv_close);
        rvCoupon = findViewById(R.id.rv_coupon);
        receiveNow = findViewById(R.id.receive_now);
        ivClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        // LinearSnapHelper makes scrolling settle with an item centered in the list.
        rvCoupon.setLayoutManager(new LinearLayoutManager(mContext));
        new LinearSnapHelper().attachToRecyclerView(rvCoupon);
        // Starts with an empty list; setData fills it, and it must be called after findViews has
        // run.
        rvCoupon.setAdapter(new CouponAdapter(R.layout.item_dialog_coupon, new ArrayList<>()));
        receiveNow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Without a callback the tap does nothing, and the dialog is never dismissed here.
                if (callback != null) {
                    // For coupons with ids 3, 7 and 9, the string grows from "3" to "3,7" to
                    // "3,7,9". An empty list sends an empty string.
                    String ids = "";
                    for (CouponBean item : ((CouponAdapter) rvCoupon.getAdapter()).getData()) {
                        if (ids.length() > 0) {
                            ids += "," + item.getId();
                        } else {
                            ids += item.getId();
                        }
                    }
                    callback.onReceive(ids);
                }
            }
        });
    }

    /**
     * Clears the list and then adds, so each call replaces the shown coupons instead of appending.
     * rvCoupon must already have been set by findViews.
     */
    public void setData(List<CouponBean> list) {
        ((CouponAdapter) rvCoupon.getAdapter()).getData().clear();
        ((CouponAdapter) rvCoupon.getAdapter()).addData(list);
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.CENTER, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_receive;
    }

    /**
     * Receives the joined id string; the dialog stays open after the call.
     */
    public interface Callback {
        void onReceive(String couponIds);
    }
}
