/*
 * Merchant settle view callbacks for a picker dialog over CategoryBean items with an int type, a
 * nullable card image path, and finishing.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.tiaoji.CategoryBean
import com.ds.taitiao.modeview.BaseView

/**
 * @description: 商家入驻
 */
interface IMerchantSettleActivity : BaseView {
    fun showPickerDialog(data: MutableList<CategoryBean>, type: Int)

    fun setCardImage(path: String?)

    fun finishSelf()
}
