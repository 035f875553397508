/*
 * Shows friend search results as a list, opens a profile from a row and removes a row when the
 * profile screen returns its id. searchFriend stores the keyword and asks FriendSearchPresenter
 * for the first page. Later refresh and load-more reuse that keyword, but only for a logged-in
 * user; otherwise the indicator is closed and LoginActivity opens. The presenter answers through
 * the IFriendSearchFragment callbacks, which replace or append rows and control the refresh
 * layout.
 */
package com.ds.taitiao.fragment.mtiao.search

import android.app.Activity
import android.content.Intent
import android.graphics.Color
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
import com.ds.taitiao.activity.mine.ProfileActivity
import com.ds.taitiao.adapter.mtiao.FriendAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.FriendBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.IFriendSearchFragment
import com.ds.taitiao.presenter.mytiao.FriendSearchPresenter
import com.ds.taitiao.util.RecyclerDivider
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class FriendFragment : BaseFragment<FriendSearchPresenter>(), IFriendSearchFragment {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.friend_fragment, container, false)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        // If arguments is null, type becomes null. If the key is absent, getInt yields 0.
        type = arguments?.getInt("type")
        //列表
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        this.view!!.findViewById<RecyclerView>(R.id.rv_discovery).setLayoutManager(manager)
        val divider = RecyclerDivider(context, LinearLayoutManager.VERTICAL, Color.parseColor("#eeeeee"), 10, 0.5f)
        this.view!!.findViewById<RecyclerView>(R.id.rv_discovery).addItemDecoration(divider)
        // Created here. Later calls use safe calls, so they are skipped if initViews has not run.
        adapter = FriendAdapter(R.layout.item_friend_list, ArrayList())
        adapter?.bindToRecyclerView(this.view!!.findViewById<RecyclerView>(R.id.rv_discovery))
        adapter?.setEmptyView(R.layout.empty_view_fans)
    }

    var type: Int? = 0

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = FriendSearchPresenter()
    }

    var adapter: FriendAdapter? = null

    /**
     * Identifies the ProfileActivity result in onActivityResult.
     */
    val requestProfile = 11

    override fun addListeners() {
        super.addListeners()
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val intent = Intent(mContext, ProfileActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, adapter?.getItem(position)?.id)
            startActivityForResult(intent, requestProfile)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // When logged out, finishLoadMore is called first so the spinner does not keep
                // running while LoginActivity is shown.
                if (MyApplication.isUserLogin()) {
                    mPresenter?.searchFriend(keyWord, false, true)
                } else {
                    refreshLayout.finishLoadMore()
                    startActivity(Intent(mContext, LoginActivity::class.java))
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Same login gate as load-more. The second argument is true here and false for
                // load-more.
                if (!MyApplication.isUserLogin()) {
                    refreshLayout.finishRefresh()
                    startActivity(Intent(mContext, LoginActivity::class.java))
                } else {
                    mPresenter?.searchFriend(keyWord, true, true)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The profile screen returns the id of a row to remove. A missing extra gives 0, which is
        // passed to removeItem as is.
        if (requestCode == requestProfile && resultCode == Activity.RESULT_OK && data != null) {
            val id = data.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            adapter?.removeItem(id)
        }
    }

    var keyWord: String? = null
    /**
     * Unlike pull-to-refresh, this first search is sent without a login check. It also shows the
     * loading indicator.
     */
    fun searchFriend(keyWord: String) {
        this.keyWord = keyWord
        mPresenter?.searchFriend(keyWord, true, true)
        showLoading(true)
    }

    /**
     * A null list keeps the current rows. A non-null list replaces them all.
     */
    override fun setFriendsList(dataList: List<FriendBean>?) {
        dataList?.let {
            adapter?.data?.clear()
            adapter?.addData(it)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Appends one load-more page. A null page is ignored.
     */
    override fun addFriends(dataList: List<FriendBean>?) {
        dataList?.let {
            adapter?.addData(it)
        }
    }

    override fun startRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
    }

    /**
     * Closes whichever indicator, refresh or load-more, started the request.
     */
    override fun endRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
    }

    override fun enableLoadMore(isEnable: Boolean) {
        // Called by the presenter to turn load-more on or off.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(isEnable)
    }

}
