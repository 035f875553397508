/*
 * Bottom-sheet dialog listing coupons in a RecyclerView backed by ChooseCouponAdapter. Callers
 * fill it with setData, mark chosen ones with setSelectData, and recompute each coupon's select
 * and canUse flags with notifyData or notifyDataSpecial. On confirm, the adapter's selected items
 * go to the DialogOption listener together with position.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.adapter.order.ChooseCouponAdapter;
import com.ds.taitiao.bean.home.CouponBean;
import com.ds.taitiao.bean.home.GoodsBaseBean;
import com.ds.taitiao.bean.order.MStoreGoodsBean;
import com.ds.taitiao.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponDialog extends BaseDialog {

    public DialogOption listener;
    private RecyclerView rvData;
    private TextView mOk;
    private TextView tvTitle;
    private TextView tvRules;
    private ImageView ivClose;
    /**
     * Caller-supplied value passed back unchanged in onCouponChoose.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(DialogOption listener) {
        this.listener = listener;
    }

    public ChooseCouponDialog(Context mContext) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_coupon;
    }

    @Override
    protected void findViews() {
        rvData = findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_transparent_10));
        rvData.addItemDecoration(itemDecoration);
        // Every later cast of the adapter to ChooseCouponAdapter relies on this adapter being set
        // here. It starts with an empty list.
        rvData.setAdapter(new ChooseCouponAdapter(R.layout.item_choose_coupon_list, new ArrayList<CouponBean>()));
        mOk = findViewById(R.id.tv_confirm);
        tvTitle = findViewById(R.id.tv_title);
        tvRules = findViewById(R.id.tv_rules);
        ivClose = findViewById(R.id.iv_close);

        addListener();
    }

    private void addListener() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read before useSelectedCoupon() and dismiss(), and that list is
                // what the listener receives.
                List<CouponBean> data = ((ChooseCouponAdapter) rvData.getAdapter()).getSelectItems();
                ((ChooseCouponAdapter) rvData.getAdapter()).useSelectedCoupon();  //使用优惠券
                dismiss();
                if (listener != null)
                    listener.onCouponChoose(data, position);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the rules text does nothing.
                if (listener != null)
                    listener.getRules();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        // Dim amount 0f is remapped by BaseDialog to 0.5.
        setWindowParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0f);
    }

    public void setData(List<CouponBean> list) {
        ((ChooseCouponAdapter) rvData.getAdapter()).getData().clear();
        ((ChooseCouponAdapter) rvData.getAdapter()).addData(list);
    }

    /**
     * Matches by id against the current list, marking every entry with an equal id. Selections are
     * only added here, never cleared.
     */
    public void setSelectData(List<CouponBean> list) {
        for (CouponBean couponBean : list) {
            for (CouponBean b : ((ChooseCouponAdapter) rvData.getAdapter()).getData()) {
                if (couponBean.getId() == b.getId()) {
                    b.setSelect(true);
                }
            }
        }
        rvData.getAdapter().notifyDataSetChanged();
    }

    public List<CouponBean> getData() {
        return ((ChooseCouponAdapter) rvData.getAdapter()).getData();
    }

    /**
     * 刷新数据
     *
     * @param gh
     */
    public void notifyData(MStoreGoodsBean gh, int type) {
        // Only the coupon types 3 branch uses this order total.
        double total = gh.getTotalPrice();
        //初始化是否选择和是否使用
        for (CouponBean couponBean : ((ChooseCouponAdapter) rvData.getAdapter()).getData()) {
            if (couponBean.isSelect())
                couponBean.setSelect(false);
            for (CouponBean b : gh.getCoupons()) {
                if (couponBean.getId() == b.getId()) {
                    couponBean.set_used(0);
                    couponBean.setCanUse(true);
                    couponBean.setSelect(true);
                }
            }
        }
        for (CouponBean couponBean : ((ChooseCouponAdapter) rvData.getAdapter()).getData()) {
            //如果使用点不可用
            if (couponBean.is_used() == 1) {
                if (couponBean.isSelect())
                    couponBean.setCanUse(true);
                else
                    couponBean.setCanUse(false);
            } else {
                // Types 1, 6 and 7 are never usable here; unlisted types keep whatever canUse they
                // already had.
                switch (couponBean.getType()) {
                    case 1:
                        couponBean.setCanUse(false);
                        break;
                    case 2:
                        if (type != 0) {
                            couponBean.setCanUse(false);
                            break;
                        }
                        // Sums count times unit price for goods whose first_classify equals one of
                        // the comma-separated ids in value_id. For example, value_id "3,5" with a
                        // class 3 item at count 2 and money "10.5" gives 21, which meets a full of
                        // "20".
                        double money = 0;
                        for (GoodsBaseBean goodsHome : gh.getGoodsBaseBeanList()) {
                            String[] ids = couponBean.getValue_id().split(",");
                            if (ids != null && ids.length > 0) {
                                for (String id : ids) {
                                    if (goodsHome.getFirst_classify().equals(id)) {
                                        money += goodsHome.getCount() * CommonUtils.parseDouble(goodsHome.getMoney());
                                    }
                                }
                            }
                        }
                        if (money >= CommonUtils.parseDouble(couponBean.getFull())) {
                            couponBean.setCanUse(true);
                        }else {
                            couponBean.setCanUse(false);
                        }
                        break;
                    case 3:
                        if (type != 0) {
                            couponBean.setCanUse(false);
                            break;
                        }
                        // Needs the total to reach the threshold and the coupon's shop id to equal
                        // the order's shop id.
                        if (total < CommonUtils.parseDouble(couponBean.getFull())) {
                            couponBean.setCanUse(false);
                        } else {
                            //检查是否是同一家店铺
                            if (gh.getShopId().equals(couponBean.getShop_id())) {
                                couponBean.setCanUse(true);
                            } else {
                                couponBean.setCanUse(false);
                            }
                        }
                        break;
                    case 4:
                        // Usable unless type is 2 or the order has no taxation.
                        if (type == 2||!gh.hasTaxation()) {
                            couponBean.setCanUse(false);
                            break;
                        }
                        couponBean.setCanUse(true);
                        break;
                    case 5:
                        // Only for type 3, judged by the first goods item alone, so the goods list
                        // must not be empty.
                        if (type == 3) {
                            if (!gh.getGoodsBaseBeanList().get(0).isSingleBuy()) {
                                couponBean.setCanUse(true);
                            } else {
                                couponBean.setCanUse(false);
                            }
                        } else {
                            couponBean.setCanUse(false);
                        }
                        break;
                    case 6:
                        couponBean.setCanUse(false);
                        break;
                    case 7:
                        couponBean.setCanUse(false);
                        break;
                    case 8:
                        // Usable unless type is 2 or the shipping fee is 0.
                        if (type == 2 || gh.getShipFee() == 0) {
                            couponBean.setCanUse(false);
                        } else {
                            couponBean.setCanUse(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        rvData.getAdapter().notifyDataSetChanged();
    }


    /**
     * 特殊情况下刷新数据
     */
    public void notifyDataSpecial(int type, double total, List<CouponBean> selected) {
        for (CouponBean couponBean : ((ChooseCouponAdapter) rvData.getAdapter()).getData()) {
            if (couponBean.isSelect())
                couponBean.setSelect(false);
            for (CouponBean b : selected) {
                if (couponBean.getId() == b.getId()) {
                    couponBean.set_used(0);
                    couponBean.setCanUse(true);
                    couponBean.setSelect(true);
                }
            }
        }
        for (CouponBean b : ((ChooseCouponAdapter) rvData.getAdapter()).getData()) {
            //如果使用点不可用
            if (b.is_used() == 1) {
                if (b.isSelect())
                    b.setCanUse(true);
                else b.setCanUse(false);
            } else {
                // Types 1 (only when type is 0), 6 and 7 (unless type is 2) are usable when full
                // is at most total. With full "50", a total of 49.9 disables the coupon and 50
                // enables it. All other types are unusable.
                if (b.getType() == 1 && type == 0) {
                    if (CommonUtils.parseDouble(b.getFull()) > total) {
                        b.setCanUse(false);
                    } else b.setCanUse(true);
                } else if (b.getType() == 6) {
                    if (CommonUtils.parseDouble(b.getFull()) > total) {
                        b.setCanUse(false);
                    } else b.setCanUse(true);
                } else if (b.getType() == 7) {
                    if (type == 2) {
                        b.setCanUse(false);
                    } else {
                        if (CommonUtils.parseDouble(b.getFull()) > total)
                            b.setCanUse(false);
                        else b.setCanUse(true);
                    }
                } else {
                    b.setCanUse(false);
                }
            }
        }
        rvData.getAdapter().notifyDataSetChanged();
    }

    /**
     * Implemented by the caller: onCouponChoose gets the confirmed selection and the stored
     * position, and getRules is called when the rules text is tapped.
     */
    public interface DialogOption {
        void onCouponChoose(List<CouponBean> data, int position);

        void getRules();
    }
}
