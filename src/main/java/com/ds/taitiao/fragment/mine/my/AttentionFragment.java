/*
 * Shows the logged-in user's followed users and shops in a pull-to-refresh list loaded from the
 * user/attends endpoint, letting each row be opened or unfollowed. initViews builds the list and
 * adapter around mFriendList and then starts the first load, and addListeners sends pull-down and
 * pull-up to loadAttentionList. The page field holds the number of rows already loaded and is sent
 * as the request offset; loads, unfollows and returns from a store screen reset it to the list
 * size. unFollow picks the user or shop endpoint and doUnFollow posts it and updates the row,
 * while returning from a detail screen with RESULT_OK prunes the matching entry locally.
 */
package com.ds.taitiao.fragment.mine.my;

import android.app.Activity;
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
import com.ds.taitiao.activity.home.StoreActivity;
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
import com.ds.taitiao.param.mine.MyFriendParam;
import com.ds.taitiao.param.mytiao.LookShopParam;
import com.ds.taitiao.param.user.AttentionParam;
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
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的-关注
 */
public class AttentionFragment extends BaseFragment<BasePresenter<BaseView>> {

    /**
     * Placeholder shown instead of the list when mFriendList is empty after a successful load; it
     * is used without a null check, so the layout must contain tv_empty.
     */
    private TextView tvEmpty;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    //页面跳转
    private static final int REQUEST_PROFILE = 12;//个人详情页
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which detail
     * screen returned and which role of entry to prune.
     */
    private static final int REQUEST_STORE = 11;//店铺详情页
    //参数
    private int page = 0;//页数
    //适配器相关
    private MyAdapter adapter;
    /**
     * Passed to MyAdapter's constructor; this fragment changes it and then notifies the adapter,
     * and its size doubles as the next request offset.
     */
    private List<FriendBean> mFriendList;//用户列表

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment's own getLayoutInflater rather than the supplied one; attachToRoot is
        // false so the fragment framework adds the returned view itself.
        return getLayoutInflater().inflate(R.layout.fragment_attention, container, false);
    }

    @Override
    protected void initViews(View content) {
        super.initViews(content);
        //recyclerView
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler);
        refreshLayout = (SmartRefreshLayout) content.findViewById(R.id.refreshLayout);
        // Load-more starts disabled and is switched on only after a successful response reports
        // more data; nested scrolling lets the refresh layout work inside a scrolling parent.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableNestedScroll(true);
        }
        tvEmpty = (TextView) content.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无关注用户");
        // A grid with one span behaves as a single-column vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(layoutManager);
        mFriendList = new ArrayList<>();
        adapter = new MyAdapter(getContext(), "取关", mFriendList);//适配器
        recyclerView.addItemDecoration(new RecyclerDivider(getContext(), 1, ContextCompat.getColor(getContext(), R.color.colorDivider), 16, 0.5f));
        adapter.setType(1);//类型为取关
        recyclerView.setAdapter(adapter);
        // Row taps open a detail screen for result so the list can drop the entry if it was
        // unfollowed there; swipe-menu taps unfollow at once.
        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {//item点击
                FriendBean bean = adapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent();
                    // Role 1 marks a shop: its id is sent as a String under shop_id to
                    // StoreActivity, while any other role sends the long id under the shared
                    // INTENT_EXTRA_ID key to ProfileActivity.
                    if (bean.getRole() == 1) {
                        intent.putExtra("shop_id", String.valueOf(bean.getId()));
                        intent.setClass(mContext, StoreActivity.class);
                        startActivityForResult(intent, REQUEST_STORE);
                    } else {
                        intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), bean.getId());
                        intent.setClass(mContext, ProfileActivity.class);
                        startActivityForResult(intent, REQUEST_PROFILE);
                    }
                }
            }

            @Override
            public void onItemSwipeMenuClickListener(int position) {//侧滑菜单点击
                unFollow(position);
            }
        });
        // The first load is a refresh, so it starts at offset 0 and replaces the list.
        loadAttentionList(true);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Pull-down reloads from offset 0; pull-up appends from the current page offset.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadAttentionList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAttentionList(true);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show; the null check covers a call before initViews has built the
        // adapter.
        if (adapter != null) {
            adapter.hideAllMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on RESULT_OK and remove entries locally, without a request, when
        // their id equals the id returned under INTENT_EXTRA_ID, which defaults to 0 when the
        // extra is absent.
        switch (requestCode) {
            case REQUEST_STORE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        long storeId = data.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0L);
                        // Iterator.remove is used because removing inside a for-each loop would
                        // throw ConcurrentModificationException; every entry with a matching role
                        // and id is removed, duplicates included.
                        Iterator<FriendBean> it = mFriendList.iterator();
                        while (it.hasNext()) {
                            FriendBean bean = it.next();
                            if (bean.getRole() == 1) {
                                if (bean.getId() == storeId) {
                                    it.remove();
                                }
                            }
                        }
                        // Keeps the offset in step with the shorter list, e.g. 20 loaded minus one
                        // removed store makes the next load-more start at 19.
                        page = mFriendList.size();
                    }
                    // Runs even when data was null, redrawing the list without changes.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        long userId = data.getLongExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), 0L);
                        Iterator<FriendBean> it = mFriendList.iterator();
                        while (it.hasNext()) {
                            FriendBean bean = it.next();
                            // Only role 0 entries are matched here, mirroring the role 1 check
                            // used for stores.
                            if (bean.getRole() == 0) {
                                if (bean.getId() == userId) {
                                    it.remove();
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 查看关注列表
     */
    private void loadAttentionList(final boolean isRefresh) {
        // A refresh restarts from offset 0, but the list is cleared only when a successful
        // response arrives, so a failed refresh keeps the old rows.
        if (isRefresh) {
            page = 0;
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
            }
        }
        // Load-more stays off while the request is in flight so a second pull-up cannot send the
        // same offset again; only onSuccess turns it back on, so after a failure it stays off
        // until a later load succeeds.
        setEnableLoadMore(false);
        final MyFriendParam param = new MyFriendParam();
        param.setUser_id(MyApplication.getLoginUserId());
        // page holds the count of items already loaded, not a page number; after two loads of 20
        // rows it sends 40.
        param.setPage(page);
        // The sign is set before getPostMap is called, so it is part of the posted map.
        param.setSign(CommonUtils.getMapParams(param));
        ApiService.User service = OkHttpUtils.buildRetrofit().create(ApiService.User.class);
        service.getMyFriends("user/attends", CommonUtils.getPostMap(param)).enqueue(new Callback<ApiResult<FriendListResutl>>() {

            @Override
            public void onResponse(Call<ApiResult<FriendListResutl>> call, Response<ApiResult<FriendListResutl>> response) {
                // Each outcome callback, as well as onFailure, calls finishRefresh so the running
                // pull-down or pull-up spinner stops whichever one started the request.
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
                                    // A refresh replaces the rows and redraws all of them; a
                                    // load-more appends and notifies only the inserted range, e.g.
                                    // 20 existing plus 10 new inserts positions 20 to 29.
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
                                    // Offset for the next load-more.
                                    page = mFriendList.size();
                                }
                                //上拉加载
                                if (refreshLayout != null) {
                                    // Load-more is re-enabled only when getHave_more equals the
                                    // HAVE_MORE constant; any other value leaves it off.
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
        // GONE rather than INVISIBLE so the hidden placeholder takes no layout space.
        tvEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 取关
     */
    private void unFollow(final int position) {
        String url;
        Map<String, Object> map;
        // Type 1 rows are shops, unfollowed via social/unlookShop with shop_id; any other type is
        // a user, unfollowed via user/delAttend with attend_id. Both branches set the sign before
        // building the POST map.
        if (adapter.getType(position) != 1) {//取关用户
            url = "user/delAttend";
            AttentionParam param = new AttentionParam();
            param.setUser_id(MyApplication.getLoginUserId());
            param.setAttend_id(adapter.getItemId(position));
            param.setSign(CommonUtils.getMapParams(param));
            map = CommonUtils.getPostMap(param);
        } else {//取关店铺
            url = "social/unlookShop";
            LookShopParam param = new LookShopParam();
            param.setShop_id(adapter.getItemId(position));
            param.setUser_id(MyApplication.getLoginUserId());
            param.setSign(CommonUtils.getMapParams(param));
            map = CommonUtils.getPostMap(param);
        }
        // position is captured now and used when the response arrives, so the row must stay at
        // that position until then.
        doUnFollow(url, map, position);
    }

    private void doUnFollow(String url, Map<String, Object> map, final int position) {
        // A loading indicator is shown until one of the callbacks below hides it.
        showLoading(true);
        ApiService.Common service = OkHttpUtils.buildRetrofit().create(ApiService.Common.class);
        service.postData(url, map).enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                OkhttpResultHandler.Handle(response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onRequestFinish(boolean isSuccess) {
                        showLoading(false);
                    }

                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        showLoading(false);
                        if (result != null) {
                            ToastUtil.INSTANCE.show(result.getMessage());
                            // The row is removed only when the server reports success and the
                            // result is non-null, and page is then resynced to the list size.
                            adapter.notifyItemRemovedAt(position);
                            page = mFriendList.size();
                        }
                    }

                    @Override
                    public void onNetError() {
                        showLoading(false);
                    }

                    @Override
                    public void onError(@NotNull String code, @NotNull String msg) {
                        ToastUtil.INSTANCE.show(msg);
                        showLoading(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                ToastUtil.INSTANCE.show(t.getMessage());
                showLoading(false);
            }
        });
    }

    /**
     * 完成刷新状态
     */
    @Override
    public void finishRefresh() {
        // Ends both states because the same callbacks serve refresh and load-more requests.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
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
}
