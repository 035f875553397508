/*
 * Shows the user's saved drafts in a list backed by MyDraftAdapter. MyDraftPresenter fetches them
 * and passes results back through setDraftData and finishRefresh. Loading starts in initViews and
 * repeats on every onResume, so the list is fetched again each time the fragment comes back to the
 * front. Each new list is diffed against the rows on screen, so only the rows that changed are
 * animated. Tapping a row opens PublishActivity with that draft, and the delete callback asks for
 * confirmation before the presenter removes the draft by id.
 */
package com.ds.taitiao.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.mytiao.PublishActivity
import com.ds.taitiao.adapter.mine.MyDraftAdapter
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.dialog.DeleteDialog
import com.ds.taitiao.modeview.mytiao.IDraftFragment
import com.ds.taitiao.presenter.mine.MyDraftPresenter
import com.ds.taitiao.util.MyDraftDiffCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MyDraftFragment : BaseFragment<MyDraftPresenter>(), IDraftFragment {

    /**
     * Created together with the fragment, so the listeners and setDraftData can reach it without a
     * null check.
     */
    var mAdapter: MyDraftAdapter = MyDraftAdapter(ArrayList())

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_my_social, container, false)

    override fun initPresenter() {
        super.initPresenter()
        mPresenter =  MyDraftPresenter()

    }

    override fun initViews(view: View?) {
        super.initViews(view)
        this.view!!.findViewById<RecyclerView>(R.id.my_social_recycler)?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mAdapter?.bindToRecyclerView(this)
            mAdapter?.setEmptyView(R.layout.empty_view_fans)
        }
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            // Pull-up loading is turned off, leaving only pull-to-refresh active.
            setEnableLoadMore(false)
            setEnableNestedScroll(true)
        }
        // Emptying the list here makes the first setDraftData diff start from zero rows, so every
        // draft arrives as an insertion.
        mAdapter?.data?.clear()
        mPresenter?.loadDraft(true)
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.loadDraft(true)
    }

    override fun addListeners() {
        super.addListeners()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPresenter?.loadDraft(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh and load-more both call loadDraft with false, unlike the true passed
                    // from initViews and onResume.
                    mPresenter?.loadDraft(false)
                }
            })
        }

        mAdapter.setOnDelCallback(object : MyDraftAdapter.OnDelCallback {
            override fun onItemDelete(id: Long, position: Int) {
                // The draft is deleted only after the user confirms in the dialog; closing it any
                // other way triggers nothing here.
                DeleteDialog(mContext)
                        .setListener(object : DeleteDialog.OptionClickListener {
                            override fun onOk() {
                                mPresenter?.delDraftById(id)
                            }
                        }).setMessage("确认要删除此帖子？").show()
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, PublishActivity::class.java)
            // Passes the tapped draft bean together with the type value 10, so PublishActivity
            // receives both.
            intent.putExtra(Constants.INTENT_EXTRA_TYPE, 10)
            intent.putExtra(Constants.INTENT_EXTRA, mAdapter.getItem(position))
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setDraftData(dataList: List<MyPublishBean>?) {
        dataList?.let {
            // The current rows are copied first because the diff must compare against the old list
            // after setNewData has replaced the adapter's data. For example, old [A, B, C] and new
            // [A, C] give one removal at position 1.
            val oldData = ArrayList<MyPublishBean>()
            oldData.addAll(mAdapter.data)
            val newData = ArrayList<MyPublishBean>()
            newData.addAll(it)
            // Passing true lets DiffUtil report moved rows as moves rather than as a removal plus
            // an insertion.
            val diffResult = DiffUtil.calculateDiff(MyDraftDiffCallback(oldData, newData), true)
            mAdapter.setNewData(newData)
            // The updates are dispatched after setNewData, so the adapter already holds the new
            // list when the change notifications arrive.
            diffResult.dispatchUpdatesTo(mAdapter)
        }
    }

    override fun finishRefresh() {
        super.finishRefresh()
        view!!.findViewById<SmartRefreshLayout?>(R.id.refresh_layout)?.run {
            // Both indicators are stopped because either gesture may have started the load.
            finishLoadMore()
            finishRefresh()
        }
    }

}
