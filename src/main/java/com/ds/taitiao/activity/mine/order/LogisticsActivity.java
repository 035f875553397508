/*
 * Shows the goods of an order passed in as JSON and requests that order's express data from the
 * server each time the screen resumes. getIntentData parses the "data" extra into bean, or shows a
 * toast and closes the screen when parsing yields nothing. initViews attaches the goods adapter
 * and a logistics adapter backed by data. onResume then calls getData with the order id. Responses
 * go through OkhttpResultHandler, which routes server and network errors to toasts.
 */
package com.ds.taitiao.activity.mine.order;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.mine.order.LogisticsAdapter;
import com.ds.taitiao.adapter.mine.order.OrderGoodsListAdapter;
import com.ds.taitiao.bean.mine.order.GoodsBean;
import com.ds.taitiao.bean.mine.order.LogisticsBean;
import com.ds.taitiao.bean.mine.order.LogisticsResult;
import com.ds.taitiao.bean.mine.order.OrderBean;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.param.order.OrderParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.ds.taitiao.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rv_logistics)
    RecyclerView rvLogistics;

    private List<GoodsBean> goodsBeans = new ArrayList<>();
    private OrderGoodsListAdapter goodListAdapter;

    /**
     * Backing list for the logistics adapter; the adapter is built on this same list instance.
     */
    private List<LogisticsBean> data = new ArrayList<>();
    private LogisticsAdapter adapter;
    private OrderBean bean;

    @Override
    protected int initLayout() {
        return R.layout.activity_logistics;
    }

    @Override
    public void getIntentData() {
        try {
            // A parse exception is ignored and leaves bean null, which the check below handles.
            bean = new Gson().fromJson(getIntent().getStringExtra("data"), OrderBean.class);
        } catch (Exception e) {
        }
        if (bean == null) {
            ToastUtil.INSTANCE.show("订单信息不存在");
            finish();
        }
    }

    @Override
    protected void initViews() {
        // Base setup runs first; the views are then looked up before the listener and adapters are
        // attached.
        super.initViews();
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        recyclerview = findViewById(R.id.recyclerview);
        rvLogistics = findViewById(R.id.rv_logistics);

        ivBack.setOnClickListener(this);

        goodListAdapter = new OrderGoodsListAdapter(R.layout.item_order_detail_goods, goodsBeans);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(goodListAdapter);


        adapter = new LogisticsAdapter(R.layout.item_logistics, data);
        rvLogistics.setLayoutManager(new LinearLayoutManager(mContext));
        rvLogistics.setAdapter(adapter);

        // Goods come from the order in the intent, so they are filled once here, while express
        // data is requested later in onResume.
        showDetailInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, so the express data is
        // requested again whenever the user returns to this screen.
        getData(bean.getId());
    }

    private void showDetailInfo() {
        goodsBeans.clear();
        if (bean.getGoodsList() != null) {
            goodsBeans.addAll(bean.getGoodsList());
        }
        goodListAdapter.notifyDataSetChanged();
    }


    private void getData(long id) {
        // An id of 0 is treated as no order, and no request is sent.
        if (0 == id)
            return;
        ApiService.Order api = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param = new OrderParam();
        param.setOrder_id(id);
        // The sign is computed after order_id is set; unlike a review submit, no user id is added
        // to this request.
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        Call<ApiResult<LogisticsResult>> call = api.orderGetExpress(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<ApiResult<LogisticsResult>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<LogisticsResult>> call, @NonNull Response<ApiResult<LogisticsResult>> response) {
                showLoading(false);
                // Loading is already hidden; result handling is skipped if the activity closed
                // while the call was pending.
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing())
                    return;
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<LogisticsResult>>() {
                    @Override
                    public void onError(@NotNull String code, @NotNull String msg) {
                        CommonUtils.showErrorToast(mContext, msg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext, null);
                    }

                    @Override
                    public void onSuccess(ApiResult<LogisticsResult> result) {

                    }

                    @Override
                    public void onRequestFinish(boolean success) {

                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<LogisticsResult>> call, @NonNull Throwable t) {
                showLoading(false);
                // Network or conversion failure: hide loading and show the default error toast.
                CommonUtils.showErrorToast(mContext, null);
            }
        });
    }
}
