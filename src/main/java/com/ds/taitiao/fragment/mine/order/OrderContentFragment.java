/*
 * Shows one tab of the user's order list and runs the actions on each order row. The tab is chosen
 * by the "tag" argument, which getData turns into a state filter. On refresh or load-more, getData
 * posts a signed OrderParam and fills the shared data list, which backs the adapter. Row buttons
 * read the order's state (0 to 3) and then open another screen, or call one of the order endpoints
 * through the same signed-request pattern. After a successful cancel or receipt confirmation, the
 * list reloads through autoRefresh.
 */
package com.ds.taitiao.fragment.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseFragment;
import com.ds.taitiao.activity.mine.order.EvaluateOrderActivity;
import com.ds.taitiao.activity.mine.order.ExpressActivity;
import com.ds.taitiao.activity.mine.order.OrderDetailActivity;
import com.ds.taitiao.activity.mine.order.OrderPayActivity;
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity;
import com.ds.taitiao.adapter.mine.order.OrderContentAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.order.OrderBean;
import com.ds.taitiao.bean.mine.order.OrderDetailResult;
import com.ds.taitiao.bean.mine.order.OrderListResult;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.dialog.OrderOperationDialog;
import com.ds.taitiao.param.order.OrderParam;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.result.mine.CartListResult;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.ds.taitiao.util.ToastUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe:  订单内容
 */
public class OrderContentFragment extends BaseFragment {

