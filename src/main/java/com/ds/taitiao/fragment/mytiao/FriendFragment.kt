/*
 * Shows a vertically scrolling list of friends' posts inside a pull-to-refresh layout. The
 * presenter fetches the data and hands it back through the view callbacks below. initViews builds
 * the adapter on an empty list and requests the first load only when a user is logged in;
 * pull-to-refresh reloads the list, and load-more appends to it. Tapping a row opens a detail
 * screen, and tapping the comment control opens a comment list, each started for a result under
 * its own request code. onActivityResult uses that code to choose which returned bean updates the
 * matching row.
 */
package com.ds.taitiao.fragment.mytiao

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mytiao.CommentListActivity
import com.ds.taitiao.activity.mytiao.FriendDetailActivity
import com.ds.taitiao.adapter.mtiao.FriendRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.FriendPublishBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.modeview.mytiao.IFriendFragmentView
import com.ds.taitiao.presenter.mytiao.FriendFragmentPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class FriendFragment: BaseFragment<FriendFragmentPresenter>(), IFriendFragmentView{
    
    /**
     * Created in initViews and null before that, so the safe calls elsewhere do nothing until
     * then; the click listeners in addListeners attach only if the adapter already exists.
     */
    var mAdapter : FriendRecyclerAdapter ?= null
    
    /**
     * These request codes tell the two launched screens apart in onActivityResult, so they must
     * stay distinct.
     */
    private val requestDetails : Int = 11
    private val requestComment : Int = 12
    
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_discovery, container, false)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = FriendFragmentPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // Load-more starts off and stays off until setEnableLoadMore is called with true.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        
        val rvDiscovery = this.view!!.findViewById<RecyclerView>(R.id.rv_discovery)
        rvDiscovery.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        
        // The adapter starts on an empty list, so the empty view set below shows until
        // setFriendList fills it.
        mAdapter = FriendRecyclerAdapter(ArrayList<FriendPublishBean>())
        mAdapter?.run {
            bindToRecyclerView(this@FriendFragment.view!!.findViewById<RecyclerView>(R.id.rv_discovery))
            setEmptyView(R.layout.empty_view_fans)
        }
        
        // When logged out no request is made and the list stays empty; a later pull-to-refresh
        // opens the login screen instead.
        if(MyApplication.isUserLogin()){
            mPresenter?.loadFriendList(true)
        }
    }

    override fun addListeners() {
        super.addListeners()
        // 加载更多
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(
        object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Passes false, unlike the true used by the first load and by refresh, and the
                // results arrive through addFriendList.
                mPresenter?.loadFriendList( false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (MyApplication.isUserLogin()) {
                    mPresenter?.loadFriendList(true)
                } else {
                    // No request will end the pull here, so both states are finished by hand
                    // before leaving for login.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                }

            }
        })

        //点击跳转事件
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val intent = Intent(mContext, FriendDetailActivity::class.java)
                // If the item or its id is null, the id extra is put as null.
                intent.putExtra(Constants.INTENT_EXTRA_ID, mAdapter!!.getItem(i)?.id)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, 3)
                startActivityForResult(intent, requestDetails)
            }
        })
        
        //点击评论
        mAdapter?.setOnCommentClickListener(object : FriendRecyclerAdapter.OnCommentClickListener {
            override fun onCommentClick(item: FriendPublishBean?, position: Int) {
                if(!MyApplication.isUserLogin()){
                    startActivity(Intent(mContext, LoginActivity::class.java))
                } else {
                    // If item is null the bean keeps its default values, and the id extra below is
                    // null too.
                    val bean = LikeCommentCollectionBean()
                    if(item != null) {
                        // The bean id is the post's id, by which the adapter finds the row
                        // again. Missing counts and flags become 0.
                        bean.id = item.id ?: 0L
                        bean.is_like = item.is_like ?: 0
                        bean.is_collect = item.is_collect ?: 0
                        bean.like_num = item.like_num ?: 0
                        bean.comment_num = item.comment_num ?: 0
                        bean.collect_num = item.collection_num ?: 0
                    }
                    val intent = Intent(mContext, CommentListActivity :: class.java)
                    intent.putExtra(Constants.INTENT_EXTRA_ID, item?.id)
                    intent.putExtra(Constants.INTENT_EXTRA_TYPE, ICommentActivity.SOCIAL_COMMENTS)
                    intent.putExtra(Constants.INTENT_EXTRA, bean)
                    // The comment screen gets the post id, the social-comments type and the
                    // current counts, and returns an updated bean under requestComment.
                    startActivityForResult(intent, requestComment)
                }
            }
        })
    }

    override fun setFriendList(friendPublishList: List<FriendPublishBean>?) {
        if (friendPublishList != null) {
            // Clears and refills the adapter's own list instead of swapping in a new one; a null
            // list leaves the current rows untouched.
            mAdapter?.data?.clear()
            mAdapter?.addData(friendPublishList)
            mAdapter?.notifyDataSetChanged()
            // With no items the RecyclerView is hidden; one or more items make it visible again.
            if((mAdapter?.itemCount ?: 0) <= 0){
                view!!.findViewById<RecyclerView>(R.id.rv_discovery).visibility = View.GONE
            } else {
                view!!.findViewById<RecyclerView>(R.id.rv_discovery).visibility = View.VISIBLE
            }
        }
    }

    override fun addFriendList(friendPublishList: List<FriendPublishBean>?) {
        if(friendPublishList != null){
            var count = mAdapter?.itemCount ?: 0
            // Appends after the existing rows; a null list is ignored.
            mAdapter?.addData(friendPublishList)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun setEnableLoadMore(isEnable: Boolean) {
        // Turns the load-more gesture on or off for the shared refresh layout.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(isEnable)
    }

    override fun startRefresh() {
        // autoRefresh plays the refresh animation and triggers onRefresh, so it passes through the
        // same login check as a manual pull.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
    }

    override fun finishRefreshLoadMore() {
        // Ends both states at once, so callers need not know whether a refresh or a load-more is
        // running.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }
    
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK with a bean of the expected type changes a row; a cancel or any other
        // extra is ignored.
        if(requestCode == requestDetails){
            if(resultCode == Activity.RESULT_OK && data != null) {
                val social = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (social != null && social is SocialBean) {
                    // A null id is turned into 0 before the adapter looks the row up by id.
                    val id = social.id ?: 0L
                    mAdapter?.notifyItemChange(id, social)
                }
            }
        } else if(requestCode == requestComment){
            if(resultCode == Activity.RESULT_OK && data != null){
                val post = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if(post != null && post is LikeCommentCollectionBean){
                    // The bean carries its own id, copied from the post when the comment screen
                    // was opened, and the adapter finds the row by that id.
                    mAdapter?.notifyItemChange(post)
                }
            }
        }
    }
}
