/*
 * Balance-detail list view with separate callbacks for a first data set and an added page, both
 * taking nullable BalanceBean lists, plus a load-more switch.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.BalanceBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IBalanceDetailActivity
 */
interface IBalanceDetailActivity :BaseView{
    fun setBalanceListData(data:List<BalanceBean>?)
    fun addBalanceData(data:List<BalanceBean>?)
    fun setEnableLoadMore(isEnable:Boolean)
    /**
     * Redeclared from BaseView; one implementation serves both interfaces.
     */
    override fun finishRefresh()
}
