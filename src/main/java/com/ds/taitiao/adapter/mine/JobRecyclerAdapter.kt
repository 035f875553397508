/*
 * Binds each job listing to a row. The name and salary range are always shown, while address,
 * education and work years each appear only when present.
 */
package com.ds.taitiao.adapter.mine

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.JobListBean

class JobRecyclerAdapter(jobList: MutableList<JobListBean>) : BaseQuickAdapter<JobListBean, BaseViewHolder>(R.layout.content_recycler_job, jobList) {

    override fun convert(helper: BaseViewHolder, item: JobListBean?) {
        item?.run {
            var titleView = helper.getView<TextView>(R.id.item_tv_title)
            titleView.text = item.name

            var priceView = helper.getView<TextView>(R.id.item_tv_price)
            priceView.text = item.salary_range

            var addressView = helper.getView<TextView>(R.id.item_tv_address)
            // Visibility is set in both branches because recycled rows keep the state of the item
            // they showed before. Without this, a row that hid an empty address would stay hidden
            // for the next item.
            if (item.address.isNullOrEmpty()) {
                addressView.visibility = View.GONE
            } else {
                addressView.visibility = View.VISIBLE
                addressView.text = "${item.address}"
            }


            var educationView = helper.getView<TextView>(R.id.item_tv_education)
            // Same rule as address: a null or empty education hides the view, and a non-empty one
            // restores it.
            if (item.education.isNullOrEmpty()) {
                educationView.visibility = View.GONE
            } else {
                educationView.visibility = View.VISIBLE
                educationView.text = "${item.education}"
            }

            var yearsView = helper.getView<TextView>(R.id.item_tv_years)
            // A null or empty work_years, such as "", gives GONE.
            if (item.work_years.isNullOrEmpty()) {
                yearsView.visibility = View.GONE
            } else {
                yearsView.text = "${item.work_years}"
                yearsView.visibility = View.VISIBLE
            }


        }

    }

}
