/*
 * Address-management callbacks: a no-argument signal each for add, edit, delete and defultAddress,
 * plus list and all-area results.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.result.AllCityResult
import com.ds.taitiao.result.mine.AddressListResult

interface AddressManageView: BaseView {
    fun addAddress()
    fun editAddress()
    fun delAddress()
    fun defultAddress()
    fun getAddressList(result: AddressListResult)
    fun getAllArea(result: AllCityResult)
}
