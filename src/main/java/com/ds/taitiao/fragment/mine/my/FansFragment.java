/*
 * Shows the logged-in user's fans in a pull-to-refresh list loaded from user/fans, letting a row
 * be opened as a profile or deleted through a swipe menu. initViews builds the list and adapter
 * around mFriendList and starts the first load, and addListeners routes pull-down and pull-up to
 * loadFriendList. The page field holds the number of rows already loaded and is sent as the
 * request offset. delFriend posts to user/delFriend and, on success, asks the adapter to remove
 * the row at the position captured when the swipe menu was tapped.
 */
package com.ds.taitiao.fragment.mine.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseFragment;
import com.ds.taitiao.activity.mine.ProfileActivity;
import com.ds.taitiao.adapter.mine.MyAdapter;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.mine.FriendBean;
import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.common.ApiConstants;
import com.ds.taitiao.common.ApiService;
import com.ds.taitiao.common.CommonUtils;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.param.mine.DelFriendParam;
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

/**
 * 我的-粉丝
 */
public class FansFragment extends BaseFragment<BasePresenter<BaseView>> {

    /**
     * Placeholder shown when mFriendList is empty after a successful load; it is used without a
     * null check, so fragment_fans must contain tv_empty.
     */
    private TextView tvEmpty;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    //参数
    private int page = 0;//页数
    //适配器相关
    private MyAdapter adapter;
    /**
     * Passed to MyAdapter's constructor and changed here before each adapter notification; its
     * size doubles as the next request offset.
     */
    private List<FriendBean> mFriendList;//用户列表

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment framework adds the returned view itself.
        return getLayoutInflater().inflate(R.layout.fragment_fans, container, false);
    }

    @Override
    protected void initViews(View content) {
        super.initViews(content);
        //recyclerView
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler);
        refreshLayout = (SmartRefreshLayout) content.findViewById(R.id.refreshLayout);
        // Load-more begins disabled and is enabled only by a successful response that reports more
        // data.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableNestedScroll(true);
        }
        tvEmpty = (TextView) content.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无粉丝");
        // One span makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        mFriendList = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerDivider(getContext(), 1, ContextCompat.getColor(getContext(), R.color.colorDivider), 16, 0.5f));
        adapter = new MyAdapter(getContext(), "删除", mFriendList);//适配器
        adapter.setType(2);
        recyclerView.setAdapter(adapter);
        // Taps open the profile with a plain startActivity, so nothing is pruned on return;
        // swipe-menu taps delete the fan.
        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {

            @Override
            public void onItemClickListener(int position) {
                // Every row is treated as a user; there is no role check as on the attention list.
                FriendBean bean = adapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), bean.getId());
                    intent.setClass(mContext, ProfileActivity.class);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemSwipeMenuClickListener(int position) {
                // The item id is read now and the position captured for the callback, so the row
                // must stay at that position until the response arrives.
                delFriend(adapter.getItemId(position), position);
            }
        });
        loadFriendList(true);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Pull-down reloads from offset 0; pull-up appends from the current offset.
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

    /**
     * 完成刷新状态
     */
    @Override
    public void finishRefresh() {
        // Stops both states, since one set of callbacks serves refresh and load-more requests.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 查看粉丝列表
     */
    private void loadFriendList(final boolean isRefresh) {
        // A refresh restarts at offset 0, but the old rows stay until a successful response
        // replaces them.
        if (isRefresh) {
            page = 0;
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
            }
        }
        // Disabled during the request so pull-up cannot fire again with the same offset; only
        // onSuccess re-enables it, so it stays off after a failure until a later load succeeds.
        setEnableLoadMore(false);
        final MyFriendParam param = new MyFriendParam();
        param.setUser_id(MyApplication.getLoginUserId());
        // page is an item offset: after loads of 20 and 15 rows it sends 35.
        param.setPage(page);
        // The sign is set before getPostMap so it is part of the posted map.
        param.setSign(CommonUtils.getMapParams(param));
        ApiService.User service = OkHttpUtils.buildRetrofit().create(ApiService.User.class);
        service.getMyFriends("user/fans", CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<FriendListResutl>>() {

            @Override
            public void onResponse(Call<ApiResult<FriendListResutl>> call, Response<ApiResult<FriendListResutl>> response) {
                // Each outcome callback, as well as onFailure, calls finishRefresh so the running
                // spinner stops on success, server error and network failure alike.
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<FriendListResutl>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {
                        finishRefresh();
                    }

                    @Override
                    public void onSuccess(ApiResult<FriendListResutl> result) {
                        finishRefresh();
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getUsers() != null) {
                                    // A refresh replaces and redraws all rows; a load-more appends
                                    // and notifies only the new range, e.g. 35 existing plus 10
                                    // new inserts positions 35 to 44.
                                    if (isRefresh) {
                                        mFriendList.clear();
                                        mFriendList.addAll(result.getData().getUsers());
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        int start = mFriendList.size();
                                        mFriendList.addAll(result.getData().getUsers());
                                        if (adapter != null) {
                                            adapter.notifyItemRangeInserted(start, result.getData().getUsers().size());
                                        }
                                    }
                                    // Resynced to the list size as the offset for the next
                                    // load-more.
                                    page = mFriendList.size();
                                }
                                //上拉加载
                                if (refreshLayout != null) {
                                    // Load-more is re-enabled only when getHave_more equals
                                    // HAVE_MORE.
                                    setEnableLoadMore(result.getData().getHave_more() == ApiConstants.INSTANCE.getHAVE_MORE());
                                }
                                //显示空白页
                                setShowEmptyView(mFriendList.isEmpty());
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        finishRefresh();
                    }

                    @Override
                    public void onError(@NotNull String code, @NotNull String msg) {
                        ToastUtil.INSTANCE.show(msg);
                        finishRefresh();
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResult<FriendListResutl>> call, Throwable t) {
                ToastUtil.INSTANCE.show(t.getMessage());
                finishRefresh();
            }
        });
    }

    /**
     * 设置显示空白页面
     */
    private void setShowEmptyView(boolean isShow) {
        // GONE so the hidden placeholder takes no layout space.
        tvEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置加载更多能力
     */
    private void setEnableLoadMore(boolean enable) {
        // Null-guarded so callers need not check whether the refresh layout exists.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enable);
        }
    }

    private void delFriend(long userId, final int position) {//删除好友
        // A loading indicator is shown until one of the callbacks below hides it.
        showLoading(true);
        DelFriendParam param = new DelFriendParam();
        param.setFriend_id(userId);
        param.setUser_id(MyApplication.getLoginUserId());//当前用户id
        // The sign is set after the other fields and before getPostMap, so the posted map carries
        // it.
        param.setSign(CommonUtils.getMapParams(param));
        ApiService.Common apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common.class);
        Call<ApiResult<Object>> call = apiService.postData("user/delFriend", CommonUtils.getPostMap(param));
        call.enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {
                        showLoading(false);
                    }

                    @Override
                    public void onSuccess(ApiResult<Object> o) {
                        showLoading(false);
                        // The row is dropped only on success, using the position captured at swipe
                        // time.
                        if (adapter != null) {
                            adapter.notifyItemRemovedAt(position);
                        }
                    }

                    @Override
                    public void onNetError() {
                        showLoading(false);
                        // Network errors show a fixed message, while server errors show the
                        // server's msg.
                        ToastUtil.INSTANCE.show("网络连接失败");
                    }

                    @Override
                    public void onError(@NotNull String code, @NotNull String msg) {
                        showLoading(false);
                        ToastUtil.INSTANCE.show(msg);
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                showLoading(false);
                ToastUtil.INSTANCE.show(t.getMessage());
            }
        });
    }
}
