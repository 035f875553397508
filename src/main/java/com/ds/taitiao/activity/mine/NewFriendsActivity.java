/*
 * Shows the signed-in user's incoming friend requests in a pull-to-refresh list, and opens a
 * profile screen when one is tapped. initViews builds the views and an adapter over one shared
 * list, then starts the first load. loadFriendList posts a signed request to the user/friendsApply
 * endpoint and either replaces or appends to that list, depending on whether it was a refresh.
 * Each successful response updates the page offset, the load-more switch and the empty-view
 * visibility. A profile screen that returns an id has that entry dropped through the adapter.
 */
package com.ds.taitiao.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.adapter.mine.NewFriendsAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.FriendBean;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiConstants;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.param.mine.MyFriendParam;
import com.ds.taitiao.presenter.BasePresenter;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.result.mine.FriendListResutl;
import com.ds.taitiao.util.OkHttpUtils;
import com.ds.taitiao.util.OkhttpResultHandler;
import com.ds.taitiao.util.RecyclerDivider;
import com.ds.taitiao.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewFriendsActivity extends BaseActivity<BasePresenter> implements BaseView {

    /**
     * Backing list shared with the adapter by reference. It is only changed in place (clear and
     * addAll), so the adapter keeps seeing the same instance.
     */
    private List<FriendBean> mFriendList;
    /**
     * Value sent as the page parameter. It is reset to 0 on refresh and, after each successful
     * load, set to the number of items held, so it works as an offset: 20 loaded rows make the
     * next request ask for 20.
     */
    private int page = 0;

    Toolbar toolbar;
    RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;
    private TextView tvEmpty;
    NewFriendsAdapter adapter;

    /**
     * Request code that ties profile results back to onActivityResult.
     */
    private static final int REQUEST_PROFILE = 11;

    @Override
    protected int initLayout() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setStatusBar(false, R.color.white, false);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.smart_refresh);
        tvEmpty = findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无好友申请");
        // Load-more starts off and is only turned on once a response reports more data.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableNestedScroll(true);
        }

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerDivider(this, LinearLayoutManager.VERTICAL, ContextCompat.getColor(this, R.color.colorDivider), 16, 0.5f));
        // The list must exist before the adapter is built, because the adapter is handed this same
        // instance.
        mFriendList = new ArrayList<>();
        adapter = new NewFriendsAdapter(mContext, mFriendList);
        recyclerView.setAdapter(adapter);

        // The first load is a refresh, so it starts from page 0.
        loadFriendList(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Passes the tapped request's id to the profile screen and waits for a result, so a
        // handled request can be removed here.
        adapter.setOnItemClickListener(new NewFriendsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FriendBean bean, int position) {
                Intent intent = new Intent();
                intent.setClass(NewFriendsActivity.this, ProfileActivity.class);
                intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), bean.getId());
                startActivityForResult(intent, REQUEST_PROFILE);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadFriendList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFriendList(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the profile screen that carries data is acted on.
        if (requestCode == REQUEST_PROFILE && resultCode == RESULT_OK && data != null) {
            // A missing extra yields 0, which the check below treats as nothing to remove.
            long delId = data.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0);
            if (delId > 0) {
                adapter.notifyItemRemovedAt(delId);
            }
        }
    }

    /**
     * Ends both the pull-down and the load-more animations, whichever one is running. It is called
     * on each response and failure path of the list request.
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void setShowEmptyView(boolean isShow) {
        tvEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * With isRefresh true, it restarts from page 0 and replaces the list. With false, it requests
     * from the current offset and appends.
     */
    private void loadFriendList(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
            }
        }
        // Load-more stays off while a request is in flight, so a second load-more cannot fire
        // before this one returns. The response switches it back on.
        setEnableLoadMore(false);

        MyFriendParam param = new MyFriendParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setPage(page);
        // The signature is computed from the parameter object after the other fields are set, so
        // it must stay the last assignment before the post map is built.
        param.setSign(CommonUtils.getMapParams(param));

        OkHttpUtils
                .buildRetrofit()
                .create(ApiService.User.class)
                .getMyFriends("user/friendsApply", CommonUtils.getPostMap(param))
                .enqueue(new Callback<ApiResult<FriendListResutl>>() {
                    @Override
                    public void onResponse(Call<ApiResult<FriendListResutl>> call, Response<ApiResult<FriendListResutl>> response) {
                        OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<FriendListResutl>>() {
                            @Override
                            public void onRequestFinish(boolean isSucceed) {
                                finishRefresh();
                            }

                            @Override
                            public void onSuccess(ApiResult<FriendListResutl> result) {
                                finishRefresh();
                                // When the response has no data, nothing changes, including the
                                // empty view.
                                if (result != null && result.getData() != null) {
                                    // 好友列表
                                    if (result.getData().getUsers() != null) {
                                        // A refresh replaces every row, so the whole adapter is
                                        // redrawn.
                                        if (isRefresh) {
                                            mFriendList.clear();
                                            mFriendList.addAll(result.getData().getUsers());
                                            if (adapter != null) adapter.notifyDataSetChanged();
                                        } else {
                                            // Appended rows start at the old size. For example, 20
                                            // existing rows plus 10 new ones notify a range of 10
                                            // starting at position 20.
                                            int start = mFriendList.size();
                                            mFriendList.addAll(result.getData().getUsers());
                                            if (adapter != null)
                                                adapter.notifyItemRangeInserted(start, result.getData().getUsers().size());
                                        }
                                        // The next request's offset becomes the total count now
                                        // held.
                                        page = mFriendList.size();
                                    }

                                    // 判断是否可以加载更多
                                    if (refreshLayout != null) {
                                        // Load-more is enabled only when the server's have_more
                                        // value equals the HAVE_MORE constant. Otherwise it stays
                                        // off.
                                        setEnableLoadMore(result.getData().getHave_more() == ApiConstants.INSTANCE.getHAVE_MORE());
                                    }
                                    // 判断是否显示空内容
                                    setShowEmptyView(mFriendList.isEmpty());
                                }
                            }

                            @Override
                            public void onNetError() {
                                finishRefresh();
                            }

                            // Server-side errors show the returned message before the spinner is
                            // stopped.
                            @Override
                            public void onError(@NotNull String error_code, @NotNull String message) {
                                ToastUtil.INSTANCE.show(message);
                                finishRefresh();
                            }
                        });
                    }

                    // Transport failures show the throwable's message as a toast.
                    @Override
                    public void onFailure(Call<ApiResult<FriendListResutl>> call, Throwable t) {
                        ToastUtil.INSTANCE.show(t.getMessage());
                        finishRefresh();
                    }
                });
    }

    /**
     * Null-guarded like the other refresh-layout calls, since the view comes from findViewById.
     */
    private void setEnableLoadMore(boolean isEnable) {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(isEnable);
        }
    }
}
