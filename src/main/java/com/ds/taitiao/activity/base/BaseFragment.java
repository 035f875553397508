/*
 * Fragments extend this base. It runs their setup hooks once the view exists and passes loading
 * calls on to the host screen. Hook order is getIntentData first, so the presenter does not exist
 * yet inside it. A presenter set in initPresenter is attached in onViewCreated and detached in
 * onDestroyView, so it lasts as long as the view, not the whole fragment.
 */
package com.ds.taitiao.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the app's fragments: createView makes the view, then initPresenter (the presenter is
 * attached), initViews, addListeners and requestOnViewCreated run. Loading shows in the host
 * screen.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    public P mPresenter;
    public BaseActivity<?> mContext;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a BaseActivity.
        mContext = (BaseActivity<?>) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // A value of 0 leaves the layout's own background in place.
        if (setColor() != 0) view.setBackgroundResource(setColor());
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getIntentData();
        initPresenter();
        // When the view is recreated, such as after the back stack, initPresenter and the attach
        // run again.
        if (mPresenter != null) mPresenter.attachView(this);
        initViews(view);
        addListeners();
        requestOnViewCreated();
    }

    @Override
    public void onDestroyView() {
        // Matches the attach in onViewCreated, so the presenter is let go together with the view.
        if (mPresenter != null) mPresenter.detachView(false);
        super.onDestroyView();
    }

    /** The fragment's view, once created. */
    public View requireView() {
        View view = getView();
        // Throws before onCreateView and after onDestroyView, when getView returns null.
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void getIntentData() {
    }

    protected void initPresenter() {
    }

    protected void initViews(View view) {
    }

    protected void addListeners() {
    }

    protected void requestOnViewCreated() {
    }

    /** The colour resource behind the fragment's view; 0 leaves it as the layout has it. */
    protected int setColor() {
        return 0;
    }

    protected void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void showLoading(boolean isShow) {
        showLoading(isShow, "");
    }

    @Override
    public void showLoading(boolean isShow, String message) {
        // Nothing happens when the host is not a BaseView, which includes a null activity after
        // the fragment detaches.
        if (getActivity() instanceof BaseView) ((BaseView) getActivity()).showLoading(isShow, message);
    }

    @Override
    public boolean isLoadingShowing() {
        // False when there is no host activity, so the call is made only while attached.
        return getActivity() instanceof BaseView && ((BaseView) getActivity()).isLoadingShowing();
    }

    @Override
    public void finishRefresh() {
        // Does nothing until setRefreshLayout has been called.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null) refreshLayout.finishLoadMore();
    }
}
