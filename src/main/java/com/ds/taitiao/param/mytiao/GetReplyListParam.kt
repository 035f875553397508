package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

/**
 * A page of the replies to one comment: id is the comment's id.
 */
class GetReplyListParam(var id: Long?, var page: Int?) : BaseParam()
