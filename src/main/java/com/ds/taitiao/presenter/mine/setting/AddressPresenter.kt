/*
 * Drives the address-management screen: each public method builds a request parameter object,
 * signs it, turns it into a post map and sends it through the inherited getData, with a listener
 * that reports back to AddressManageView. Every call follows the same order: fill the fields,
 * compute the sign from those fields, convert to a map, create the Retrofit service, then send. A
 * field set after the sign is taken is therefore not covered by it. The loading indicator is
 * switched on before the request and off in onRequestFinish, and every view call is guarded by a
 * null check because getView() may return null. The error and network-failure callbacks leave the
 * view untouched.
 */
package com.ds.taitiao.presenter.mine.setting

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.AddressManageView
import com.ds.taitiao.param.mine.AddressParam
import com.ds.taitiao.param.mine.EditAddressParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.AllCityResult
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.AddressListResult
import com.ds.taitiao.util.OkHttpUtils

class AddressPresenter : BasePresenter<AddressManageView>(){

        /**
         * 获取用户地址列表addressList
         *  */
        fun getAddressList(isFirstLoading: Boolean, isLoadMore: Boolean) {
            // The list request carries only the current user's id from MyApplication plus the
            // sign.
            val param = AddressParam()
            param.user_id = MyApplication.getMUserId()
            // The sign is computed from the fields already set, so it must come after user_id is
            // set and before getPostMap builds the map that is sent.
            param.sign = OkHttpUtils.getMapParams(param)
            if (getView() != null) {
                // The three modes are exclusive and checked in order. With isFirstLoading and
                // isLoadMore both true, only showLoading(true) runs; with both false, the refresh
                // indicator is finished. The load-more and refresh indicators are closed here,
                // before the request is sent, not when it returns.
                if(isFirstLoading){
                    getView()!!.showLoading(true)
                }else if(isLoadMore){
                    getView()!!.finishLoadMore()
                }else{
                    getView()!!.finishRefresh()
                }
            }
            // A new Retrofit service for ApiService.User is built on every call, and nothing is
            // kept between requests.
            val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
            val postMap = CommonUtils.getPostMap(param)
            getData(retrofit.addressList(postMap), object : OnHandleListener<ApiResult<AddressListResult>> {
                override fun onSuccess(result: ApiResult<AddressListResult>) {
                    if (getView() != null) {
                        // data is force-unwrapped, so a success result with null data throws here
                        // instead of reaching the view.
                        getView()!!.getAddressList(result.data!!)
                    }
                }

                override fun onError(code: String, message: String) {}
                // This runs whatever mode the call started in, so showLoading(false) is sent even
                // after a refresh or load-more that never showed the loading indicator.
                override fun onRequestFinish(isSuccess: Boolean) {
                    if (getView() != null) {
                        getView()!!.showLoading(false)
                    }
                }

                override fun onNetError() {}
            })
        }

        /**
         * 新增用户地址addAddress
         *  */
        fun addAddress(param: EditAddressParam) {
            // Unlike the id-based methods, add and edit take a param built by the caller, who must
            // fill in all its fields before calling.
            if (getView() != null) {
                getView()!!.showLoading(true)
            }
            // The sign is written into the caller's own EditAddressParam object, so this call
            // changes that object.
            param.sign = OkHttpUtils.getMapParams(param)
            val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
            val postMap = CommonUtils.getPostMap(param)
            getData(retrofit.addAddress(postMap), object : OnHandleListener<ApiResult<Any?>> {
                override fun onSuccess(result: ApiResult<Any?>) {
                    if (getView() != null) {
                        // The view's addAddress takes no data, and the response body is ignored.
                        getView()!!.addAddress()
                    }
                }

                override fun onError(code: String, message: String) {}
                override fun onRequestFinish(isSuccess: Boolean) {
                    if (getView() != null) {
                        getView()!!.showLoading(false)
                    }
                }

                override fun onNetError() {}
            })
        }

        /**
         * 删除用户地址delAddress
         *  */
        fun delAddress(addressid: String) {
            // Deleting an address and setting the default address send the same shape, user id
            // plus address_id; only the endpoint and the view callback differ.
            val param = AddressParam()
            param.user_id = MyApplication.getMUserId()
            param.address_id = addressid
            param.sign = OkHttpUtils.getMapParams(param)
            if (getView() != null) {
                getView()!!.showLoading(true)
            }
            val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
            val postMap = CommonUtils.getPostMap(param)
            getData(retrofit.delAddress(postMap), object : OnHandleListener<ApiResult<Any?>> {
                override fun onSuccess(result: ApiResult<Any?>) {
                    if (getView() != null) {
                        getView()!!.delAddress()
                    }
                }

                override fun onError(code: String, message: String) {}
                override fun onRequestFinish(isSuccess: Boolean) {
                    if (getView() != null) {
                        getView()!!.showLoading(false)
                    }
                }

                override fun onNetError() {}
            })
        }

    /**
     * 编辑用户地址 editAddress
     *  */
    fun editAddress(param: EditAddressParam) {
        if (getView() != null) {
            getView()!!.showLoading(true)
        }
        // Same flow as addAddress, differing only in the editAddress endpoint and the view
        // callback.
        param.sign = OkHttpUtils.getMapParams(param)
        val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val postMap = CommonUtils.getPostMap(param)
        getData(retrofit.editAddress(postMap), object : OnHandleListener<ApiResult<Any?>> {
            override fun onSuccess(result: ApiResult<Any?>) {
                if (getView() != null) {
                    getView()!!.editAddress()
                }
            }

            override fun onError(code: String, message: String) {}
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }
            }

            override fun onNetError() {}
        })
    }

    /**
     * 设置默认地址
     *  */
    fun defultAddress(addressid: String) {
        // Here the loading indicator is shown before the param is built, the reverse of
        // delAddress. Building the param touches no view, so either order gives the same result.
        if (getView() != null) {
            getView()!!.showLoading(true)
        }
        val param = AddressParam()
        param.user_id = MyApplication.getMUserId()
        param.address_id = addressid
        param.sign = OkHttpUtils.getMapParams(param)
        val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val postMap = CommonUtils.getPostMap(param)
        getData(retrofit.defultAddress(postMap), object : OnHandleListener<ApiResult<Any?>> {
            override fun onSuccess(result: ApiResult<Any?>) {
                if (getView() != null) {
                    getView()!!.defultAddress()
                }
            }

            override fun onError(code: String, message: String) {}
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }
            }

            override fun onNetError() {}
        })
    }

    /**
     * 获取全国地区
     *  */
    fun getAllArea() {
        if (getView() != null) {
            getView()!!.showLoading(true)
        }
        // The area request is a bare BaseParam that carries only its sign, and it goes to
        // ApiService.Common rather than ApiService.User.
        val param = BaseParam()
        param.sign = OkHttpUtils.getMapParams(param)
        val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val postMap = CommonUtils.getPostMap(param)
        getData(retrofit.getAllArea(postMap), object : OnHandleListener<ApiResult<AllCityResult>> {
            override fun onSuccess(result: ApiResult<AllCityResult>) {
                if (getView() != null) {
                    // The whole AllCityResult is handed to the view at once. As in getAddressList,
                    // null data would throw at the force-unwrap.
                    getView()!!.getAllArea(result.data!!)
                }
            }

            override fun onError(code: String, message: String) {}
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }
            }

            override fun onNetError() {}
        })
    }
}
