/*
 * Shows a social feed list with a horizontal row of circles above it that filters the feed. The
 * presenter does the loading and calls back through ISocialFragment: setSocialList for a first
 * page, addSocialList for a later page, setClassifyList for the circles and endRefresh to stop the
 * spinners. The chosen circle is kept twice, as classifyIndex (its position in the row) and
 * mClassifyId (its id), and every feed load passes mClassifyId, where null means no filter. Detail
 * and comment screens are opened for a result, and the bean each one returns updates a single feed
 * row. Only logged-in users trigger the first loads.
 */
package com.ds.taitiao.fragment.mytiao

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mytiao.AddCircleActivity
import com.ds.taitiao.activity.mytiao.CommentListActivity
import com.ds.taitiao.activity.mytiao.SocialDetailActivity
import com.ds.taitiao.adapter.mtiao.SocialCircleAdapter
import com.ds.taitiao.adapter.mtiao.SocialRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.modeview.mytiao.ISocialFragment
import com.ds.taitiao.presenter.mytiao.SocialFragmentPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 社交
 */
class SocialFragment : BaseFragment<SocialFragmentPresenter>(), ISocialFragment {

    /**
     * data
     */
    var mAdapter: SocialRecyclerAdapter? = null
    /**
     * Request codes must stay distinct, because onActivityResult tells the detail, comment and
     * add-circle screens apart only by these values.
     */
    private val requestDetails = 35
    private val requestComment = 36
    /**
     * Null means the feed is loaded with no circle filter.
     */
    var mClassifyId: Long? = null
    val REQUEST_ADD_RESULT = 34
    /**
     * -1 means no circle is selected; it is changed together with mClassifyId so the two always
     * describe the same circle.
     */
    var classifyIndex = -1 //记录圈子title索引位置

