/*
 * Implements the IMessageListFragment callbacks for a list of UserInfoBean rows, with
 * MessageChatPresenter asked to load. The first request and pull-to-refresh call loadChats(true),
 * load more calls loadChats(false); setMessageList replaces the adapter data on a refresh and
 * appends otherwise. Load more starts off and only enableLoadMore turns it on. Tapping a row opens
 * a RongIM private chat with that user.
 */
package com.ds.taitiao.fragment.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.adapter.message.MessageChatAdapter
import com.ds.taitiao.bean.UserInfoBean
import com.ds.taitiao.modeview.message.IMessageListFragment
import com.ds.taitiao.presenter.message.MessageChatPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.fragment_message_list.*

/**
 * 聊天: the third page of the messages tab, the friends with their last message.
 */
class MessageChatFragment : BaseFragment<MessageChatPresenter>(), IMessageListFragment<UserInfoBean> {

    // Created with the fragment and empty, so it exists before initViews attaches it and before
    // any data arrives.
    private val adapter = MessageChatAdapter(R.layout.item_message, ArrayList())

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_message_list, container, false)

    override fun initPresenter() {
        super.initPresenter()
        // Assigned after the super call, so this presenter wins over anything the base class may
        // set.
        mPresenter = MessageChatPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = adapter
        // Stays off until enableLoadMore(true) is called.
        refresh_layout.setEnableLoadMore(false)
    }

    override fun addListeners() {
        super.addListeners()
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadChats(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadChats(false)
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val user = adapter.getItem(position) ?: return@setOnItemClickListener
            RongIM.getInstance().startPrivateChat(mContext, user.id, user.nick_name)
        }
    }

    override fun requestOnViewCreated() {
        super.requestOnViewCreated()
        mPresenter.loadChats(true)
    }

    override fun setMessageList(list: List<UserInfoBean>, isRefresh: Boolean) {
        // toMutableList makes a new list, so the adapter holds its own data; addData appends after
        // the current rows.
        if (isRefresh) adapter.setNewData(list.toMutableList()) else adapter.addData(list)
    }

    override fun enableLoadMore(isEnable: Boolean) {
        // refresh_layout may be null once the fragment has no view; the ?. then skips the call.
        refresh_layout?.setEnableLoadMore(isEnable)
    }

    override fun endRefresh() {
        // Finishes both, so one call ends whichever of refresh or load more is running.
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
    }
}
