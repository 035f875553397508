package com.ds.taitiao.fragment.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter

/**
 * 在线客服: the middle page of the messages tab; the chat itself opens from the tab's header.
 */
class MessageServiceFragment : BaseFragment<BasePresenter<BaseView>>() {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_message_service, container, false)
}
