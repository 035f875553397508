/*
 * Lets the user join circles and supplies the normal-circle list for that screen, on top of the
 * my-circle and hot-circle loading it inherits from ChooseCirclePresenter. Every request follows
 * the same path: build a param, set its sign from the param, turn it into a post map, and hand the
 * service call to getData with a listener whose callbacks drive the view. getAllSelectedCircleIds
 * merges the hot and normal selections into the single id string that addCircle sends.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.IAddCircleActivity
import com.ds.taitiao.param.mytiao.AddCircleParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.SocialListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class AddCirclePresenter : ChooseCirclePresenter<IAddCircleActivity>() {

    fun addCircle(ids: String?) {
        // A null or blank id string stops here with a toast, so no request is sent and no loading
        // indicator is shown.
        if (ids.isNullOrBlank()) {
            ToastUtil.show("请选择圈子")
            return
        }
        if (view != null) view!!.showLoading(true)
        val myId = MyApplication.getLoginUserId()
        val param = AddCircleParam(myId, ids)
        // The sign is computed from the filled-in param before it is converted to the post map, so
        // every field has to be set above this line.
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val observable = service.postData("social/userSocial", CommonUtils.getPostMap(param))
        getData(observable, object : OnHandleListener<ApiResult<Any>>{
            override fun onSuccess(result: ApiResult<Any>) {
                view?.onAddSucceed()
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                // Loading is cleared here on every outcome, and a failed request also shows the
                // network error toast.
                if (view != null) view!!.showLoading(false)
                if (!isSuccess) ToastUtil.show(R.string.network_error)
            }

            override fun onNetError() {

            }

        })
    }

    /**
     * 加载普通圈子列表
     */
    fun loadNormalCircle() {
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val observable = service.getNormalSocial(CommonUtils.getPostMap(param))
        getData(observable, object : OnHandleListener<ApiResult<SocialListResult>>{
            override fun onSuccess(result: ApiResult<SocialListResult>) {
                // The view only hears about normal circles when the response carries a socials
                // list; otherwise it keeps what it had, and no loading state is touched by this
                // loader.
                if (result.data?.socials != null)
                    view?.setNormalCircle(result.data!!.socials)
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {

            }

            override fun onNetError() {
                ToastUtil.show(R.string.network_error)
            }

        })
    }

    fun getAllSelectedCircleIds(hotCircle: String?, normalCircle: String?) : String? {
        var circleStr: String? = null
        if (!hotCircle.isNullOrBlank())
            circleStr = hotCircle
        if (normalCircle != null) {
            // Joins the two selections with Constants.SEPARATOR, so hot "a" and normal "b" give
            // "a", SEPARATOR, "b"; a blank hot value yields normal alone, and a null normal leaves
            // the hot value or null.
            circleStr = if (circleStr.isNullOrBlank()) normalCircle else "$circleStr${Constants.SEPARATOR}$normalCircle"
        }
        return circleStr
    }
}
