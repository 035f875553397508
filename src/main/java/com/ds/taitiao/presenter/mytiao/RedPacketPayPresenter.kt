package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.modeview.mytiao.IRedPacketPayActivity
import com.ds.taitiao.presenter.BasePresenter

/**
 * 红包支付
 */
class RedPacketPayPresenter : BasePresenter<IRedPacketPayActivity>() {


    /**
     * 支付——红包
     */
    fun payRedPacket(
        publishId: Long,
        peopleCount: Int,
        total: Double,
        payType: Int
    ) {
    }

}
