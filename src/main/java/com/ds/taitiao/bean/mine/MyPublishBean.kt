package com.ds.taitiao.bean.mine

import com.ds.taitiao.bean.mytiao.SocialBean

/**
 * A post of the user: published (with add_time and, when rejected, unpass_reason) or a local
 * draft, stored through LitePal with its picked media as JSON in localMediaList.
 */
class MyPublishBean : SocialBean() {
    var draftId: Long? = null
    var add_time: String? = null
    var unpass_reason: String? = null
    var localMediaList: String? = null
}
