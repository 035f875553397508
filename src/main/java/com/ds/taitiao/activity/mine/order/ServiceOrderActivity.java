/*
 * Shows a pull-to-refresh, load-more list of orders that the order list API returns for state 9.
 * All fetches go through getData. A refresh sends page 0, and a load-more sends the number of
 * orders already held. The reply either replaces or extends the shared data list that the adapter
 * renders. The first fetch starts in requestOnCreate through autoRefresh. Tapping a row or any
 * child view inside it opens the detail screen with that order's id.
 */
package com.ds.taitiao.activity.mine.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.mine.order.OrderContentAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.order.OrderBean;
import com.ds.taitiao.bean.mine.order.OrderListResult;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.param.order.OrderParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartlayout)
    SmartRefreshLayout smartlayout;
    /**
     * Item offset sent to the server, not a page number: it is 0 on refresh and data.size() on
     * load-more, so with 20 orders loaded the next request sends 20.
     */
    private int page;
    /**
     * The adapter is built over this same list instance, so the callback only has to mutate it and
     * call notifyDataSetChanged.
     */
    private List<OrderBean> data = new ArrayList<>();
    private OrderContentAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_service_order;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ivBack = findViewById(R.id.iv_back);
        recyclerview = findViewById(R.id.recyclerview);
        smartlayout = findViewById(R.id.smartlayout);
        ivBack.setOnClickListener(this);
        adapter = new OrderContentAdapter(R.layout.item_order, data);
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        // The empty layout is what the adapter shows while data has no rows, including after a
        // refresh that returns nothing.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_order,null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes data directly, which works because the adapter holds the
                // same list.
                startActivity(new Intent(mContext, OrderDetailActivity.class)
                        .putExtra("dataid", data.get(position).getId())
                        .putExtra("title", "查看详情"));
            }
        });

        // Child-view clicks inside a row lead to the same detail screen as a click on the row
        // itself.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mContext, OrderDetailActivity.class)
                        .putExtra("dataid", data.get(position).getId())
                        .putExtra("title", "查看详情"));
            }
        });
        // Pull-down maps to getData(true), which replaces the list, and pull-up maps to
        // getData(false), which appends to it.
        smartlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Shows the refresh header and fires onRefresh, so the first load goes through the same
        // getData(true) path as a manual pull.
        smartlayout.autoRefresh();
    }
    /**
     * Fetches one batch of orders asynchronously; isRefresh decides both the offset sent here and,
     * later in the callback, whether old rows are cleared.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        } else {
            page = data.size();
        }
        ApiService.Order apiService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param = new OrderParam();
        // A login id of 0 is treated as no user, and then the user id is left unset on the
        // request.
        if (0 != MyApplication.getLoginUserId()) {
            param.setUser_id(MyApplication.getLoginUserId());
        }
        param.setState(9);
        param.setPage(page);
        // The signature is derived from the param, so it is set last, after user id, state and
        // page are filled in.
        param.setSign(CommonUtils.getMapParams(param));
        apiService.orderList(CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<OrderListResult>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<OrderListResult>> call, @NonNull Response<ApiResult<OrderListResult>> response) {
                // The refresh or load-more indicator is stopped before the lifecycle check, so it
                // stops even when the screen is closing.
                CommonUtils.finishSmartLayout(smartlayout);
                // No results are applied once the activity is finishing or destroyed.
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing())
                    return;
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<OrderListResult>>() {

                    @Override
                    public void onError(@NotNull String errorCode, @NotNull String errorMsg) {
                        CommonUtils.showErrorToast(mContext, errorMsg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext, null);
                    }

                    @Override
                    public void onSuccess(ApiResult<OrderListResult> result) {
                        OrderListResult orderListResult = result.getData();
                        // Clearing happens only when new data arrives, so old rows stay visible
                        // during a refresh and remain if the refresh fails.
                        if (isRefresh) {
                            data.clear();
                        }
                        if (orderListResult != null) { // 是否有更多
                            if (smartlayout != null) {
                                // Load-more stays enabled only while the server reports have_more
                                // equal to 1; any other value disables pull-up paging.
                                smartlayout.setEnableLoadMore(1 == orderListResult.getHave_more());
                            }
                            if (orderListResult.getOrders() != null) {
                                data.addAll(orderListResult.getOrders());
                            }
                        }
                        // Notified even when the result carries no orders, so a refresh that
                        // cleared the list shows the empty view.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFinish(boolean isSuccess) {

                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<OrderListResult>> call, @NonNull Throwable t) {
                // On transport failure the list and page are left as they were; only the indicator
                // stops and a generic error toast is shown.
                CommonUtils.finishSmartLayout(smartlayout);
                CommonUtils.showErrorToast(mContext, null);
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