    /**
     * Pull-to-refresh and load-more container; its listener is the only caller of getData, and
     * every request path stops its indicator through finishSmartLayout.
     */
    SmartRefreshLayout smartlayout;
    RecyclerView recyclerview;
    /**
     * Tab key read from the "tag" argument; stays null when no arguments are given, and then
     * getData sends no state filter.
     */
    private String tag;
    private OrderContentAdapter adapter;
    /**
     * Backing list shared by reference with the adapter, so adding or clearing items here and then
     * calling notifyDataSetChanged updates the rows. The click handlers index into it by adapter
     * position.
     */
    private List<OrderBean> data=new ArrayList<>();
    /**
     * Value sent as the request's page field. It is 0 on refresh and the current item count on
     * load-more, so with 10 orders loaded the next request sends 10.
     */
    private int page;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_order_content,container,false);
    }

    @Override
    public void initViews(View view)
    {
        // Arguments are optional; without them tag stays null.
        if(getArguments()!=null)
        {
            tag=getArguments().getString("tag");
        }
        recyclerview=view.findViewById(R.id.recyclerview);
        smartlayout=view.findViewById(R.id.smartlayout);
        // The adapter gets the same list instance, not a copy, so later changes to data reach it.
        adapter=new OrderContentAdapter(R.layout.item_order,data);
        // The adapter shows this layout in place of rows while data is empty, including before the
        // first load finishes.
        adapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.empty_order,null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row body always opens the detail screen, passing the order id under
                // "dataid".
                startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("dataid",data.get(position).getId()));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The order is taken from the shared list by position; a null entry makes the tap
                // do nothing.
                final OrderBean item = data.get(position);
                if (item == null ) {
                    return;
                }
                // Each of the three buttons means something different for each state. tv_control1
                // pays (0), reminds (1), confirms receipt (2) or evaluates (3). tv_control2
                // cancels (0), opens tracking (2) or buys again (3). tv_control3 buys again (2).
                // Any other case opens the detail screen.
                switch (view.getId()) {
                    case R.id.tv_control1:
                        // 待支付
                        if (0 == item.getState()) {
                            // The payment screen gets the actual amount as a string under "price"
                            // and the id under "orderid".
                            startActivity(new Intent(mContext, OrderPayActivity.class).putExtra("price",String.valueOf(item.getActual_money())).putExtra("orderid",item.getId()));
                            // 待接单
                        } else if(1 == item.getState()){
                            remindOrder(data.get(position).getId());
                            // 待收货
                        } else if(2 == item.getState()){
                            // Receipt confirmation runs only from the dialog's confirm callback.
                            // That callback dismisses the dialog first and then calls reviceOrder
                            // with the captured final item.
                            final OrderOperationDialog dialog=new OrderOperationDialog(mContext);
                            dialog.setOnSureClickListener(new OrderOperationDialog.OnSureClickListener() {
                                @Override
                                public void onSureClickListener() {
                                    dialog.dismiss();
                                    reviceOrder(item.getId());
                                }
                            });
                            dialog.show();
                            dialog.setTvTitle("提示");
                            dialog.setTvContent("您确定进行收货吗?");
                            dialog.setTvOk("确定");

                            // 待评价
                        } else if(3 == item.getState()){
                            // The evaluation screen is not opened directly: evaluateOrder first
                            // fetches the full order detail and passes that on.
                            evaluateOrder(data.get(position).getId());

                            // 默认进入详情
                        }else {
                            startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("dataid",data.get(position).getId()));
                        }
                        break;

                    case R.id.tv_control2:
                        // 待支付
                        if (0 == item.getState()) {
                            // Cancelling also waits for confirmation in a dialog; cancleOrder runs
                            // only when the user confirms.
                            final OrderOperationDialog dialog=new OrderOperationDialog(mContext);
                            dialog.setOnSureClickListener(new OrderOperationDialog.OnSureClickListener() {
                                @Override
                                public void onSureClickListener() {
                                    dialog.dismiss();
                                    cancleOrder(item.getId());
                                }
                            });
                            dialog.show();
                            dialog.setTvTitle("提示");
                            dialog.setTvContent("您确定取消订单吗?");
                            dialog.setTvOk("确定");
                            // 待收货
                        } else if(2 == item.getState()){
                            // The tracking screen gets the order id under the key supplied by
                            // Constants, not under "dataid".
                            startActivity(new Intent(mContext, ExpressActivity.class).putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(),data.get(position).getId()));
                            // 待评价
                        }else if(3 == item.getState()){
                            // Buy-again for a state-3 order; buyAgain sends it to the server and
                            // opens checkout with the goods that come back.
                            buyAgain(data.get(position).getId());
                            // 默认进入详情
                        }else{
                            startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("dataid",data.get(position).getId()));
                        }
                        break;
                    case R.id.tv_control3:
                        // 待收货
                        if(2 == item.getState()){
                            // For a state-2 order the third button also buys again; for any other
                            // state it falls back to the detail screen.
                            buyAgain(data.get(position).getId());
                            // 默认进入详情
                        }else{
                            startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("dataid",data.get(position).getId()));
                        }
                        break;
                    // 默认进入详情
                    default:
                        // Any other child view registered by the adapter opens the detail screen.
                        startActivity(new Intent(mContext, OrderDetailActivity.class).putExtra("dataid",data.get(position).getId()));
                        break;
                }
            }
        });
        // Vertical linear list; it has to be set before the adapter so the RecyclerView can lay
        // out rows.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);

    }


    @Override
    public void addListeners() {
        // One listener drives both gestures: pull-down calls getData(true) to reload from the
        // start, and scrolling to the end calls getData(false) to append.
        smartlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });
    }

    @Override
    public void requestOnViewCreated() {
        // The first load goes through the refresh listener. autoRefresh fires onRefresh, which
        // calls getData(true), so the indicator shows during the initial request.
        smartlayout.autoRefresh();
    }

    @Override
    public void getIntentData() {

    }
    /**
     * Loads one page of this tab's orders into data. With isRefresh true the list is replaced,
     * otherwise the page is appended. The indicator is stopped on every path, including the
     * not-logged-in branch.
     */
    private void getData(final boolean isRefresh){
        if(isRefresh)
        {
            // Refresh restarts from 0; load-more uses the number of orders already held as the
            // next offset.
            page=0;
        }else {
            page=data.size();
        }
        ApiService.Order apiService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param=new OrderParam();
        // A user id of 0 counts as not logged in; no request is sent and the else branch stops the
        // indicator.
        if (MyApplication.getLoginUserId() != 0) {
            param.setUser_id(MyApplication.getLoginUserId());
            // tab tag "1".."4" maps to order state 0..3
            if (TextUtils.equals("1",tag))
            {
                param.setState(0);
            }else if(TextUtils.equals("2",tag))
            {
                param.setState(1);
            }else if(TextUtils.equals("3",tag))
            {
                param.setState(2);
            }else if(TextUtils.equals("4",tag))
            {
                param.setState(3);
            }
            // The sign is computed from the fields already set, so it has to come after user_id,
            // state and page, or they would not be covered by it.
            param.setPage(page);
            param.setSign(CommonUtils.getMapParams(param));
            apiService.orderList(CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<OrderListResult>>() {
                @Override
                public void onResponse(@NonNull Call<ApiResult<OrderListResult>> call, @NonNull Response<ApiResult<OrderListResult>> response) {
                    // The indicator is stopped before the liveness check so it ends even when the
                    // response is then dropped.
                    CommonUtils.finishSmartLayout(smartlayout);
                    // The response is ignored once the host is gone or closing, so no toast or
                    // list update touches a dead screen.
                    if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                        return;
                    }
                    OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<OrderListResult>>() {
                        @Override
                        public void onRequestFinish(boolean isSuccess) {

                        }

                        @Override
                        public void onSuccess(ApiResult<OrderListResult> obj) {
                            OrderListResult result= obj.getData();
                            // Old rows are cleared only when a refresh succeeds, so a failed
                            // refresh leaves the previous list on screen.
                            if(isRefresh){
                                data.clear();
                            }
                            if(result!=null)
                            {
                                if(smartlayout!=null)
                                {
                                    // Load-more stays on only while the server reports have_more
                                    // as 1; any other value turns it off until the next response
                                    // turns it back on.
                                    smartlayout.setEnableLoadMore(1==result.getHave_more());
                                }
                                if(result.getOrders()!=null)
                                {
                                    // A null order list adds nothing. On a refresh, though, the
                                    // list was already cleared, so the empty view appears.
                                    data.addAll(result.getOrders());
                                }
                            }
                            // Runs even when result is null, so a refresh that cleared data still
                            // redraws as empty.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(@NotNull String codeError, @NotNull String msg) {
                            // The server's message is shown as given; the network-error path
                            // passes null and leaves the wording to showErrorToast.
                            CommonUtils.showErrorToast(mContext,msg);
                        }

                        @Override
                        public void onNetError() {
                            CommonUtils.showErrorToast(mContext,null);
                        }
                    });
                }

                @Override
                public void onFailure(@NonNull Call<ApiResult<OrderListResult>> call, @NonNull Throwable t) {
                    // Transport failure also stops the indicator and shows the generic error; data
                    // and the load-more state stay unchanged.
                    CommonUtils.finishSmartLayout(smartlayout);
                    CommonUtils.showErrorToast(mContext,null);
                }
            });

        } else {
            // Ends the refresh that autoRefresh or the user started, because no request will
            // complete it.
            CommonUtils.finishSmartLayout(smartlayout);
            ToastUtil.INSTANCE.show("用户未登录");
            return;
        }
    }
    /**
     * Cancels an order on the server. It returns silently for id 0 or no logged-in user. On
     * success it reloads the whole list from page 0 through autoRefresh, so the cancelled order
     * moves or drops out according to the tab filter.
     */
    private void cancleOrder(long id){
        if (0 == id || 0 == MyApplication.getLoginUserId()) {
            return;
        }
        ApiService.Order apiService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param=new OrderParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setOrder_id(id);
        // The sign is computed last, over user_id and order_id.
        param.setSign(CommonUtils.getMapParams(param));
        // The loading indicator is hidden in both onResponse and onFailure, so every outcome of
        // the call clears it.
        showLoading(true);
        apiService.orderCancle(CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<Object>> call, @NonNull Response<ApiResult<Object>> response) {
                showLoading(false);
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {

                    }

                    @Override
                    public void onSuccess(ApiResult<Object> obj) {
                        if(smartlayout!=null)
                        {
                            // smartlayout is checked because this callback can arrive after the
                            // view is torn down.
                            smartlayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onError(@NotNull String codeError, @NotNull String msg) {
                        CommonUtils.showErrorToast(mContext,msg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext,null);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<Object>> call, @NonNull Throwable t) {
                showLoading(false);
                CommonUtils.showErrorToast(mContext,null);
            }
        });
    }

    /**
     * Asks the server to remind about an order. It uses the same guards and signed request as
     * cancleOrder, but success only shows a toast and does not reload the list.
     */
    private void remindOrder(long id){
        if (0 == id || 0 == MyApplication.getLoginUserId()) {
            return;
        }
        ApiService.Order apiService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param=new OrderParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setOrder_id(id);
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        apiService.orderRemind(CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<Object>> call, @NonNull Response<ApiResult<Object>> response) {
                showLoading(false);
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {

                    }

                    @Override
                    public void onSuccess(ApiResult<Object> obj) {
                        ToastUtil.INSTANCE.show("提醒成功");
                    }

                    @Override
                    public void onError(@NotNull String codeError, @NotNull String msg) {
                        CommonUtils.showErrorToast(mContext,msg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext,null);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<Object>> call, @NonNull Throwable t) {
                showLoading(false);
                CommonUtils.showErrorToast(mContext,null);
            }
        });
    }

    /**
     * Confirms receipt of an order. Guards, loading handling and the success reload through
     * autoRefresh all match cancleOrder; only the endpoint differs.
     */
    private void reviceOrder(long id){
        if (0 == id || 0 == MyApplication.getLoginUserId()) {
            return;
        }
        ApiService.Order apiService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param=new OrderParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setOrder_id(id);
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        apiService.orderRevice(CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<Object>> call, @NonNull Response<ApiResult<Object>> response) {
                showLoading(false);
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {

                    }

                    @Override
                    public void onSuccess(ApiResult<Object> obj) {
                        if(smartlayout!=null)
                        {
                            smartlayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onError(@NotNull String codeError, @NotNull String msg) {
                        CommonUtils.showErrorToast(mContext,msg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext,null);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<Object>> call, @NonNull Throwable t) {
                showLoading(false);
                CommonUtils.showErrorToast(mContext,null);
            }
        });
    }

    /**
     * Reorders the goods of an order and opens checkout with them. There is no id or login guard
     * here, so the request is always sent. Inside this method the name data is the local
     * OrderParam, not the order list field, which it hides.
     */
    private void buyAgain(long id){
        ApiService.Order apiService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam data=new OrderParam();
        data.setUser_id(MyApplication.getLoginUserId());
        data.setOrder_id(id);
        data.setSign(CommonUtils.getMapParams(data));
        showLoading(true);
        apiService.orderBuyAgain(CommonUtils.getPostMap(data)).enqueue(new Callback<ApiResult<CartListResult>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<CartListResult>> call, @NonNull Response<ApiResult<CartListResult>> response) {
                showLoading(false);
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<CartListResult>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {

                    }

                    @Override
                    public void onSuccess(ApiResult<CartListResult> obj) {
                        if (obj != null && obj.getData() != null) {
                            // Checkout gets the goods list from the response; if the response has
                            // no data, nothing opens and no message is shown.
                            ConfirmOrderActivity.Companion.start(mContext, obj.getData().getGoods());
                        }
                    }

                    @Override
                    public void onError(@NotNull String codeError, @NotNull String msg) {
                        CommonUtils.showErrorToast(mContext,msg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext,null);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<CartListResult>> call, @NonNull Throwable t) {
                showLoading(false);
                CommonUtils.showErrorToast(mContext,null);
            }
        });
    }
    /**
     * Loads the full detail of an order and opens the evaluation screen with it. user_id is added
     * only when someone is logged in, but the request is sent in either case.
     */
    private void evaluateOrder(long id){
        ApiService.Order apiService = OkHttpUtils.buildRetrofit().create(ApiService.Order.class);
        OrderParam param=new OrderParam();
        if (0 != MyApplication.getLoginUserId()) {
            param.setUser_id(MyApplication.getLoginUserId());
        }
        param.setOrder_id(id);

        // Signed after order_id is set, so the sign also covers user_id when it was added.
        param.setSign(CommonUtils.getMapParams(param));
        showLoading(true);
        apiService.orderDetail(CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<OrderDetailResult>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResult<OrderDetailResult>> call, @NonNull Response<ApiResult<OrderDetailResult>> response) {
                showLoading(false);
                if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
                    return;
                }
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<OrderDetailResult>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {

                    }

                    @Override
                    public void onSuccess(ApiResult<OrderDetailResult> obj) {
                        OrderDetailResult order = obj.getData();
                        // The evaluation screen opens only when the detail includes an order
                        // object; otherwise the tap ends silently after the loading indicator
                        // hides.
                        if (order != null && order.getOrder() != null) {
                            Intent intent=new Intent(mContext, EvaluateOrderActivity.class);
                            // The order goes across as a Gson JSON string under "data", so the
                            // receiving screen has to parse it back into the same type.
                            intent.putExtra("data",new Gson().toJson(order.getOrder()));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(@NotNull String codeError, @NotNull String msg) {
                        CommonUtils.showErrorToast(mContext, msg);
                    }

                    @Override
                    public void onNetError() {
                        CommonUtils.showErrorToast(mContext, null);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ApiResult<OrderDetailResult>> call, @NonNull Throwable t) {
                showLoading(false);
                CommonUtils.showErrorToast(mContext, null);
            }
        });
    }


}
