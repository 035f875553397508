/*
 * Loads a user's visitors in offset-based batches and groups each batch by its time label for
 * display. loadVisitorList sends a signed request whose offset comes from page, or 0 on refresh.
 * On success it either replaces or appends the grouped entries, updates haveMore and advances
 * page. getSectionMap turns the server's time-labelled groups into an ordered map keyed by label.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.bean.mine.VisitorBean
import com.ds.taitiao.bean.mine.VisitorListBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IVisitorActivity
import com.ds.taitiao.param.mine.VisitorParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.VisitorResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import java.util.LinkedHashMap

class VisitorPresenter : BasePresenter<IVisitorActivity>() {
    /**
     * Offset for the next load, counted in visitList groups; it changes only when a response
     * carries a list.
     */
    var page = 0
    var haveMore = false

    fun loadVisitorList(userId: Long?, isRefresh: Boolean) {
        // For example, after a first load returning 10 groups, page is 10, so the next non-refresh
        // call requests offset 10, while a refresh requests 0 and resets page to the new list
        // size.
        var offset = page
        if (isRefresh) {
            offset = 0
            haveMore = false
        }
        getView()?.showLoading(true)
        val param = VisitorParam(userId, offset)
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(service.getVisitorList(map), object : OnHandleListener<ApiResult<VisitorResult>> {
            override fun onSuccess(result: ApiResult<VisitorResult>) {
                // If the view, data or visitList is null, nothing is updated, so page and haveMore
                // keep their previous values.
                getView()?.let { view ->
                    result.data?.let { visitor ->
                        visitor.visitList?.let { list ->
                            if (isRefresh) {
                                view.setVisitorList(getSectionMap(list))
                            } else {
                                view.addVisitorList(getSectionMap(list))
                            }
                            haveMore = visitor.have_more == ApiConstants.HAVE_MORE
                            view.enableLoadMore(haveMore)
                            val size = list.size
                            page = offset + size
                        }
                    }
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            // Network errors show no message here; loading and refresh still end in
            // onRequestFinish.
            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.let {
                    it.showLoading(false)
                    it.endRefresh()
                }
            }

        })
    }

    /**
     * Returns null for null or empty input. LinkedHashMap keeps the server's order, a missing time
     * label becomes the empty-string key, and a repeated label replaces the earlier group's users.
     */
    fun getSectionMap(dataList: List<VisitorListBean>?): Map<String, List<VisitorBean>>? {
        if (dataList.isNullOrEmpty()) return null
        val map = LinkedHashMap<String, List<VisitorBean>>()
        dataList.forEach { visit ->
            val timeStr = visit.timeStr
            if (timeStr.isNullOrEmpty()) {
                map[""] = visit.users!!
            } else {
                map[timeStr] = visit.users!!
            }
        }
        return map
    }
}
