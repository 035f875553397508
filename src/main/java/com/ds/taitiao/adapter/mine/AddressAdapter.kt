/*
 * Binds each AddressBean to a row. Name and mobile are shown, and the full address joins province,
 * city and area directly, then two spaces and the street address. The default marker is selected
 * only when defult_flg is 1. Edit, delete, default-marker and container clicks go to the adapter's
 * child-click listener.
 */
package com.ds.taitiao.adapter.mine

import android.support.annotation.LayoutRes
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.AddressBean

class AddressAdapter(@LayoutRes layoutResId: Int, data: List<AddressBean>?) :
        BaseQuickAdapter<AddressBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_phone, item.mobile)
                .setText(R.id.tv_address, item.province + item.city + item.area + "  " + item.address)
        val view = helper.getView<TextView>(R.id.cb_default)
        view.isSelected = item.defult_flg == 1

        helper.addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.tv_del)
                .addOnClickListener(R.id.cb_default)
                .addOnClickListener(R.id.container_fl)
    }

}
