/*
 * Shows an order's goods in a non-scrolling list and lets the user pick between two after-sale
 * modes before moving on. The order arrives as JSON in the "data" extra and is parsed into bean by
 * getIntentData. showDetailInfo then copies its goods into goodsBeans for the adapter. The field
 * type holds the chosen mode and starts at 1, and showView redraws the two check icons from it.
 * Commit forwards the order, re-serialized to JSON, along with the current type to
 * CustomServiceActivity.
 */
package com.ds.taitiao.activity.mine.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.mine.order.OrderGoodsListAdapter;
import com.ds.taitiao.bean.mine.order.GoodsBean;
import com.ds.taitiao.bean.mine.order.OrderBean;
import com.ds.taitiao.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceSelectActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.iv_exit_money)
    ImageView ivExitMoney;
    @BindView(R.id.ll_exit_money)
    LinearLayout llExitMoney;
    @BindView(R.id.iv_exit_goods)
    ImageView ivExitGoods;
    @BindView(R.id.ll_exit_goods)
    LinearLayout llExitGoods;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private OrderGoodsListAdapter goodListAdapter;
    private List<GoodsBean> goodsBeans = new ArrayList<>();

    /**
     * Parsed order; it stays null when the extra is absent or its JSON fails to parse.
     */
    private OrderBean bean;
    //类型  1退款  0退货
    private int type = 1;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Any parsing exception is swallowed, so a bad or missing extra ends in the null check
        // below rather than a crash here.
        try {
            bean = new Gson().fromJson(getIntent().getStringExtra("data"), OrderBean.class);
        } catch (Exception e) {

        }
        if (bean == null) {
            finish();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_custom_service_select;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack=findViewById(R.id.iv_back);
        tvTitle=findViewById(R.id.tv_title);
        recyclerview=findViewById(R.id.recyclerview);
        ivExitMoney=findViewById(R.id.iv_exit_money);
        llExitMoney=findViewById(R.id.ll_exit_money);
        ivExitGoods=findViewById(R.id.iv_exit_goods);
        llExitGoods=findViewById(R.id.ll_exit_goods);
        tvCommit=findViewById(R.id.tv_commit);
        ivBack.setOnClickListener(this);
        llExitGoods.setOnClickListener(this);
        llExitMoney.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        goodListAdapter = new OrderGoodsListAdapter(R.layout.item_order_detail_goods, goodsBeans);
        // Both scroll directions are disabled, so the RecyclerView itself never scrolls its rows.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        recyclerview.setAdapter(goodListAdapter);
        // Resets the selection to 1 each time views are set up, matching the icons that showView
        // draws just after.
        type = 1;
        showView();
        showDetailInfo();
    }

    /**
     * Exactly one icon gets the checked image: type 1 checks the money row, and any other value
     * checks the goods row.
     */
    private void showView() {
        if (type == 1) {
            ivExitMoney.setImageResource(R.mipmap.icon_order_check);
            ivExitGoods.setImageResource(R.mipmap.icon_order_normal);
        } else {
            ivExitGoods.setImageResource(R.mipmap.icon_order_check);
            ivExitMoney.setImageResource(R.mipmap.icon_order_normal);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_exit_money:
                //退款
                type = 1;
                showView();
                break;
            case R.id.ll_exit_goods:
                type = 0;
                showView();
                break;
            // bean is checked again here. When present, the next screen gets the order under the
            // same "data" key this screen reads, plus the selected type, e.g. 0 after tapping the
            // goods row.
            case R.id.tv_commit:
                if (bean != null){
                    startActivity(new Intent(mContext,CustomServiceActivity.class).putExtra("data",new Gson().toJson(bean)).putExtra("type",type));
                }else {
                    ToastUtil.INSTANCE.show("订单信息不存在");
                }
                break;
        }
    }

    private void showDetailInfo() {
        // Clearing first keeps repeated calls from appending duplicates. A null goods list leaves
        // the list empty, and the adapter is notified only after the list has been refilled.
        goodsBeans.clear();
        if (bean.getGoodsList() != null) {
            goodsBeans.addAll(bean.getGoodsList());
        }
        goodListAdapter.notifyDataSetChanged();
    }
}
