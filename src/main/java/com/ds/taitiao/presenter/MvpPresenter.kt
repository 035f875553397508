/*
 * Contract for presenters tied to a BaseView type: attachView binds a view and detachView releases
 * it, both on the UI thread.
 */
package com.ds.taitiao.presenter

import android.support.annotation.UiThread

import com.ds.taitiao.modeview.BaseView

/**
 * Presenter的基类.
 * 实现业务逻辑，调用Model层的方法。<br></br>
 * 控制View的处理。<br></br>
 * 是一个中间对象，所以Presenter会同时操作Model、View。
 *
 *
 * V 为要关联的View接口类
 */

interface MvpPresenter<in V : BaseView> {
    @UiThread
    fun attachView(view: V)

    @UiThread
    fun detachView(retainInstance: Boolean)
}
