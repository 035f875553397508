/*
 * Shows a user's circle list in a RecyclerView inside a SmartRefreshLayout, with all loading done
 * by MySocialFragmentPresenter. The presenter reports back through the ISocialFragment methods:
 * setCircleList replaces the rows, addCircleList appends a page, enableLoadMore toggles pull-up
 * and finishRefresh stops the spinners. mUserId is read when initViews starts the first load, so
 * setUserId has to be called before that.
 */
package com.ds.taitiao.fragment.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.adapter.mine.MySocialRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.MyTagBean
import com.ds.taitiao.modeview.mine.ISocialFragment
import com.ds.taitiao.presenter.mine.MySocialFragmentPresenter
import com.ds.taitiao.util.RecyclerDivider
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 描述：我的-交往
 */
class MySocialFragment : BaseFragment<MySocialFragmentPresenter>(), ISocialFragment {
    /**
     * Sent with every loadMyCircles call except the one in updateList; stays 0 unless setUserId
     * runs first.
     */
    private var mUserId: Long = 0
    /**
     * Built along with the fragment and bound in initViews; its data list is what setCircleList
     * clears and addCircleList extends.
     */
    private var mAdapter: MySocialRecyclerAdapter = MySocialRecyclerAdapter(ArrayList<MyTagBean>())
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View{
        return inflater!!.inflate(R.layout.layout_viewpager_my_social, container, false)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Every later load goes through mPresenter?., so a call made while this is still null is
        // skipped without any error.
        mPresenter = MySocialFragmentPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        //设置recyclerview
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(RecyclerDivider(context, LinearLayoutManager.VERTICAL, ContextCompat.getColor(context!!, R.color.colorDivider), 16, 0.5f))
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // come first.
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setEmptyView(R.layout.empty_view_fans)
        // The first load always starts from the beginning (true); pull-up stays off until the
        // presenter calls enableLoadMore.
        mPresenter?.loadMyCircles(mUserId, true)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when request code 11 comes back with RESULT_OK; any other result leaves the
        // list as it is.
        if(requestCode==11 && resultCode== Activity.RESULT_OK){
            mPresenter?.loadMyCircles(mUserId, true)
        }
    }

    override fun addListeners() {
        super.addListeners()
        //刷新的监听
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMyCircles(mUserId, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadMyCircles(mUserId, true)
            }
        })
    }

    override fun finishRefresh() {
        //结束刷新
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // One callback serves both gestures, so both are finished here.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    fun setUserId(userId: Long = 0L) {
        mUserId = userId
    }

    /**
     * A null list leaves the current rows; a non-null one replaces them, and notifyDataSetChanged
     * accounts for the rows cleared without notification.
     */
    override fun setCircleList(dataList: List<MyTagBean>?) {
        if(dataList!=null){
            mAdapter.data.clear()
            mAdapter.addData(dataList)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun addCircleList(dataList: List<MyTagBean>) {
        // Appends without clearing and is used for load-more pages.
        mAdapter.addData(dataList)
    }

    override fun enableLoadMore(isEnable: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(isEnable)
    }

    /**
     * Wraps the name in a new MyTagBean with social_classify_id 0 and passes it to the adapter's
     * setSocialData.
     */
    override fun addCircle(circle: String) {
        val mTotalData = MyTagBean()
        mTotalData.name = circle
        mTotalData.social_classify_id = 0
        mAdapter.setSocialData(mTotalData)
    }

    fun updateList() {
        // Reloads from the start for the logged-in user's id taken from MyApplication, not for
        // mUserId.
        mPresenter?.loadMyCircles(MyApplication.getLoginUserId(), true)
    }
}
