/*
 * Loads the logged-in user's social posts page by page, and the list of social classify entries,
 * for an ISocialFragment. The list call tracks an item offset in page and a haveMore flag. A
 * refresh resets both before the request, and each response advances the offset and decides
 * whether load-more stays enabled. Both calls build a signed param with CommonUtils.getMapParams
 * before making the post map, and both do nothing when no user is logged in.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.modeview.mytiao.ISocialFragment
import com.ds.taitiao.param.GetSocialParam as GetMySocialParam
import com.ds.taitiao.param.mytiao.GetSocialListParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.SocialListResult
import com.ds.taitiao.result.SocialResult
import com.ds.taitiao.util.OkHttpUtils

class SocialFragmentPresenter : BasePresenter<ISocialFragment>() {

    /**
     * Counts items loaded so far rather than pages, and is sent as the request's page. For
     * example, two loads of 10 items give 20.
     */
    private var page = 0
    private var haveMore = true

    fun getPage(): Int {
        return this.page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getHaveMore(): Boolean {
        return haveMore
    }

    fun setHaveMore(haveMore: Boolean) {
        this.haveMore = haveMore
    }

    /**
     * 获取社交列表
     *
     * @param classifyId
     * @param isRefresh
     */
    fun loadSocialList(classifyId: Long?, isRefresh: Boolean) {
        // Both user info and a positive user id are required. Otherwise the method returns without
        // calling endRefresh.
        if (MyApplication.mUserInfo == null || MyApplication.getLoginUserId() <= 0) {
            return
        }
        val param = GetSocialListParam().apply {
            user_id = MyApplication.getLoginUserId()
            // The reset happens inside apply before the next line reads the presenter's page, so a
            // refresh always requests offset 0.
            if (isRefresh) {
                this@SocialFragmentPresenter.page = 0
                this@SocialFragmentPresenter.haveMore = true
            }
            // Inside apply an unqualified page means the param's field, so the presenter's fields
            // need the qualified this.
            page = this@SocialFragmentPresenter.page
            social_classify_id = classifyId
            // The sign is computed last, after every other field is set.
            sign = CommonUtils.getMapParams(this)
        }
        val retrofit = OkHttpUtils.buildRetrofit()
        val apiService = retrofit.create(ApiService.MyTiao::class.java)

        val postMap = CommonUtils.getPostMap(param)

        getData(
                apiService.getSocialPublishList(postMap),
                object : OnHandleListener<ApiResult<SocialResult>> {
                    override fun onRequestFinish(isSuccess: Boolean) {
                        view?.endRefresh()
                    }

                    override fun onSuccess(result: ApiResult<SocialResult>) {
                        view?.let {
                            it.endRefresh()
                            val socialResult = result.data
                            if (socialResult != null) {
                                val data = socialResult.publish
                                if (data != null) {
                                    // 刷新数据
                                    if (isRefresh) {
                                        // A refresh replaces the shown list; a load-more appends
                                        // to it.
                                        it.setSocialList(data)
                                    } else {
                                        it.addSocialList(data)
                                    }

                                    // 递增页
                                    this@SocialFragmentPresenter.page += data.size
                                    // The offset grows by the number of items returned. haveMore
                                    // stays true only when have_more equals
                                    // ApiConstants.HAVE_MORE, so a null have_more ends paging.
                                    this@SocialFragmentPresenter.haveMore =
                                            socialResult.have_more != null && socialResult.have_more == ApiConstants.HAVE_MORE
                                } else {
                                    // A response without a publish list stops further load-more.
                                    this@SocialFragmentPresenter.haveMore = false
                                }
                            } else {
                                this@SocialFragmentPresenter.haveMore = false
                            }
                            // 是否还有更多数据
                            it.setEnableLoadMore(this@SocialFragmentPresenter.haveMore)
                        }
                    }

                    override fun onNetError() {
                        view?.endRefresh()
                    }

                    override fun onError(code: String, message: String) {
                        view?.endRefresh()
                    }

                }
        )

    }

    /**
     * 获取社交分类列表
     *
     * @param setCurrentTab
     */
    fun loadClassifyList(setCurrentTab: Boolean) {
        // Login is checked with isUserLogin here, unlike the two checks in loadSocialList.
        if (!MyApplication.isUserLogin()) {
            return
        }

        val param = GetMySocialParam().apply {
            // Always asks for the first page of classify entries.
            page = 0
            user_id = MyApplication.getLoginUserId()

            sign = CommonUtils.getMapParams(this)
        }
        val retrofit = OkHttpUtils.buildRetrofit()
        val apiService = retrofit.create(ApiService.User::class.java)

        val postMap = CommonUtils.getPostMap(param)
        getData(
                apiService.getMySocial(postMap),
                object : OnHandleListener<ApiResult<SocialListResult>> {
                    override fun onSuccess(result: ApiResult<SocialListResult>) {
                        if (view != null) {
                            if (result.data != null) {
                                // setCurrentTab is passed through only when data is present; null
                                // data clears the list with false.
                                view?.setClassifyList(result.data!!.socials, setCurrentTab)
                            } else {
                                view?.setClassifyList(null, false)
                            }
                        }
                    }

                    // Errors and network failures leave the view unchanged.
                    override fun onError(code: String, message: String) {
                    }

                    override fun onNetError() {
                    }

                    override fun onRequestFinish(isSuccess: Boolean) {
                    }

                }
        )
    }


}
