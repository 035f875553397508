/*
 * Shows search results as a vertical list, opens detail and comment screens from it, and applies
 * the edits they send back. A search starts in searchFinds, which stores the keyword and asks
 * FindSearchPresenter for the first page. The presenter answers through the DiscoveryView
 * callbacks: setFindListData replaces the list, addFindListData appends a page, and enableLoadMore
 * and endRefresh drive the refresh layout. Pull-to-refresh and load-more reuse the stored keyword.
 * Screens opened for a result are told apart by their request codes, and onActivityResult writes
 * their returned beans into the adapter.
 */
package com.ds.taitiao.fragment.mtiao.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mytiao.CommentListActivity
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity
import com.ds.taitiao.adapter.mtiao.DiscoveryRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.DiscoveryView
import com.ds.taitiao.presenter.mytiao.FindSearchPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 *
 * 时光列表
 */
class FindFragment : BaseFragment<FindSearchPresenter>(), DiscoveryView {

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_discovery, container, false)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = FindSearchPresenter()
    }

    /**
     * Created in initViews. Every later call uses a safe call, so anything that runs before
     * initViews is skipped.
     */
    var adapter: DiscoveryRecyclerAdapter? = null


    override fun initViews(view: View?) {
        super.initViews(view)
        // The flowLL list in the shared layout is hidden. Load-more stays off until the presenter
        // turns it on through enableLoadMore.
        this.view!!.findViewById<RecyclerView>(R.id.flowLL).visibility = View.GONE
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        this.view!!.findViewById<RecyclerView>(R.id.rv_discovery).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = DiscoveryRecyclerAdapter(R.layout.content_recycler_discovery, ArrayList())
        adapter?.bindToRecyclerView(this.view!!.findViewById<RecyclerView>(R.id.rv_discovery))
        adapter?.setEmptyView(R.layout.empty_view_fans)

    }


    /**
     * The two request codes route results in onActivityResult: 11 comes back from the detail
     * screen and 12 from the comment list.
     */
    private val requestDetail = 11
    private val requestComment = 12

    override fun addListeners() {
        super.addListeners()
        //列表项点击
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val intent = Intent(context, DiscoveryDetailActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, adapter?.getItem(position)?.id)
            startActivityForResult(intent, requestDetail)
        }

        //评论点击
        adapter?.setOnCommentClickListener(object : DiscoveryRecyclerAdapter.OnCommentClickListener {
            override fun onCommentClick(item: FindBean?, position: Int) {
                // A logged-out user is sent to LoginActivity instead, and no comment screen is
                // started.
                if (!MyApplication.isUserLogin()) {
                    startActivity(Intent(this@FindFragment.mContext, LoginActivity::class.java))
                    return
                }
                // The counters are copied into a LikeCommentCollectionBean so the comment screen
                // can send the updated values back. If item is null, the bean keeps its defaults
                // and the id extra is null.
                val bean: LikeCommentCollectionBean = LikeCommentCollectionBean()
                item?.let {
                    bean.id = it.id
                    bean.is_like = it.is_like
                    bean.is_collect = it.is_collect
                    bean.like_num = it.like_num
                    bean.comment_num = it.comment_num
                    bean.collect_num = it.collection_num
                }
                val intent = Intent(this@FindFragment.mContext, CommentListActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, item?.id)
                intent.putExtra(Constants.INTENT_EXTRA, bean)
                startActivityForResult(intent, requestComment)
            }
        })

        // Both gestures search with the current keyWord. The flag is true for refresh and false
        // for load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.searchFind(keyWord, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.searchFind(keyWord, true)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //详情返回
        if (requestCode == requestDetail) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val itemBean = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (itemBean != null && itemBean is FindDetailBean) {
                    // The returned FindDetailBean is matched to a row by its id. A null id becomes
                    // 0L.
                    adapter?.notifyItemChange(itemBean.id ?: 0L, itemBean)
                }
            }
        }
        //评论数量的变化
        if (requestCode == requestComment) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val bean = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (bean != null && bean is LikeCommentCollectionBean) {
                    // The comment screen's bean carries updated like, comment and collect values,
                    // which the adapter applies to the matching row.
                    adapter?.notifyItemChange(bean)
                }
            }
        }
    }


    /**
     * A null list leaves the current rows in place. An empty list clears them, so the empty view
     * set in initViews can show.
     */
    override fun setFindListData(findList: List<FindBean>?) {
        findList?.let {
            adapter?.data?.clear()
            adapter?.addData(it)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Appends one page after a load-more. A null page is ignored.
     */
    override fun addFindListData(findList: List<FindBean>?) {
        findList?.let {
            adapter?.addData(it)
        }
    }

    override fun startRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    /**
     * Both indicators are finished because one callback ends either a refresh or a load-more.
     */
    override fun endRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun enableLoadMore(isEnable: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(isEnable)
    }

    /**
     * Kept so refresh and load-more repeat the last search. It is null until searchFinds runs, and
     * a pull before then passes null to the presenter.
     */
    var keyWord: String? = null

    /**
     * Starts a new search as a refresh (true) and shows the loading indicator. The results arrive
     * later through setFindListData.
     */
    fun searchFinds(keyWords: String) {
        this.keyWord = keyWords
        mPresenter?.searchFind(this.keyWord, true)
        showLoading(true)
    }
}
