package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

interface IPusherSignActivity : BaseView {

    /**
     * @param path 图片路径
     * @param picType 图片类型  1上传正面  2上传反面  3上传人和面  4其他
     */
    fun setCardPic(path: String?, picType: Int)

    fun finishSelf()

    /**
     * Values match the picType codes listed on setCardPic.
     */
    companion object {
        /**
         * 身份证正面
         */
        const val CARD_UP = 1

        /**
         * 身份证反面
         */
        const val CARD_DOWN = 2

        /**
         * 手持身份证正面
         */
        const val CAR_UP_WITH_PEOPLE = 3

        /**
         * 其他证件
         */
        const val OTHER = 4
    }
}
