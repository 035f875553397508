/*
 * Reads and deletes locally stored drafts with LitePal, scoped to the logged-in user. Both
 * operations run asynchronously and report back through listeners. After a delete finishes, the
 * list is reloaded so the view reflects the removal.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.modeview.mytiao.IDraftFragment
import com.ds.taitiao.presenter.BasePresenter

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback

/**
 * 功能：草稿箱的Presenter
 */
class MyDraftPresenter : BasePresenter<IDraftFragment>() {

    fun loadDraft(isRefresh: Boolean) {
        // Passing true to findAsync asks LitePal to load associated models eagerly along with each
        // draft.
        val tempList = LitePal.where("user_id=?",
                "" + MyApplication.getLoginUserId()).findAsync(MyPublishBean::class.java, true)
        tempList.listen(object : FindMultiCallback<MyPublishBean> {

            override fun onFinish(t: MutableList<MyPublishBean>) {
                // The list is reversed in place before display, so the last row the query returns
                // is shown first.
                t.reverse()
                getView()?.setDraftData(t)
                getView()?.finishRefresh()
            }
        })
    }

    fun delDraftById(id: Long) {
        getView()?.showLoading(true)
        // Matching on user_id as well means an id belonging to another user's draft deletes
        // nothing.
        LitePal.deleteAllAsync(MyPublishBean::class.java,
                "id=? and user_id=?", "" + id, "" + MyApplication.getLoginUserId())
                .listen(object : UpdateOrDeleteCallback {
                    override fun onFinish(rowsAffected: Int) {
                        getView()?.showLoading(false)
                        // The reload runs regardless of rowsAffected, so even a delete that
                        // removed zero rows refreshes the list.
                        loadDraft(true)
                    }
                })
    }
}
