/*
 * Lists the posts of the user set through setUserId, with pull-to-refresh and load-more, and
 * updates single rows when the detail or comment screen returns changes. Loading is delegated to
 * MySocialPresenter, which reports back through the IPostFragment methods: setSocialData for a
 * refresh, addSocialData for a further page, setEnableLoadMore, and endRefresh. initViews makes
 * the first load with whatever mUserId holds at that time. Tapping a row opens
 * SocialDetailActivity, and tapping its comment view opens CommentListActivity; both are started
 * for result, and the returned Serializable is passed to the adapter to update the matching item.
 */
package com.ds.taitiao.fragment.mine.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseFragment;
import com.ds.taitiao.activity.mytiao.CommentListActivity;
import com.ds.taitiao.activity.mytiao.SocialDetailActivity;
import com.ds.taitiao.adapter.mine.MyPublishRecyclerAdapter;
import com.ds.taitiao.bean.mine.MyPublishBean;
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean;
import com.ds.taitiao.bean.mytiao.SocialBean;
import com.ds.taitiao.common.Constants;
import com.ds.taitiao.modeview.mine.IPostFragment;
import com.ds.taitiao.modeview.mytiao.ICommentActivity;
import com.ds.taitiao.presenter.mine.MySocialPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPublishFragment extends BaseFragment<MySocialPresenter> implements IPostFragment{
    private static final int REQUEST_COMMENT = 11;
    private static final int REQUEST_DETAIL = 12;

    /**
     * Can be null if setUserId was never called; it is passed unchanged to every presenter load.
     */
    private Long mUserId;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvSocial;
    private MyPublishRecyclerAdapter mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_social, container, false);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter is created here, and initViews and the refresh listeners check it before
        // each load.
        mPresenter = new MySocialPresenter();
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        mRefreshLayout = root.findViewById(R.id.swipe_layout);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableNestedScroll(true);
        rvSocial = root.findViewById(R.id.rv_my_social);
        rvSocial.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts with no items; the rows arrive through setSocialData and addSocialData.
        mAdapter = new MyPublishRecyclerAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvSocial);
        // The empty_view_fans layout is shown while the adapter holds no items.
        mAdapter.setEmptyView(R.layout.empty_view_fans);
        if(mPresenter != null){
            // The first load is a refresh, so the presenter's result arrives through
            // setSocialData.
            mPresenter.loadMyPublishData(mUserId, true);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Calls made before initViews affect the first load; later calls take effect only on the next
     * refresh or load-more.
     */
    public void setUserId(Long id){
        this.mUserId = id;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        if(mAdapter != null){
            // The tapped post's id goes to SocialDetailActivity, and the result is handled under
            // REQUEST_DETAIL.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mContext, SocialDetailActivity.class);
                intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), (mAdapter.getItem(position)).getId());
                startActivityForResult(intent, REQUEST_DETAIL);
            });
            // Only the comment view is handled; clicks on other child views fall through the
            // switch and are ignored.
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()){
                    case R.id.item_tv_comment:
                        Intent intent = new Intent(mContext, CommentListActivity.class);
                        intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_ID(), (mAdapter.getItem(position)).getId());
                        // The type extra tells CommentListActivity to show social-post comments
                        // for the given id.
                        intent.putExtra(Constants.INSTANCE.getINTENT_EXTRA_TYPE(), ICommentActivity.Companion.getSOCIAL_COMMENTS());
                        startActivityForResult(intent, REQUEST_COMMENT);
                        break;
                }
            });
        }
        if(mRefreshLayout != null){
            mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    if(mPresenter != null){
                        mPresenter.loadMyPublishData(mUserId, true);
                    }
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if(mPresenter != null){
                        mPresenter.loadMyPublishData(mUserId, false);
                    }
                }
            });
        }
    }

    /**
     * Both request codes read a Serializable under INTENT_EXTRA, and only the expected type is
     * applied to the adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_COMMENT:
                if(resultCode == Activity.RESULT_OK && data != null){
                    Serializable object = data.getSerializableExtra(Constants.INSTANCE.getINTENT_EXTRA());
                    if(object != null){
                        // A comment-screen result updates the row through the adapter's
                        // notifyItemChange with the collection bean; other types are ignored.
                        if(object instanceof LikeCommentCollectionBean){
                            LikeCommentCollectionBean collectionBean = (LikeCommentCollectionBean) object;
                            if(mAdapter != null && collectionBean != null){
                                mAdapter.notifyItemChange(collectionBean);
                            }
                        }
                    }
                }
                break;
            case REQUEST_DETAIL:
                if(resultCode == Activity.RESULT_OK && data != null){
                    Serializable object = data.getSerializableExtra(Constants.INSTANCE.getINTENT_EXTRA());
                    if(object instanceof SocialBean){
                        SocialBean socialBean = (SocialBean) object;
                        if(socialBean != null){
                            if(mAdapter != null){
                                // A detail-screen result updates the row matched by the bean's id
                                // with the returned SocialBean.
                                mAdapter.notifyItemChange(socialBean == null ? 0 : socialBean.getId(), socialBean);
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSocialData(List<MyPublishBean> data) {
        if(data == null) return;
        if(mAdapter != null){
            mAdapter.getData().clear();
            mAdapter.addData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addSocialData(List<MyPublishBean> data) {
        // Appends a further page. A null or empty page is ignored, so the existing rows stay as
        // they are.
        if(data == null || data.isEmpty()) return;
        if(mAdapter != null){
            mAdapter.addData(data);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        if(mRefreshLayout != null){
            mRefreshLayout.setEnableLoadMore(enable);
        }
    }

    @Override
    public void endRefresh() {
        if(mRefreshLayout != null){
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    public int isUserLooked(){
        // Returns -1 when there is no adapter or data list; otherwise it returns the adapter's
        // isFollowed value.
        return isDataEmpty() ? -1 : mAdapter.isFollowed();
    }

    public MyPublishBean getItem(Long itemId){
        // Looks up a post by its id; itemId must not be null, because unboxing it with longValue
        // would throw.
        return mAdapter == null ? null : mAdapter.getItem(itemId.longValue());
    }

    private boolean isDataEmpty(){
        // Counts as empty only when the adapter or its data list is null; a list with no items
        // does not count as empty here.
        return mAdapter == null || mAdapter.getData() == null;
    }

}
