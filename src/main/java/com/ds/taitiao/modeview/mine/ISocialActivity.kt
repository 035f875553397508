/*
 * View type for a screen whose content kinds are told apart by the integer codes below, with no
 * methods beyond BaseView.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

interface ISocialActivity : BaseView {
    /**
     * Codes run 0 to 2: collection 0, topic 1, social 2.
     */
    companion object {
        /**
         * 收藏
         */
        const val COLLECTION = 0

        /**
         * 话题
         */
        const val TOPIC = 1

        /**
         * 社交
         */
        const val SOCIAL = 2
    }
}
