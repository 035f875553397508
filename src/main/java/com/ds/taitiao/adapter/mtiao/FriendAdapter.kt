/*
 * Binds followed-user rows (avatar, nickname, follow label) and lets a tap on the label toggle
 * following through a signed POST request. On success the adapter refreshes only the tapped row
 * with a Boolean payload. The payload branch of onBindViewHolder uses it to rewrite the label and
 * the item's is_look flag without a full rebind. removeItem drops a user's row by id and refreshes
 * the rows after it.
 */
package com.ds.taitiao.adapter.mtiao

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.FriendBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.param.user.AttentionParam
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkhttpResultHandler

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 我的关注row adapter
 */
class FriendAdapter(layoutResId: Int, data: MutableList<FriendBean>?) : BaseQuickAdapter<FriendBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FriendBean) {
        // 头像
        GlideApp.with(helper.getView<View>(R.id.item_iv_portrait))
                .load(item.protrait)
                .asAvatar()
                .into(helper.getView<View>(R.id.item_iv_portrait) as ImageView)
        // 昵称
        helper.getView<TextView>(R.id.item_tv_name).text = item.nick_name
        val tvFollow = helper.getView<TextView>(R.id.item_tv_follow)
        // The label shows "已关注" only when is_look is non-null and equals ApiConstants.TRUE; null
        // or any other value shows "关注".
        tvFollow.text = if (item.`is_look`?.let { it == ApiConstants.TRUE } == true) "已关注" else "关注"
        // 关注/取消关注
        tvFollow.setOnClickListener {
            // The position is read at click time, not bind time, so after removeItem shifts rows
            // the id comes from the item currently at this holder's position.
            val friend = getItem(helper.adapterPosition)
            val userId = friend?.id
            // The current follow state decides whether followOrUnfollow unfollows or follows, and
            // the position travels with the request so the response can refresh this row.
            followOrUnfollow(userId!!, item.`is_look`?.let { it == ApiConstants.TRUE } == true, helper.adapterPosition)
        }
    }

    /**
     * A non-empty payload list comes from notifyItemChanged(position, Boolean) in
     * followOrUnfollow; only the first payload is read, as the new follow state.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            // No payload means a full bind, delegated to the two-argument overload.
            onBindViewHolder(holder, position)
        } else {
            val isFollow = payloads[0] as Boolean
            if (isFollow) {
                // 已关注
                (holder.getView<View>(R.id.item_tv_follow) as TextView).text = "已关注"
                // Writing 1 or 0 into the item keeps is_look in step with the label, so the next
                // tap sends the opposite request.
                getItem(position)?.`is_look` = 1
            } else {
                // 未关注
                (holder.getView<View>(R.id.item_tv_follow) as TextView).text = "关注"
                getItem(position)?.`is_look` = 0
            }
        }
    }

    /**
     * 删除取消关注的人
     */
    fun removeItem(userId: Long) {
        // position counts the items skipped before the match, so when found it equals the removed
        // item's former index in data.
        var position = 0
        var found = false
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            if (userId == iterator.next().id) {
                iterator.remove()
                found = true
                break
            }
            position++
        }
        // An id not in the list leaves the data and the views untouched.
        if (!found) {
            return
        }
        notifyItemRemoved(position)
        // Rows after the removed one shift up by one and are rebound. Example: removing index 2
        // from 6 items leaves 5, so 3 rows (5 − 2) starting at index 2 are refreshed.
        notifyItemRangeChanged(position, itemCount - position)
    }
    //-------------------------------------- private --------------------------------------------
    /**
     * 关注/取消关注
     */
    private  fun followOrUnfollow(userId: Long, isLook: Boolean, position: Int) {
        // When no user is logged in, a toast is shown and no request is sent.
        if (!MyApplication.isUserLogin()) {
            ToastUtil.show(R.string.login_first)
            return
        }

        // 一些需要用到的网络请求参数
        var url: String
        // isLook true means the user is already followed, so the request unfollows.
        if (isLook) {
            url = "user/delAttend"
        } else {
            url = "user/addAttend"
        }

        // The request carries the logged-in user's id and the target user's id.
        val param = AttentionParam(MyApplication.getLoginUserId()!!, userId)
        // 生成json与sign
        param.sign = CommonUtils.getMapParams(param)

        val okHttpUtils = OkHttpUtils.buildRetrofit()
        val common = okHttpUtils!!.create(ApiService.Common::class.java)
        // The request is sent asynchronously; the outcome arrives in the callbacks below.
        common.postData(url, CommonUtils.getPostMap(param))
                .enqueue(object : Callback<ApiResult<Any>> {
                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        // The body (null when there is no response) goes to OkhttpResultHandler,
                        // which reports back through this listener.
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override fun onRequestFinish(isSuccess: Boolean) {
                            }

                            override fun onSuccess(result: ApiResult<Any>) {
                                // The payload is the new state: false after unfollowing, true
                                // after following, and it drives the partial rebind in
                                // onBindViewHolder.
                                if (isLook) {
                                    notifyItemChanged(position, false)
                                    ToastUtil.show(R.string.unfollow_succeed)
                                } else {
                                    notifyItemChanged(position, true)
                                    ToastUtil.show(R.string.followed_succeed)
                                }
                            }

                            override fun onError(code: String, message: String) {
                                ToastUtil.show(message)
                            }

                            override fun onNetError() {
                                ToastUtil.show(R.string.network_error)
                            }
                        })
                    }

                    // On a transport failure, shows the throwable's message, or "操作失败" when there
                    // is none.
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        ToastUtil.show(t?.message ?: "操作失败")
                    }
                })
    }
}
