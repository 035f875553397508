/*
 * A right-side, full-size panel for filtering a market search by price range, country, brand and
 * hot tag. setDatas loads the three option grids from a MarketSearchResult, and each grid's
 * adapter tracks its own selected beans. Each All label collapses or expands its grid. Confirm
 * closes the panel and hands the raw price texts and the adapters' selections to
 * OnOptionClickListener. Reset clears every field and selection in place, tells the listener and
 * leaves the panel open.
 */
package com.ds.taitiao.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.adapter.tiaoji.FilterBrandAdapter;
import com.ds.taitiao.adapter.tiaoji.FilterCountryAdapter;
import com.ds.taitiao.adapter.tiaoji.FilterHotAdapter;
import com.ds.taitiao.result.MarketSearchResult;

import java.util.ArrayList;

/**
 * 市场筛选
 */
public class FilterDialog extends BaseDialog {
    /**
     * rvProduct shows the country options, paired with countryAdapter and tvProductAll.
     */
    private RecyclerView rvHot, rvBrand, rvProduct;
    private TextView tvHotAll, tvBrandAll, tvProductAll;
    private LinearLayout dialogBackground;
    private TextView mOk;

    private FilterHotAdapter hotAdapter;
    private FilterBrandAdapter brandAdapter;
    private FilterCountryAdapter countryAdapter;

    private OnOptionClickListener listener;

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    public FilterDialog(Context mContext) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;
    }

    private TextView mReset;
    private EditText etMin, etMax;

    @Override
    protected void findViews() {
        etMin = findViewById(R.id.et_price_low);
        etMax = findViewById(R.id.et_price_high);
        rvHot = findViewById(R.id.rv_hot);
        rvBrand = findViewById(R.id.rv_brand);
        rvProduct = findViewById(R.id.rv_product);
        tvHotAll = findViewById(R.id.tv_hot_all);
        tvBrandAll = findViewById(R.id.tv_brand_all);
        tvProductAll = findViewById(R.id.tv_product_all);
        dialogBackground = findViewById(R.id.dialog_bg);

        // Every All label starts unselected, which the click handlers read as the grid being
        // shown.
        tvHotAll.setSelected(false);
        tvBrandAll.setSelected(false);
        tvProductAll.setSelected(false);

        // All three grids use three columns and never scroll vertically by themselves.
        rvHot.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBrand.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvProduct.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        //点击全部展开/收起
        tvHotAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first click the label is unselected, so the grid is hidden and the label
                // marked selected; on the next click it is selected, so the grid is shown again
                // and the mark cleared.
                if (tvHotAll.isSelected()) {
                    rvHot.setVisibility(View.VISIBLE);
                } else {
                    rvHot.setVisibility(View.GONE);
                }
                tvHotAll.setSelected(!tvHotAll.isSelected());
            }
        });

        tvBrandAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvBrandAll.isSelected()) {
                    rvBrand.setVisibility(View.VISIBLE);
                } else {
                    rvBrand.setVisibility(View.GONE);
                }
                tvBrandAll.setSelected(!tvBrandAll.isSelected());
            }
        });

        tvProductAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvProductAll.isSelected()) {
                    rvProduct.setVisibility(View.VISIBLE);
                } else {
                    rvProduct.setVisibility(View.GONE);
                }
                tvProductAll.setSelected(!tvProductAll.isSelected());
            }
        });

        // The adapters start with empty lists and are kept in fields, so setDatas, reset and
        // confirm reach them without casting.
        hotAdapter = new FilterHotAdapter(R.layout.item_circle, new ArrayList<MarketSearchResult.HotBean>());
        brandAdapter = new FilterBrandAdapter(R.layout.item_circle, new ArrayList<MarketSearchResult.BrandBean>());
        countryAdapter = new FilterCountryAdapter(R.layout.item_circle, new ArrayList<MarketSearchResult.CountryBean>());

        rvHot.setAdapter(hotAdapter);
        rvBrand.setAdapter(brandAdapter);
        rvProduct.setAdapter(countryAdapter);

        mOk = findViewById(R.id.tv_confirm);
        mReset = findViewById(R.id.tv_reset);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prices go out as typed, possibly as empty strings with no number check. The
                // selections go in the order country, brand, hot, the reverse of the adapters'
                // declaration order.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(etMin.getText().toString(), etMax.getText().toString(), countryAdapter.getSelect(), brandAdapter.getSelect(), hotAdapter.getSelect());
                }
            }
        });
        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset leaves the dialog open, unlike confirm.
                etMin.setText("");
                etMax.setText("");
                for (MarketSearchResult.HotBean bean : hotAdapter.getData()) {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    }
                }
                for (MarketSearchResult.BrandBean bean : brandAdapter.getData()) {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    }
                }
                for (MarketSearchResult.CountryBean bean : countryAdapter.getData()) {
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                    }
                }
                // Beans were changed in place, so all grids need a full redraw to show the cleared
                // state.
                notifyData();
                if (listener != null) {
                    listener.onReset();
                }
            }
        });
        // Tapping the dialog_bg view closes the panel without reporting anything.
        dialogBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces rather than appends: each adapter's list is cleared before the new options are
     * added, so earlier selections go with their beans.
     */
    public void setDatas(MarketSearchResult result) {
        hotAdapter.getData().clear();
        hotAdapter.addData(result.getHot());

        brandAdapter.getData().clear();
        brandAdapter.addData(result.getBrand());

        countryAdapter.getData().clear();
        countryAdapter.addData(result.getCountry());
    }

    /**
     * Public so callers can redraw all three grids after changing beans themselves; reset uses it
     * too.
     */
    public void notifyData() {
        hotAdapter.notifyDataSetChanged();
        brandAdapter.notifyDataSetChanged();
        countryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(-1, -1, Gravity.RIGHT, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_filter;
    }


    /**
     * onConfirm arrives after the panel is dismissed; onReset arrives while it stays open.
     */
    public interface OnOptionClickListener {

        void onConfirm(String priceMin, String priceMax, String country, String brand, String hot);

        void onReset();
    }

}
