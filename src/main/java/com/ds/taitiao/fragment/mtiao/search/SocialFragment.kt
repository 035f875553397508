/*
 * Shows social-post search results in a vertical list inside a SmartRefreshLayout, with a
 * SocialSearchPresenter doing the searching. A caller sets the term through searchSocial, which
 * stores it and asks the presenter for a refresh. Pull-to-refresh and load-more reuse the stored
 * term. The presenter answers through the ISocialFragment callbacks: setSocialList replaces the
 * rows, addSocialList appends them, and setEnableLoadMore and endRefresh drive the refresh layout.
 * Taps on a row or its comment control open other screens for a result, and onActivityResult
 * writes the returned changes back into the adapter. Click listeners attach only if mAdapter
 * already exists, so initViews must run before addListeners.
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
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mytiao.CommentListActivity
import com.ds.taitiao.activity.mytiao.SocialDetailActivity
import com.ds.taitiao.adapter.mtiao.SocialRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.modeview.mytiao.ISocialFragment
import com.ds.taitiao.presenter.mytiao.SocialSearchPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SocialFragment : BaseFragment<SocialSearchPresenter>(), ISocialFragment {

    /**
     * Stays null until initViews, so every use before then is skipped by the safe calls.
     */
    var mAdapter: SocialRecyclerAdapter? = null
    /**
     * The last search term, passed unchanged to every presenter call, including when it is null.
     */
    var keyWord: String? = null
    /**
     * Request codes that onActivityResult uses to tell the detail result from the comment result,
     * so the two must differ.
     */
    private val requestDetails = 23
    private val requestComment: Int = 24


    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_discovery,container,false)


    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // The shared discovery layout also holds a flow list that this screen hides.
        this.view!!.findViewById<RecyclerView>(R.id.flowLL).visibility = View.GONE
        // Load-more starts disabled and is turned on only when the presenter calls
        // setEnableLoadMore.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        mAdapter = SocialRecyclerAdapter(ArrayList())
        this.view!!.findViewById<RecyclerView>(R.id.rv_discovery).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Binding before setEnableEmptyView lets the adapter inflate the empty layout into this
        // RecyclerView, and it is shown while the data list is empty.
        mAdapter?.bindToRecyclerView(this.view!!.findViewById<RecyclerView>(R.id.rv_discovery))
        mAdapter?.setEmptyView(R.layout.empty_view_fans)

    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = SocialSearchPresenter()
    }

    override fun addListeners() {
        super.addListeners()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Passes false for load-more and true for refresh; searchSocial also passes true.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.searchSocial(keyWord, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.searchSocial(keyWord, true)
            }
        })
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(mContext, SocialDetailActivity::class.java)
                // Sends the tapped row's id, with a fixed type value of 3, so the detail screen
                // can load that post.
                intent.putExtra(Constants.INTENT_EXTRA_ID, mAdapter!!.getItem(position)?.id)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, 3)
                startActivityForResult(intent, requestDetails)
            }
        })
        mAdapter?.setOnCommentClickListener(object : SocialRecyclerAdapter.OnCommentClickListener {
            override fun onCommentClick(item: SocialBean?, position: Int) {
                // A logged-out user gets an emptied list before the login screen opens, so results
                // must be searched again afterwards.
                if (!MyApplication.isUserLogin()) {
                    mAdapter?.data?.clear()
                    mAdapter?.notifyDataSetChanged()
                    startActivity(Intent(mContext, LoginActivity::class.java))
                    return
                }
                val newsLikeCommentCollectionBean = LikeCommentCollectionBean()
                // With a null item the bean keeps its defaults, and the id extra is null.
                if (item != null) {
                    // A missing id is stored as 0.
                    newsLikeCommentCollectionBean.id = item.id ?: 0L
                    newsLikeCommentCollectionBean.setIs_like(item.is_like())
                    newsLikeCommentCollectionBean.setIs_collect(item.is_collect())
                    newsLikeCommentCollectionBean.like_num = item.like_num
                    newsLikeCommentCollectionBean.comment_num = item.comment_num
                    newsLikeCommentCollectionBean.collect_num = item.collection_num
                }
                val intent = Intent(mContext, CommentListActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, item?.id)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, ICommentActivity.SOCIAL_COMMENTS)
                intent.putExtra(Constants.INTENT_EXTRA, newsLikeCommentCollectionBean)
                startActivityForResult(intent, requestComment)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // From the detail screen, the returned SocialBean replaces the row matching its id. A
        // missing id is looked up as 0.
        if (requestCode == requestDetails) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val intent = data.getSerializableExtra(Constants.INTENT_EXTRA)
                    if (intent != null) {
                        if (intent is SocialBean) {
                            mAdapter?.notifyItemChange(intent.id ?: 0L, intent)
                        }
                    }
                }
            }
        } else if (requestCode == requestComment) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val intent = data.getSerializableExtra(Constants.INTENT_EXTRA)
                    if (intent != null && intent is LikeCommentCollectionBean) {
                        mAdapter?.notifyItemChange(intent)
                    }
                }
            }
        }
    }

    /**
     * The public entry point for a new search: it stores the term so later refresh and load-more
     * reuse it.
     */
    fun searchSocial(keyWord: String?) {
        this.keyWord = keyWord
        mPresenter?.searchSocial(keyWord, true)

    }

    override fun setEnableLoadMore(isEnable: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(isEnable)
    }
    override fun startRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    /**
     * Finishes both animations, so one callback works whichever gesture started the request.
     */
    override fun endRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun setClassifyList(dataList: List<CircleBean>?, isRecordPosition: Boolean) {

    }


    /**
     * A null list leaves the current rows untouched, while an empty list clears them and shows the
     * empty view.
     */
    override fun setSocialList(dataList: List<SocialBean>?) {
        dataList?.let {
            mAdapter?.data?.clear()
            mAdapter?.addData(it)
            mAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Appends one page after the existing rows. A null page is ignored.
     */
    override fun addSocialList(dataList: List<SocialBean>?) {

        dataList?.let {
            var size = it.size
            mAdapter?.addData(it)
            mAdapter?.notifyDataSetChanged()
        }
    }

}
