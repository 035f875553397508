/*
 * Lists the user's reward records from the sign list API, with pull-to-refresh and load-more.
 * Every fetch goes through loadListData, which disables load-more while a request runs. The flag
 * is turned back on only from the server's have_more value on success. page holds the number of
 * records already loaded and is sent as the next offset. finishRefresh stops whichever indicator
 * is running on every outcome.
 */
package com.ds.taitiao.activity.mine.sign_in;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.mine.sign_in.RewardRecordAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.SignListBean;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiConstants;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.param.mine.GetSignListParam;
import com.ds.taitiao.presenter.BasePresenter;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.result.mine.SignListResult;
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

/**
 * 奖励记录页
 */

public class RewardRecordActivity extends BaseActivity<BasePresenter> implements BaseView {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RewardRecordAdapter adapter;
    private List<SignListBean> signList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Offset of the next request: 0 for a full reload, otherwise the current signList size.
     */
    private int page = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setStatusBar(false, R.color.white, false);
        toolbar =  findViewById(R.id.toolbar);
        recyclerView =  findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refreshLayout);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        signList = new ArrayList<>();
        // The adapter shares signList, so changes in the callback become visible through the
        // notify calls.
        adapter = new RewardRecordAdapter(this,signList);
        recyclerView.setAdapter(adapter);
        // Load-more stays off until a response reports more records.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableNestedScroll(true);
        // The first load runs as a full reload, resetting page to 0.
        loadListData(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Home finishes the screen, and the item is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadListData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadListData(true);
            }
        });
    }

    @Override
    public void finishRefresh() {
        // Both indicators are stopped because either a refresh or a load-more may have started the
        // request.
        super.finishRefresh();
        if(refreshLayout != null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * isloadAll true resets page to 0 and replaces the list; false appends the records at offset
     * page.
     */
    private void loadListData(final boolean isloadAll){
        if(isloadAll)
            page = 0;
        // Disabled for the length of the request. After an error or failure it stays off, because
        // only onSuccess turns it back on.
        refreshLayout.setEnableLoadMore(false);
        GetSignListParam param = new GetSignListParam();
        // The login user id is sent as is, even when it is 0.
        param.setUser_id(MyApplication.getLoginUserId());
        param.setPage(page);
        param.setSign(CommonUtils.getMapParams(param));
        OkHttpUtils.buildRetrofit().create(ApiService.User.class).getSignList(CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<SignListResult>>(){
                    @Override
                    public void onResponse(Call<ApiResult<SignListResult>> call, Response<ApiResult<SignListResult>> response) {
                        OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<SignListResult>>(){

                            @Override
                            public void onRequestFinish(boolean isSuccess) {
                                finishRefresh();
                            }

                            @Override
                            public void onSuccess(ApiResult<SignListResult> result) {
                                finishRefresh();
                                if(result != null && result.getData() != null){
                                    // Load-more is re-enabled only when have_more equals the API's
                                    // TRUE constant.
                                    refreshLayout.setEnableLoadMore(result.getData().getHave_more() == ApiConstants.INSTANCE.getTRUE());
                                    if(result.getData().getSigns() != null){
                                        // A full reload replaces all rows and redraws everything;
                                        // a load-more appends and inserts only the new range.
                                        if(isloadAll){
                                            signList.clear();
                                            signList.addAll(result.getData().getSigns());
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            signList.addAll(result.getData().getSigns());
                                            // page still holds the old size here, so the first
                                            // appended record sits at page + 1, after the header.
                                            adapter.notifyItemRangeInserted(page + 1, result.getData().getSigns().size());
                                        }
                                        // Offset for the next load-more: with 10 records loaded
                                        // and 10 more appended, page becomes 20. If signs is null,
                                        // page keeps its old value.
                                        page = signList.size();
                                    }
                                }
                            }

                            @Override
                            public void onNetError() {
                                finishRefresh();
                            }

                            @Override
                            public void onError(@NotNull String errCode, @NotNull String errMsg) {
                                finishRefresh();
                            }
                        });
            }

            @Override
            public void onFailure(Call<ApiResult<SignListResult>> call, Throwable t) {
                // On transport failure nothing changes but the indicators.
                finishRefresh();
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_reward_record;
    }

}
