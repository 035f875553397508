package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * 个人资料碎片接口
 */
interface IProfileFragment : BaseView