    /**
     * view
     */
    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.fragment_discovery, container, false)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = SocialFragmentPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // Load more starts disabled and is turned on only when the presenter calls
        // setEnableLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout).visibility =
            View.VISIBLE //显示appbarlayout
        // The adapter starts with an empty list, so the empty view set below shows until the first
        // page arrives.
        mAdapter = SocialRecyclerAdapter(ArrayList<SocialBean>())
        requireView().findViewById<RecyclerView>(R.id.rv_discovery).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mAdapter?.bindToRecyclerView(requireView().findViewById(R.id.rv_discovery))
        mAdapter?.setEmptyView(R.layout.empty_view_fans)
        initCircleRecycler()
        // Guests send no request here and see the empty view; a pull to refresh then sends them to
        // login.
        if (MyApplication.isUserLogin()) {
            // The flag is true for a first page, as on refresh and filter changes, and false only
            // from onLoadMore.
            mPresenter?.loadSocialList(mClassifyId, true) //获取数据列表
            // false makes setClassifyList replace the circles without restoring a selection.
            mPresenter?.loadClassifyList(false) //获取分类列表
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_RESULT) {
            if (resultCode == RESULT_OK) {
                // Circle data is dropped before reloading. The reload passes true, so
                // setClassifyList keeps the current circle selected.
                circleRecyclerAdapter?.data?.clear() //清空圈子数据
                mPresenter?.loadClassifyList(true)
            }
        } else if (requestCode == requestDetails) { //详情页面
            if (resultCode == RESULT_OK && data != null) {
                val `object` = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (`object` is SocialBean) {
                    val bean = `object`
                    // The row is found by the returned bean's id, and a missing id becomes 0.
                    mAdapter?.notifyItemChange(bean.id ?: 0, bean)
                }
            }
        } else if (requestCode == requestComment) { //评论页面
            if (resultCode == RESULT_OK && data != null) {
                val `object` = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (`object` is LikeCommentCollectionBean) {
                    // The comment screen returns updated like, comment and collect counts, which
                    // the adapter applies to the matching row.
                    mAdapter?.notifyItemChange(`object`)
                }
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        //详情
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, SocialDetailActivity::class.java)
            // mAdapter is non-null only after initViews has run, so this listener assumes that
            // setup is done.
            intent.putExtra(Constants.INTENT_EXTRA_ID, mAdapter!!.getItem(position)?.id)
            intent.putExtra(Constants.INTENT_EXTRA_TYPE, 3)
            startActivityForResult(intent, requestDetails)
        }
        //点赞/评论
        mAdapter?.setOnCommentClickListener(object :
            SocialRecyclerAdapter.OnCommentClickListener {
            override fun onCommentClick(item: SocialBean?, position: Int) {
                // A guest is sent to login, and the comment screen is not opened.
                if (!MyApplication.isUserLogin()) {
                    startActivity(Intent(mContext, LoginActivity::class.java))
                    return
                }
                // These counters go to the comment screen so it can show them and send them back;
                // if item is null, the bean keeps its defaults and the id extra is null.
                val bean = LikeCommentCollectionBean()
                if (item != null) {
                    bean.id = item.id ?: 0
                    bean.is_like = item.is_like
                    bean.is_collect = item.is_collect
                    bean.like_num = item.like_num
                    bean.comment_num = item.comment_num
                    bean.collect_num = item.collection_num
                }
                val intent = Intent(mContext, CommentListActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, item?.id)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, ICommentActivity.SOCIAL_COMMENTS)
                intent.putExtra(Constants.INTENT_EXTRA, bean)
                startActivityForResult(intent, requestComment)
            }
        })
        //SmartRefresh加载和刷新的监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Appends the next page using the current circle filter.
                    mPresenter?.loadSocialList(mClassifyId, false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    if (MyApplication.isUserLogin()) {
                        // true keeps the current circle selected; if that circle is gone,
                        // setClassifyList resets the filter and loads the feed a second time.
                        mPresenter?.loadClassifyList(true)
                        mPresenter?.loadSocialList(mClassifyId, true)
                    } else {
                        mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                        // No request was sent, so the spinner is stopped here, since endRefresh
                        // will never be called.
                        refreshLayout.finishRefresh()
                    }
                }
            })
    }

    /**
     * ISocialFragment
     */
    override fun setEnableLoadMore(isEnable: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableLoadMore(isEnable)
    }

    override fun startRefresh() {
        // autoRefresh runs the onRefresh listener, so this behaves exactly like a pull by the
        // user.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun endRefresh() {
        // Both are stopped because this callback does not say whether a refresh or a load more
        // started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun setSocialList(dataList: List<SocialBean>?) {
        // A null list is ignored and the old rows stay; an empty list clears the feed.
        if (dataList == null) return
        mAdapter?.data?.clear()
        mAdapter?.setNewData(dataList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun addSocialList(dataList: List<SocialBean>?) {
        if (dataList == null) return
        // Appends after the existing rows for a later page.
        mAdapter?.addData(dataList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun setClassifyList(dataList: List<CircleBean>?, isRecordPosition: Boolean) {
        //设置recycler数据
        if (isRecordPosition) {
            // With no circle selected, classifyIndex keeps its current value.
            if (mClassifyId != null) {
                // Example: if id 7 sits at position 2, classifyIndex becomes 2; if 7 is no longer
                // in the list, or the list is null, it becomes -1.
                classifyIndex = dataList?.indexOfFirst { it.social_classify_id == mClassifyId } ?: -1
                if (classifyIndex == -1) {
                    // The selected circle no longer exists, so the filter is cleared and the feed
                    // reloads unfiltered.
                    mClassifyId = null
                    mPresenter?.loadSocialList(mClassifyId, true)
                }
            }
            // Passing the index lets the adapter mark the restored selection.
            circleRecyclerAdapter?.updateData(dataList?.toMutableList(), classifyIndex)
        } else {
            circleRecyclerAdapter?.updateData(dataList?.toMutableList())
        }
    }

    /**
     * other
     */
    fun loadNewData() {
        // Public entry that starts a refresh through the same listener as a pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
    }

    /**
     * 初始化圈子recycler 要动态赋值, 先设置adapter
     */
    private var circleRecyclerAdapter: SocialCircleAdapter? = SocialCircleAdapter(mutableListOf(CircleBean()))

    private fun initCircleRecycler() {
        //recycler
        requireView().findViewById<RecyclerView>(R.id.flowLL).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // The adapter was created with one empty CircleBean, which is shown until setClassifyList
        // supplies real circles.
        requireView().findViewById<RecyclerView>(R.id.flowLL).adapter = circleRecyclerAdapter
        //子条目item的点击事件
        circleRecyclerAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_tv_footer -> {
                    // Opens the add-circle screen with the current selection; a RESULT_OK reloads
                    // the circles while keeping the selection.
                    startActivityForResult(
                        Intent(mContext, AddCircleActivity::class.java).putExtra(
                            Constants.INTENT_EXTRA,
                            circleRecyclerAdapter?.getSelectedItems()
                        ), REQUEST_ADD_RESULT
                    )
                }
                R.id.item_tv_circle -> {
                    // Tapping a new circle selects it, and tapping the selected one again clears
                    // the filter. For example, with index -1, tapping 3 sets index 3 and that
                    // circle's id; tapping 3 again sets -1 and null.
                    if (classifyIndex != position) {
                        classifyIndex = position
                        circleRecyclerAdapter?.getItem(position)?.let {
                            mClassifyId = it.social_classify_id
                        }
                    } else {
                        classifyIndex = -1
                        mClassifyId = null
                    }
                    // -1 is passed when the selection was cleared.
                    circleRecyclerAdapter?.notifyItemCheckedChanged(position = classifyIndex)
                    // Reloads the first page with the new filter.
                    mPresenter?.loadSocialList(mClassifyId, true)
                }
            }
        }
    }

}
