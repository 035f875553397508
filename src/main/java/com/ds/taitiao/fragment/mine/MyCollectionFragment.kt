/*
 * Lists the posts collected by one user in a pull-to-refresh list. The owner id is passed to every
 * presenter call. The presenter answers through setCollectionListData, which replaces the list, or
 * addCollectionListData, which appends to it. It then calls setEnableLoasMore and finishRefresh to
 * update the refresh layout. Tapping a row opens the detail screen for that post.
 */
package com.ds.taitiao.fragment.mine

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
import com.ds.taitiao.activity.mytiao.SocialDetailActivity
import com.ds.taitiao.adapter.mine.MyCollectionRecyclerAdapter
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.ICollectionFragment
import com.ds.taitiao.presenter.mine.MyCollectionPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MyCollectionFragment : BaseFragment<MyCollectionPresenter>(), ICollectionFragment {
    /**
     * Stays 0 until setUserId is called, so setUserId must run before initViews for the first load
     * to use the right user.
     */
    private var mUserId = 0L
    /**
     * Created with the fragment instance rather than in initViews, so the same adapter and its
     * data are reused if the view is rebuilt.
     */
    private var mAdapter: MyCollectionRecyclerAdapter = MyCollectionRecyclerAdapter(arrayListOf())

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.layout_viewpager_my_social, container, false)
    }

    override fun initPresenter() {
        super.initPresenter()

        mPresenter = MyCollectionPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recycler_view))
        // The empty view is shown by the adapter whenever its data list is empty.
        mAdapter.setEmptyView(R.layout.empty_view_fans)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).background = null

        // true asks for the first page, the same flag that pull-to-refresh sends; load-more sends
        // false to fetch the next page.
        mPresenter?.loadCollectionList(true, mUserId)
    }

    override fun addListeners() {
        super.addListeners()

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val intent = Intent(context, SocialDetailActivity::class.java)
                // Passes the id of the tapped item; if getItem finds no item at that position, the
                // extra is null.
                intent.putExtra(Constants.INTENT_EXTRA_ID, mAdapter.getItem(position)?.id)
                startActivity(intent)
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadCollectionList(false, mUserId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadCollectionList(true, mUserId)
            }
        })
    }

    override fun setCollectionListData(dataList: MutableList<MyPublishBean>?) {
        // A null list leaves the current rows untouched; a non-null list, even an empty one,
        // replaces them.
        dataList?.let {
            mAdapter.data.clear()
            mAdapter.addData(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun addCollectionListData(dataList: MutableList<MyPublishBean>?) {
        dataList?.let {
            mAdapter.addData(it)
        }
    }

    override fun setEnableLoasMore(isEnable: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(isEnable)
    }

    override fun finishRefresh() {
        // Stops both the refresh and the load-more indicators, so the presenter can call this
        // after either kind of request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
            this.finishRefresh()
            this.finishLoadMore()
        }
    }

    fun setUserId(userId: Long) {
        mUserId = userId
    }
}
