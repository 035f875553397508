/*
 * Shows a vertically scrolling list of discovery posts through DiscoveryRecyclerAdapter. Data is
 * loaded by DiscoveryPresenter and handed back through the DiscoveryView callbacks.
 * Pull-to-refresh asks the presenter for a fresh list (true), while load-more asks for more
 * (false). setFindListData replaces the adapter's rows and addFindListData appends to them. Row
 * taps open a detail, shop or comment screen for a result, each with its own request code, and
 * onActivityResult uses that code to patch the returned data back into the matching adapter row.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.home.StoreActivity
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.adapter.mtiao.DiscoveryRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.DiscoveryView
import com.ds.taitiao.presenter.mytiao.DiscoveryPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_discovery.*
import java.util.ArrayList

class DiscoveryFragment : BaseFragment<DiscoveryPresenter>(), DiscoveryView {
    /**
     * Request codes that onActivityResult uses to tell which launched screen has returned, so the
     * three values must stay distinct.
     */
    private val requestDetail = 11
    private val requestComment = 12
    private val requestShop = 13
    /**
     * Read from the "type" argument in initViews; it is null when the fragment has no arguments,
     * and only the value 2 makes flowLL visible.
     */
    var type: Int? = 0
    var adapter: DiscoveryRecyclerAdapter? = null

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = DiscoveryPresenter()
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View
        view = layoutInflater.inflate(R.layout.fragment_discovery, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same true flag as onRefresh, so the list is requested as soon as the view
        // exists.
        mPresenter?.loadDiscoveryList(true)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        type = arguments?.getInt("type")
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_discovery.layoutManager = manager
        val itemDecor = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        // The drawable sets the spacing between rows; the !! throws if getDrawable returns null.
        itemDecor.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_transparent_6)!!)
        rv_discovery.addItemDecoration(itemDecor)
        // The adapter starts empty; rows arrive later through setFindListData or addFindListData.
        adapter = DiscoveryRecyclerAdapter(R.layout.content_recycler_discovery, ArrayList())
        if (type == 2) {
            flowLL.visibility = View.VISIBLE
        } else {
            flowLL.visibility = View.GONE
        }
        rv_discovery.adapter = adapter
    }

    override fun addListeners() {
        super.addListeners()
        // Listeners are attached only when the adapter exists, which requires initViews to have
        // created it first.
        if (adapter != null) {
            adapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    val intent = Intent(context, DiscoveryDetailActivity::class.java)
                    // Sends the tapped row's id; if the item or its id is null, the extra is null.
                    intent.putExtra(Constants.INTENT_EXTRA_ID, this@DiscoveryFragment.adapter?.getItem(i)?.id)
                    startActivityForResult(intent, requestDetail)
                }
            }
        }
        if (adapter != null) {
            adapter!!.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                    // The view argument is never checked, so a click on any child view of a row
                    // opens that row's shop; nothing happens when getItem returns null.
                    this@DiscoveryFragment.adapter?.getItem(i)?.run {
                        val intent = Intent(mContext, StoreActivity::class.java)
                        intent.putExtra("shop_id", this.shop_id.toString())
                        startActivityForResult(intent, requestShop)
                    }
                }
            }
        }
        if (null != adapter) {
            adapter!!.setOnCommentClickListener(object : DiscoveryRecyclerAdapter.OnCommentClickListener {
                override fun onCommentClick(item: FindBean?, position: Int) {
                    // Guests are sent to LoginActivity with no result expected, and the comment
                    // screen is not opened.
                    if (!MyApplication.isUserLogin()) {
                        startActivity(
                            Intent(
                                mContext,
                                LoginActivity::class.java
                            )
                        )
                        return
                    }
                    // Holds a snapshot of the row's like, collect and comment state for
                    // CommentListActivity; when item is null, the bean keeps its default values.
                    val bean = LikeCommentCollectionBean()
                    if (item != null) {
                        bean.id = item.id
                        bean.setIs_like(item.is_like)
                        bean.setIs_collect(item.is_collect)
                        bean.setLike_num(item.like_num)
                        bean.setComment_num(item.comment_num)
                        bean.setCollect_num(item.collection_num)
                    }
                    val intent = Intent(mContext, CommentListActivity::class.java)
                    intent.putExtra(Constants.INTENT_EXTRA_ID, item?.id)
                    intent.putExtra(Constants.INTENT_EXTRA, bean)
                    startActivityForResult(intent, requestComment)
                }

            })

        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter?.loadDiscoveryList(true)

            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPresenter?.loadDiscoveryList(false)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code expects a different result payload, so each branch reads the extras in
        // its own way.
        if (requestCode == requestDetail) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val serializableExtra = data.getSerializableExtra(Constants.INTENT_EXTRA)
                // The is check both rejects other payload types and smart-casts the extra to
                // FindDetailBean.
                if (serializableExtra != null && serializableExtra is FindDetailBean) {
                    val bean = serializableExtra
                    // A returned detail with a null id is looked up in the adapter as id 0.
                    val id = bean.id ?: 0L
                    adapter?.notifyItemChange(id, bean)
                }
            }
        } else if (requestCode == requestComment) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val serializableExtra = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (serializableExtra != null && serializableExtra is LikeCommentCollectionBean) {
                    val bean = serializableExtra
                    adapter?.notifyItemChange(bean)
                }
            }
        } else if (requestCode == requestShop) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Missing extras fall back to status 0 and id 0 before they reach
                // nofityFollowChange.
                val status = data.getIntExtra(Constants.INTENT_EXTRA, 0)
                val id = data.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
                if (adapter != null) {
                    adapter!!.nofityFollowChange(id, status)
                }
            }
        }
    }

    override fun setFindListData(findList: List<FindBean>?) {
        if (findList != null) {
            // Clears the existing rows so that a refreshed list replaces them rather than adding
            // to them.
            if (adapter != null && adapter!!.data != null) {
                adapter!!.data.clear()
            }
            adapter?.addData(findList)
            // Forces a full redraw after the rows have been swapped out.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun addFindListData(findList: List<FindBean>?) {
        if (findList != null) {
            // Appends the rows without clearing, as needed for data from load-more.
            adapter?.addData(findList)
        }
    }

    override fun startRefresh() {
        // The null check skips the call when the synthetic view lookup finds no layout.
        if (refresh_layout != null) refresh_layout.autoRefresh()
    }

    override fun endRefresh() {
        // Both finish calls are made so that whichever indicator is running, refresh or load-more,
        // stops.
        if (refresh_layout != null) refresh_layout.finishLoadMore()
        if (refresh_layout != null) refresh_layout.finishRefresh()
    }

    override fun enableLoadMore(isEnable: Boolean) {
        // Lets the presenter switch the load-more gesture on or off.
        if (refresh_layout != null) refresh_layout.setEnableLoadMore(isEnable)
    }
}
