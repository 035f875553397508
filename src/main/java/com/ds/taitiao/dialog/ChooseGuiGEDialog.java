/*
 * Shows a bottom sheet where the user picks one variant of a product and a quantity, then reports
 * the choice through DialogOptionCallback. findViews wires a four-column variant grid, the confirm
 * and close buttons and the item click handler. setData must come after findViews, since it fills
 * the name, price, picture and grid from a GoodInfoBean. Tapping a variant updates the shared
 * price and picture views. Confirming passes the adapter's selected item, the CounterView count
 * and whether type is TYPE_ADD_TO_CART.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.adapter.tiaoji.RongliangAdapter;
import com.ds.taitiao.bean.mytiao.GoodsListBean;
import com.ds.taitiao.bean.tiaoji.GoodInfoBean;
import com.ds.taitiao.customview.CounterView;
import com.ds.taitiao.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseGuiGEDialog extends BaseDialog {
    private TextView tvGoodName;
    private TextView tvPrice;
    private CounterView counterView;//商品数量

    private RecyclerView rvData;
    private TextView mOk;
    private ImageView mGoodPic;
    private DialogOptionCallback callback;
    private ImageView ivClose;

    /**
     * Read only when confirm is clicked, so setType may be called any time before then; any value
     * other than TYPE_ADD_TO_CART gives an addToCart of false.
     */
    private int type = TYPE_SELECTION_ONLY;
    public static final int TYPE_SELECTION_ONLY = 0;
    public static final int TYPE_ADD_TO_CART = 1;

    public void setCallback(DialogOptionCallback callback) {
        this.callback = callback;
    }

    public ChooseGuiGEDialog(Context mContext) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;

    }

    @Override
    protected void findViews() {
        rvData = findViewById(R.id.rv_rongliang);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvPrice = findViewById(R.id.tv_price);
        mGoodPic = findViewById(R.id.img_good_pic);
        counterView = findViewById(R.id.counterView);
        // The grid lays items out in four columns and never scrolls vertically by itself.
        rvData.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // 垂直方向分割线
        DividerItemDecoration dividerDecoration_vertical = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // The same drawable serves as the divider between rows here and between columns below, so
        // both gaps look alike.
        dividerDecoration_vertical.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_transparent_10));
        rvData.addItemDecoration(dividerDecoration_vertical);
        // 水平方向分割线
        DividerItemDecoration dividerDecoration_horizontal = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        dividerDecoration_horizontal.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_transparent_10));
        rvData.addItemDecoration(dividerDecoration_horizontal);

        // Starts empty; setData fills it later, and every other method reaches it by casting
        // rvData.getAdapter() back to RongliangAdapter.
        rvData.setAdapter(new RongliangAdapter(R.layout.item_rongliang, new ArrayList<GoodsListBean>()));
        mOk = findViewById(R.id.tv_confirm);
        ivClose = findViewById(R.id.iv_close);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the selection and count are read from the adapter
                // and CounterView afterwards, and nothing is reported when no callback is set.
                dismiss();
                if (callback != null) {
                    callback.onConfirm(((RongliangAdapter) rvData.getAdapter()).getSelectItem(), counterView.getCount(), type == TYPE_ADD_TO_CART);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((RongliangAdapter) rvData.getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RongliangAdapter rongliangAdapter = (RongliangAdapter) adapter;
                GoodsListBean bean = rongliangAdapter.getItem(position);
                // setData picks the mode. When enableSelected is false (the single-variant case),
                // a tap toggles the item, so the one preset item can be unselected. When it is
                // true, the tap clears every item and selects just this one.
                if (!rongliangAdapter.getEnableSelected()) {
                    if (!bean.isSelect()) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                } else {
                    //单选：先清除其他选中项
                    for (GoodsListBean bean1 : rongliangAdapter.getData()) {
                        bean1.setSelect(false);
                    }
                    bean.setSelect(true);
                }
                adapter.notifyDataSetChanged();
                // Picture and price follow the tapped item even when the tap has just unselected
                // it.
                GlideUtils.LoadImageRound(mContext, bean.getPreview_pic_url(), mGoodPic, 10, true);
                tvPrice.setText("￥" + bean.getMoney());
            }
        });

    }

    /**
     * Uses views found in findViews, so it must run after that. The grid's items are cleared
     * first, so a second call replaces rather than appends.
     */
    public void setData(GoodInfoBean bean) {
        tvGoodName.setText(bean.getGoods_name());
        // For example, type 0 with a goods list whose first entry costs 25 shows ￥25; a non-zero
        // type, or an empty or null list, shows the product's own money instead.
        if (bean.getType() == 0 && bean.getGoods_list() != null && bean.getGoods_list().size() > 0) {
            tvPrice.setText("￥" + bean.getGoods_list().get(0).getMoney());
        } else {
            tvPrice.setText("￥" + bean.getMoney());
        }
        ((RongliangAdapter) rvData.getAdapter()).getData().clear();
        ((RongliangAdapter) rvData.getAdapter()).notifyDataSetChanged();
        // A non-null goods list, even an empty one, takes the multi-variant path. Otherwise a
        // single item is built from the product's own category_param, ids and money and preset as
        // selected. If both are missing, the grid stays empty.
        if (bean.getGoods_list() != null) {
            ((RongliangAdapter) rvData.getAdapter()).setEnableSelected(true);
            ((RongliangAdapter) rvData.getAdapter()).addData(bean.getGoods_list());
        } else if (!TextUtils.isEmpty(bean.getCategory_param())) {
            //单一规格
            GoodsListBean bean2 = new GoodsListBean();
            bean2.setCategory_param(bean.getCategory_param());
            bean2.setSelect(true);
            bean2.setGoods_base_id(bean.getGoods_base_id());
            bean2.setId(bean.getId());
            bean2.setMoney(bean.getMoney());
            List<GoodsListBean> beans = new ArrayList<>(8);
            beans.add(bean2);
            ((RongliangAdapter) rvData.getAdapter()).setEnableSelected(false);
            ((RongliangAdapter) rvData.getAdapter()).setNewData(beans);
        }
        // Uses the first variant's preview when the list has entries, else the product's own
        // picture, the same check the price uses.
        if (bean.getGoods_list() != null && bean.getGoods_list().size() > 0) {
            GlideUtils.LoadImageRound(mContext, bean.getGoods_list().get(0).getPreview_pic_url(), mGoodPic, 10, true);
        } else {
            GlideUtils.LoadImageRound(mContext, bean.getPreview_pic_url(), mGoodPic, 10, true);
        }
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -2, Gravity.BOTTOM, 0);
    }

    /**
     * 设置类型，为 TYPE_ADD_TO_CART 时确认回调的 addToCart 为 true
     *
     * @param type
     * @return
     */
    public ChooseGuiGEDialog setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_guige;
    }

    /**
     * Called after the dialog has been dismissed, with the confirmed item, the count and the
     * addToCart flag.
     */
    public interface DialogOptionCallback {

        void onConfirm(GoodsListBean bean, int count, boolean addToCart);
    }


}
