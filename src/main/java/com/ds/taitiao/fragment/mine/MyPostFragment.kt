/*
 * Lists the posts published by the logged-in user, with MyPostFragmentPresenter loading them by
 * user id. The presenter calls back through setSocialData, addSocialData, setEnableLoadMore and
 * endRefresh. Pull-to-refresh reloads with the flag true, while load-more, which stays off until
 * the presenter enables it, calls without that flag. Tapping a post opens its detail screen, and
 * tapping a child view opens its comments, both for a result; onActivityResult then patches the
 * matching row instead of reloading. The adapter is created in initViews, so addListeners must run
 * after it.
 */
package com.ds.taitiao.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ds.taitiao.R
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mytiao.CommentListActivity
import com.ds.taitiao.activity.mytiao.SocialDetailActivity
import com.ds.taitiao.adapter.mine.MyPostRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IPostFragment
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.presenter.mine.MyPostFragmentPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class MyPostFragment : BaseFragment<MyPostFragmentPresenter>(), IPostFragment {
    /**
     * Declared lateinit, so any access before initViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MyPostRecyclerAdapter
    /**
     * These request codes let onActivityResult tell the two returning screens apart.
     */
    private val requestDetails = 23
    private val requestComment = 24
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_my_post, container, false)

    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = MyPostFragmentPresenter()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        mAdapter = MyPostRecyclerAdapter(ArrayList())
        this.view!!.findViewById<RecyclerView>(R.id.recycler_view)?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            mAdapter?.bindToRecyclerView(this)
            mAdapter!!.setEmptyView(R.layout.empty_view_fans)
        }

        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            // Load-more starts disabled; the presenter can turn it on through setEnableLoadMore.
            setEnableLoadMore(false)
            setEnableNestedScroll(true)
        }
        mPresenter?.loadMyPublishData(MyApplication.getLoginUserId(), true)
    }

    override fun addListeners() {
        super.addListeners()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Omits the second argument, so the presenter's default value applies instead
                    // of the true used for refresh.
                    mPresenter?.loadMyPublishData(MyApplication.getLoginUserId())
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPresenter?.loadMyPublishData(MyApplication.getLoginUserId(), true)
                }
            })
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, SocialDetailActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, mAdapter.getItem(position)?.id)
            // SocialDetailActivity receives the post id and type 3, and the request code routes
            // its result back to onActivityResult.
            intent.putExtra(Constants.INTENT_EXTRA_TYPE,3)
            startActivityForResult(intent, requestDetails)
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (!MyApplication.isUserLogin()) {
                startActivity(Intent(mContext, LoginActivity::class.java))
                return@setOnItemChildClickListener
            }
            // Copies the row's like, collect and comment state into a LikeCommentCollectionBean so
            // CommentListActivity starts with the current counts; a null id becomes 0.
            val bean = LikeCommentCollectionBean()
            mAdapter.getItem(position)?.run {
                bean.let {
                    it.id = this.id ?: 0L
                    it.is_like = this.is_like
                    it.is_collect = this.is_collect
                    it.like_num = this.like_num
                    it.comment_num = this.comment_num
                    it.collect_num = this.collection_num
                }

                val intent = Intent(mContext, CommentListActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, this.id!!)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, ICommentActivity.SOCIAL_COMMENTS)
                intent.putExtra(Constants.INTENT_EXTRA, bean)
                startActivityForResult(intent, requestComment)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestDetails) {
            // The value -1 is Activity.RESULT_OK, so cancelled results or results without data
            // leave the row unchanged.
            if (resultCode == -1 && data != null) {
                val socialEntity = data.getSerializableExtra(Constants.INTENT_EXTRA)
                if (socialEntity != null && socialEntity is SocialBean) {
                    // The row is matched by post id, and a null id is looked up as 0.
                    mAdapter?.notifyItemChange(socialEntity.id ?: 0L, socialEntity)
                }
            }
        } else if (requestCode == requestComment) {
            if (resultCode == -1) {
                if (data != null) {
                    val bean = data.getSerializableExtra(Constants.INTENT_EXTRA)
                    if (bean != null && bean is LikeCommentCollectionBean) {
                        // The returned bean goes to the adapter's other notifyItemChange overload,
                        // which takes the bean alone rather than an id plus an entity.
                        mAdapter?.notifyItemChange(bean)
                    }
                }
            }
        }
    }

    override fun setSocialData(dataList: List<MyPublishBean>?) {

        dataList?.let {
            // Replaces the whole list, while a null list keeps the current rows.
            mAdapter?.data?.clear()
            mAdapter?.addData(it)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun addSocialData(dataList: List<MyPublishBean>) {
        // Appends to the rows already shown, whereas setSocialData replaces them.
        mAdapter?.addData(dataList)
    }

    override fun setEnableLoadMore(isEnable: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(isEnable)
    }

    override fun endRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            // Ends both animations because either gesture may be in progress.
            finishRefresh()
            finishLoadMore()
        }
    }
}
