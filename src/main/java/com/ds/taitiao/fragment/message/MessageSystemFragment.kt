/*
 * Shows the system messages in a pull-to-refresh list. The fragment creates
 * MessageSystemPresenter, asks it for the first page once the view exists, and passes refresh and
 * load-more gestures to loadMessages as true or false. The presenter answers through
 * IMessageListFragment: setMessageList replaces or appends rows, enableLoadMore switches paging,
 * and endRefresh stops the spinners.
 */
package com.ds.taitiao.fragment.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.adapter.message.MessageSystemAdapter
import com.ds.taitiao.bean.message.SystemMessageBean
import com.ds.taitiao.modeview.message.IMessageListFragment
import com.ds.taitiao.presenter.message.MessageSystemPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_message_list.*

/**
 * 系统消息: the first page of the messages tab.
 */
class MessageSystemFragment : BaseFragment<MessageSystemPresenter>(), IMessageListFragment<SystemMessageBean> {

    // Built with an empty list when the fragment is constructed, so initViews can attach it before
    // any data arrives.
    private val adapter = MessageSystemAdapter(R.layout.item_message, ArrayList())

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_message_list, container, false)

    override fun initPresenter() {
        super.initPresenter()
        // mPresenter must be set here, because the refresh callbacks and requestOnViewCreated both
        // call loadMessages on it.
        mPresenter = MessageSystemPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = adapter
        // Load-more stays off until the presenter reports a further page through enableLoadMore.
        refresh_layout.setEnableLoadMore(false)
    }

    override fun addListeners() {
        super.addListeners()
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadMessages(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadMessages(false)
            }
        })
    }

    override fun requestOnViewCreated() {
        super.requestOnViewCreated()
        // The first request uses isRefresh true, which resets the presenter's page count to 0 and
        // replaces any rows.
        mPresenter.loadMessages(true)
    }

    override fun setMessageList(list: List<SystemMessageBean>, isRefresh: Boolean) {
        // A refresh hands setNewData a fresh mutable copy of the list, while a later page is
        // appended after the existing rows.
        if (isRefresh) adapter.setNewData(list.toMutableList()) else adapter.addData(list)
    }

    override fun enableLoadMore(isEnable: Boolean) {
        // The ?. covers a reply that arrives after the view is gone, when the synthetic lookup
        // yields null.
        refresh_layout?.setEnableLoadMore(isEnable)
    }

    override fun endRefresh() {
        // Both finishes are called because the same callback ends either a refresh or a load-more,
        // whichever was running.
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
    }
}
