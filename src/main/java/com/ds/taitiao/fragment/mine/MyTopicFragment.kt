/*
 * Lists a user's tags by calling ApiService.User.getMyTags directly through Retrofit, without a
 * presenter. The page and haveMore fields hold the paging state between calls. After each
 * successful response, page is set to the adapter's item count, so it works as an offset. A
 * refresh resets page to 0 and replaces the rows, and a load-more appends them. Each response
 * decides again whether pull-up stays enabled. setUserId must run before initViews triggers the
 * first request.
 */
package com.ds.taitiao.fragment.mine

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
import com.ds.taitiao.bean.mine.MyTagBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.MyTagResutl
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.RecyclerDivider
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述：我的话题
 */
class MyTopicFragment : BaseFragment<BasePresenter<BaseView>>() {
    /**
     * Sent as the UserParam id; stays 0 unless setUserId is called before the first load.
     */
    private var mUserId: Long = 0
    //是否有更多数据
    private var haveMore = false
    //当前的page
    private var page = 0
    private var mAdatper: MySocialRecyclerAdapter

    init {
        mAdatper = MySocialRecyclerAdapter(ArrayList<MyTagBean>())
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        return inflater.inflate(R.layout.layout_viewpager_my_social, container, false)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        //设置recyclerview
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(RecyclerDivider(context, LinearLayoutManager.VERTICAL, ContextCompat.getColor(context!!, R.color.colorDivider), 16, 0.5f))
        mAdatper.bindToRecyclerView(recyclerView)
        mAdatper.setEmptyView(R.layout.empty_view_fans)
        // Starts with isRefresh false, but page is still 0 at this point, so the first page loads
        // and is appended to the empty adapter.
        loadTopicList()
    }

    override fun addListeners() {
        super.addListeners()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    //加载更多
                    loadTopicList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    //刷新
                    loadTopicList(true)
                }
        })
    }

    /**
     * 设置用户ID
     */
    fun setUserId(userId: Long = 0L) {
        mUserId = userId
    }

    /**
     * 加载话题列表
     */
    private fun loadTopicList(isRefresh: Boolean = false) {
        // Resetting here means the request below asks for offset 0.
        if(isRefresh){
            page = 0
            haveMore = false
        }
        val param = UserParam(mUserId)
        param.page = page
        // The sign is computed only after page is set, so page is part of what getMapParams
        // receives.
        param.sign = CommonUtils.getMapParams(param)
        OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
            .getMyTags(CommonUtils.getPostMap(param))
            .enqueue(object : Callback<ApiResult<MyTagResutl>>{
            override fun onFailure(call: Call<ApiResult<MyTagResutl>>?, t: Throwable?) {
                finishRefresh()
                // Shows the throwable's message, or the fixed fallback text when the message is
                // null or empty.
                ToastUtil.show(if(t?.message.isNullOrEmpty()) "数据加载失败" else t?.message!!)
            }

            override fun onResponse(call: Call<ApiResult<MyTagResutl>>?, response: Response<ApiResult<MyTagResutl>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<MyTagResutl>>{
                    override fun onRequestFinish(isSuccess: Boolean) {
                        finishRefresh()
                    }

                    override fun onSuccess(result: ApiResult<MyTagResutl>) {
                        finishRefresh()
                        if(result.data!=null){
                            if(result.data!!.tags!=null){
                                // On refresh the rows are cleared and notified first, then the new
                                // tags are added; on load-more the new tags are appended to the
                                // existing ones.
                                if(isRefresh){
                                    mAdatper.data.clear()
                                    mAdatper.notifyDataSetChanged()
                                    mAdatper.addData(result.data!!.tags!!)
                                }else{
                                    mAdatper.addData(result.data!!.tags!!)
                                }
                            }

                            // Set even when tags is null; the count is then unchanged, so the next
                            // load-more repeats the same offset.
                            page = mAdatper.data.size
                        }

                        // Becomes true only when have_more equals ApiConstants.HAVE_MORE.
                        haveMore = result.data?.have_more == ApiConstants.HAVE_MORE
                        // Uses view?. because the response can arrive after the fragment's view is
                        // gone.
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(haveMore)
                    }

                    override fun onNetError() {
                        finishRefresh()
                    }

                    override fun onError(code: String, message: String) {
                        // Only shows the message; this branch does not call finishRefresh itself.
                        ToastUtil.show(message)
                    }

                })
            }

        })
    }

    /**
     * 结束刷新
     */
    override fun finishRefresh() {
        // Uses view?., so a call after the view is destroyed does nothing.
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
    }

}
