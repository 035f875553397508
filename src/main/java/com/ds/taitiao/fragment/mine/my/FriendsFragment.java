/*
 * Shows the logged-in user's friends in a single-column list with pull-to-refresh and paged
 * loading, and lets the user open a friend's profile or delete a friend from a row's swipe menu.
 * initViews builds the list and makes the first refresh request. addListeners connects refresh and
 * load-more to loadFriendList, row taps to ProfileActivity, and swipe-menu taps to delFriend. The
 * fragment edits mFriendList itself and then notifies the adapter. The page field tracks how many
 * friends are loaded and is sent with the next request, so it is reset to 0 on refresh and
 * recomputed after every load, return from the profile screen and deletion.
 */
package com.ds.taitiao.fragment.mine.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseFragment;
import com.ds.taitiao.activity.mine.MyActivity;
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
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsFragment extends BaseFragment<BasePresenter<BaseView>> {
    /**
     * Request code for ProfileActivity, matched in onActivityResult to apply a removal made on the
     * profile screen.
     */
    private static final int REQUEST_PROFILE = 11;
    private static final int REQUEST_STORE = 12;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private TextView tvEmpty;
    private MyAdapter adapter;
    /**
     * Number of friends currently held in mFriendList and sent as the page value of the next
     * request; 0 means start from the top.
     */
    private int page = 0;
    /**
     * Passed to MyAdapter at creation; each change the fragment makes to it is followed by an
     * adapter notify call.
     */
    private List<FriendBean> mFriendList;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return getLayoutInflater().inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        recyclerView = root.findViewById(R.id.recycler);
        refreshLayout = root.findViewById(R.id.swipe_layout);
        if(refreshLayout != null){
            // Load-more stays off until a response reports more data, so an empty first screen
            // cannot trigger paging.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableNestedScroll(true);
        }
        tvEmpty = root.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无好友");
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerDivider(getContext(), LinearLayoutManager.VERTICAL, ContextCompat.getColor(getContext(), R.color.colorDivider), 16, 0.5f));
        mFriendList = new ArrayList<>();
        adapter = new MyAdapter(getContext(), "删除", mFriendList);
        recyclerView.setAdapter(adapter);
        // The first load is a refresh, so page starts at 0 and the list is replaced rather than
        // appended to.
        loadFriendList(true);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // A refresh reloads from page 0 and replaces the list, while load-more appends from the
        // current page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFriendList(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadFriendList(false);
            }
        });
        if(adapter != null){
            adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    // The friend's id goes to ProfileActivity under INTENT_EXTRA_ID, and the
                    // result comes back to onActivityResult under REQUEST_PROFILE.
                    FriendBean friendBean = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(),friendBean.getId());
                    intent.setClass(mContext, ProfileActivity.class);
                    startActivityForResult(intent, REQUEST_PROFILE);

                }

                @Override
                public void onItemSwipeMenuClickListener(int position) {
                    // The adapter's item id for the row is sent as the friend id, and the position
                    // is kept so that the same row can be removed once the server confirms.
                    delFriend(adapter.getItemId(position), position);
                }
            });
        }
    }

    @Override
    public void finishRefresh(){
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes any open swipe menu when the fragment is hidden, so that a half-open row is not
        // shown on return.
        if(adapter != null)adapter.hideAllMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // An OK result carrying an id removes every friend with that id; if the extra is missing,
        // the default is 0L, which matches only a friend whose id is 0.
        if(requestCode == REQUEST_PROFILE && resultCode == Activity.RESULT_OK && intent != null){
            long delId = intent.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0L);
            // Removing through the iterator avoids the ConcurrentModificationException that
            // list.remove would throw inside this loop.
            Iterator iterator = mFriendList.iterator();
            while (iterator.hasNext()){
                FriendBean pick = (FriendBean) iterator.next();
                if(delId == pick.getId()){
                    iterator.remove();
                }
            }
            // Keeps the next load-more aligned with what remains; for example, with 20 loaded and
            // 1 removed, page becomes 19.
            page = mFriendList.size();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With isRefresh true, page is reset to 0 and the result replaces the list; with false, the
     * result is appended after the current page.
     */
    private void loadFriendList(boolean isRefresh){
        if(isRefresh){
            page = 0;
            if(refreshLayout != null)refreshLayout.setEnableLoadMore(false);
        }
        // Load-more is turned off for the duration of the request, so a second load-more cannot be
        // sent with the same page; the response turns it back on from have_more.
        setEnableLoadMore(false);
        MyFriendParam param = new MyFriendParam();
        param.setUser_id(MyApplication.getLoginUserId());
        param.setPage(page);
        // The sign is set last because it is derived from the param object as filled so far, so it
        // must follow the user id and page.
        param.setSign(CommonUtils.getMapParams(param));
        OkHttpUtils.buildRetrofit().create(ApiService.User.class).getMyFriends("user/friends", CommonUtils.getPostMap(param))
                .enqueue(new Callback<ApiResult<FriendListResutl>>() {
                    @Override
                    public void onResponse(Call<ApiResult<FriendListResutl>> call, Response<ApiResult<FriendListResutl>> response) {
                        // Retrofit gives a null body for unsuccessful HTTP responses, and that
                        // value goes to OkhttpResultHandler as-is.
                        OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<FriendListResutl>>() {
                            @Override
                            public void onRequestFinish(boolean success) {
                                finishRefresh();
                            }

                            @Override
                            public void onSuccess(ApiResult<FriendListResutl> bean) {
                                finishRefresh();
                                // A missing result or data ends processing here, leaving the list,
                                // the load-more state and the empty view unchanged.
                                if(bean == null || bean.getData() == null
                                        )return;
                                if(bean.getData().getUsers() != null) {
                                    // The count from the response is passed to the host as its
                                    // unread-message value only when the host is MyActivity.
                                    if(getActivity() instanceof MyActivity){
                                        ((MyActivity) getActivity()).setUnreadMessage(bean.getData().getCount());
                                    }
                                    // A refresh replaces the whole list, while a load-more
                                    // notifies only the inserted range starting at the old page;
                                    // for example, with page 20 and 10 new users, rows 20–29 are
                                    // inserted and page becomes 30.
                                    if (isRefresh) {
                                        mFriendList.clear();
                                        mFriendList.addAll(bean.getData().getUsers());
                                        if (adapter != null) adapter.notifyDataSetChanged();
                                    } else {
                                        mFriendList.addAll(bean.getData().getUsers());
                                        if (adapter != null) adapter.notifyItemRangeInserted(page, bean.getData().getUsers().size());
                                    }
                                    page = mFriendList.size();
                                }
                                if(refreshLayout != null){
                                    // Load-more is enabled only when have_more equals the
                                    // HAVE_MORE constant; this runs even when the users list is
                                    // null.
                                    setEnableLoadMore(bean.getData().getHave_more() == ApiConstants.INSTANCE.getHAVE_MORE());
                                }
                                // The empty text is shown after each successful load that leaves
                                // the list empty.
                                setShowEmptyView(mFriendList.isEmpty());
                            }

                            @Override
                            public void onNetError() {
                                finishRefresh();
                            }

                            @Override
                            public void onError(@NotNull String code, @NotNull String message) {
                                ToastUtil.INSTANCE.show(message);
                                finishRefresh();
                            }

                        });
                    }

                    @Override
                    public void onFailure(Call<ApiResult<FriendListResutl>> call, Throwable t) {
                        // A transport failure shows the exception message and still stops the
                        // indicators.
                        ToastUtil.INSTANCE.show(t.getMessage());
                        finishRefresh();
                    }
                });
    }

    /**
     * Every change to load-more goes through this null check, since refreshLayout may be missing
     * from the layout.
     */
    private void setEnableLoadMore(boolean enable){
        if(refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enable);
        }
    }

    private void setShowEmptyView(boolean show){
        // Shows the empty text only when the list has no friends, and removes it from the layout
        // otherwise.
        tvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts a delete for friedId under a loading indicator. On success, the row at delPosition is
     * removed through the adapter's notifyItemRemovedAt, and page is then re-read from
     * mFriendList's size.
     */
    private void delFriend(long friedId, final int delPosition){
        // Every outcome below hides the loading indicator again, including server errors, network
        // errors and transport failures.
        showLoading(true);
        DelFriendParam param = new DelFriendParam();
        param.setFriend_id(friedId);
        param.setUser_id(MyApplication.getLoginUserId());
        param.setSign(CommonUtils.getMapParams(param));
        OkHttpUtils.buildRetrofit().create(ApiService.Common.class).postData("user/delFriend", CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onRequestFinish(boolean success) {
                        showLoading(false);
                    }

                    @Override
                    public void onSuccess(ApiResult<Object> bean) {
                        showLoading(false);
                        if(adapter != null){
                            adapter.notifyItemRemovedAt(delPosition);
                        }
                        page = mFriendList.size();
                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.INSTANCE.show("网络连接失败");
                        showLoading(false);
                    }

                    @Override
                    public void onError(@NotNull String code, @NotNull String message) {
                        ToastUtil.INSTANCE.show(message);
                        showLoading(false);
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
