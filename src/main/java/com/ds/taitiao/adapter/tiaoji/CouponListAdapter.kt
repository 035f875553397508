/*
 * Renders coupon rows and lets the user claim a coupon from its row. convert first resets which
 * views are shown, then picks a title and condition text from item.type, and finally shows either
 * the claim button or the claimed badge from is_receive. Tapping claim checks login and then
 * receiveCoupon posts a request for that coupon. On success it calls notifyItemChanged with a
 * payload, which reaches the payload-aware onBindViewHolder; that marks the bean as received and
 * swaps the two views without running convert again.
 */
package com.ds.taitiao.adapter.tiaoji

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.param.mytiao.ReceiveCouponParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CouponListAdapter(layoutResId: Int, data: List<CouponBean>?) : BaseQuickAdapter<CouponBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        helper.getView<TextView>(R.id.tv_price).text = item.cut.toString()
        // start_time and end_time are asserted non-null, so a coupon missing either one throws
        // here; both are formatted as yyyy.MM.dd and joined by a hyphen.
        helper.getView<TextView>(R.id.tv_time).text = "有效期:" + CommonUtils.timeStamp2Date(item.start_time!!.toString(), "yyyy.MM.dd") + "-" +
                CommonUtils.timeStamp2Date(item.end_time!!.toString(), "yyyy.MM.dd")
        // This baseline is applied on every bind because holders are recycled, and the type
        // branches below only turn views on.
        helper.setGone(R.id.tv_price, true)
                .setGone(R.id.tv_prive_unite, true)
                .setGone(R.id.ll_view, false)
                .setGone(R.id.tv_condition, false)
                .setGone(R.id.tv_type, false)
                .setGone(R.id.tv_time, true)
        // title keeps the platform label unless type 3 replaces it; text stays empty for types 4,
        // 5 and 8 and for any type not listed.
        var title: String = "平台优惠券"
        var text: String = ""
        when (item.type) {
            1 -> {
                text = "全场满减券"
            }
            2 -> {
                text = "品类优惠券"
            }
            3 -> {
                title = "店铺优惠券"
                // A null shop_name becomes an empty string, so the condition line then starts with
                // the threshold alone.
                text = item.shop_name ?: ""
            }
            // Types 4, 5 and 8 show only the tv_type tag; ll_view and tv_condition stay hidden
            // from the baseline.
            4 -> {
                helper.setGone(R.id.tv_type, true)
                        .setText(R.id.tv_type, "免税券")
            }
            5 -> {
                helper.setGone(R.id.tv_type, true)
                        .setText(R.id.tv_type, "免拼券")
            }
            6 -> {
                text = "新人券"
            }
            7 -> {
                text = "现金券"
            }
            8 -> {
                helper.setGone(R.id.tv_type, true)
                        .setText(R.id.tv_type, "包邮券")
            }
        }

        // Only these five types get the title and threshold line; for example, type 1 with full =
        // 100 shows the platform title and the full-reduction label followed by the 100-yuan
        // minimum.
        when (item.type) {
            1, 2, 3, 6, 7 -> {
                helper.setGone(R.id.ll_view, true)
                        .setGone(R.id.tv_condition, true)
                        .setText(R.id.tv_title, title)
                        .setText(R.id.tv_condition, "$text 满${item.full}元可用")
            }
        }
        // The else branch shows the button again and attaches the listener again on every bind, so
        // a recycled holder from a claimed row is restored.
        if (item.is_receive == ApiConstants.TRUE) {
            (helper.getView(R.id.tv_receive) as TextView).visibility = View.GONE
            (helper.getView(R.id.iv_already_receive) as ImageView).visibility = View.VISIBLE
        } else {
            (helper.getView(R.id.tv_receive) as TextView).visibility = View.VISIBLE
            (helper.getView(R.id.tv_receive) as TextView).setOnClickListener {
                //领取优惠券
                if (CommonUtils.goLogin(mContext)) {
                    // Position and item are read from the holder at click time rather than at bind
                    // time; a null id is reported as a failure inside receiveCoupon.
                    receiveCoupon(getItem(helper.adapterPosition)?.id, helper.adapterPosition)
                }
            }
            (helper.getView(R.id.iv_already_receive) as ImageView).visibility = View.GONE
        }
    }

    /**
     * An empty payload list falls back to the normal full bind; any payload, such as the true sent
     * after a successful claim, is taken as the claimed signal.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            //局部刷新：标记为已领取
            var bean = getItem(position)
            // Writing is_receive onto the bean makes later full rebinds, for example after
            // scrolling, keep showing the claimed badge.
            bean?.is_receive = ApiConstants.TRUE
            (holder.getView(R.id.tv_receive) as TextView).visibility = View.GONE
            (holder.getView(R.id.iv_already_receive) as ImageView).visibility = View.VISIBLE

        }
    }

    /**
     * Sends one claim request for a single coupon id for the logged-in user; position is the row
     * to refresh when the claim succeeds.
     */
    private fun receiveCoupon(id: Long?, position: Int) {
        if (id == null) {
            ToastUtil.show("领取失败")
            return
        }
        val param = ReceiveCouponParam()
        param.user_id = MyApplication.getLoginUserId().toString()
        param.coupon_ids = id.toString()
        // sign is computed from param only after user_id and coupon_ids have been assigned.
        param.sign = CommonUtils.getMapParams(param)
        val params = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
                .postData("market/receiveCoupont", CommonUtils.getPostMap(param))
        // The request runs asynchronously; transport failures toast a failure, and any response
        // goes to OkhttpResultHandler.
        params.enqueue(object :
                Callback<ApiResult<Any>> {
            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                ToastUtil.show("领取失败")
            }

            override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                // The body is passed on as is, even when the response or its body is null.
                OkhttpResultHandler.Handle(response?.body(),
                        object : OnHandleListener<ApiResult<Any>> {
                            override fun onSuccess(result: ApiResult<Any>) {
                                // The true payload sends this refresh through the partial path in
                                // onBindViewHolder instead of a full convert.
                                notifyItemChanged(position, true)
                            }

                            override fun onNetError() {
                                ToastUtil.show("网络连接错误")
                            }

                            override fun onError(code: String, message: String) {
                                ToastUtil.show(message)
                            }

                            override fun onRequestFinish(isSuccess: Boolean) {

                            }

                        })
            }
        })
    }

}
