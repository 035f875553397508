/*
 * Callbacks for a social feed: a CircleBean classify bar on top, a paged SocialBean list below
 * with set and append calls, refresh start and end, and load-more toggling.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.modeview.BaseView

interface ISocialFragment : BaseView {
    /**
     * isRecordPosition tells the implementation whether to keep the current classify position when
     * the list is replaced.
     */
    fun setClassifyList(dataList: List<CircleBean>?, isRecordPosition: Boolean)

    fun setSocialList(dataList: List<SocialBean>?)

    fun addSocialList(dataList: List<SocialBean>?)

    fun startRefresh()

    fun endRefresh()

    fun setEnableLoadMore(isEnable: Boolean)
}
