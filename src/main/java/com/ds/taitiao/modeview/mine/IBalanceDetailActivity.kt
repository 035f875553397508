package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.BalanceBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IBalanceDetailActivity
 */
interface IBalanceDetailActivity :BaseView{
    fun setBalanceListData(data:MutableList<BalanceBean>?)
    fun addBalanceData(data:MutableList<BalanceBean>?)
    fun setEnableLoadMore(isEnable:Boolean)
    /**
     * Declared again from BaseView; implementers must still supply it.
     */
    override fun finishRefresh()
}
