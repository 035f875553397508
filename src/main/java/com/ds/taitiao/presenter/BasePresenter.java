/*
 * Keeps the attached view and runs the presenters' requests. getData enqueues a Retrofit call and,
 * by default, shows the view's loading while it runs. It passes the reply body through
 * OkhttpResultHandler, forwards success, error or net error to the caller's listener, and then
 * calls the listener's onRequestFinish with whether onSuccess fired. A failed transport goes to
 * onNetError and then onRequestFinish(false).
 */
package com.ds.taitiao.presenter;

import com.ds.taitiao.callback.OnHandleListener;
import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.result.ApiResult;
import com.ds.taitiao.util.OkhttpResultHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the attached view and runs the presenters' requests: each reply goes through
 * OkhttpResultHandler to the listener, then onRequestFinish.
 */
public class BasePresenter<V extends BaseView> implements MvpPresenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Clearing the view makes replies that arrive after detach skip every view update guarded
        // by view != null and view?.
        view = null;
    }

    public V getView() {
        return view;
    }

    protected <T> void getData(Call call, OnHandleListener<T> listener) {
        // The two-argument form shows loading; presenters that drive their own spinner call the
        // three-argument form with false.
        getData(call, listener, true);
    }

    /**
     * @param showLoading whether the view's loading shows while the request runs; callers that
     *                    handle loading themselves pass false
     */
    @SuppressWarnings("unchecked")
    protected <T> void getData(Call call, final OnHandleListener<T> listener, final boolean showLoading) {
        if (showLoading && view != null) view.showLoading(true);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A one-element array lets the anonymous handler set the flag, because Java only
                // lets it capture effectively final locals. The flag is read as soon as Handle
                // returns, so it counts only a success reported before that.
                final boolean[] success = {false};
                OkhttpResultHandler.Handle((ApiResult<Object>) response.body(), new OnHandleListener<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        success[0] = true;
                        // The cast to T is unchecked. The listener's declared result type must
                        // match what the call returns, or the mismatch only shows up where the
                        // result is used.
                        listener.onSuccess((T) result);
                    }

                    @Override
                    public void onError(String code, String message) {
                        listener.onError(code, message);
                    }

                    @Override
                    public void onNetError() {
                        listener.onNetError();
                    }

                    @Override
                    public void onRequestFinish(boolean isSuccess) {
                    }
                });
                finish(success[0]);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onNetError();
                finish(false);
            }

            private void finish(boolean isSuccess) {
                // The view is checked again, since it may have been detached while the request
                // ran.
                if (showLoading && view != null) view.showLoading(false);
                listener.onRequestFinish(isSuccess);
            }
        });
    }
}
