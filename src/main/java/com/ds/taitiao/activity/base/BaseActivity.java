/*
 * Screens extend this base. It drives their setup through overridable hooks and keeps each screen
 * registered with the application while it lives. It also implements the loading and refresh parts
 * of BaseView for them. A presenter that a subclass assigns in initPresenter is attached before
 * the intent data is read and detached in onDestroy. The loading dialog is made on first use and
 * then reused. finishRefresh and finishLoadMore only reach a SmartRefreshLayout after
 * setRefreshLayout has been called.
 */
package com.ds.taitiao.activity.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.dialog.LoadingDialog;
import com.ds.taitiao.modeview.BaseView;
import com.ds.taitiao.presenter.BasePresenter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: initBefore, initLayout,
 * initPresenter (then the presenter is attached), getIntentData, initStatusBar, initSaveInstance,
 * initViews, addListeners, requestOnCreate.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    public P mPresenter;
    public BaseActivity<?> mContext;
    public ImmersionBar immersionBar;
    public MyApplication myApplication;
    private SmartRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any field here is set, so mContext, myApplication
        // and mPresenter are still null inside it.
        initBefore();
        super.onCreate(savedInstanceState);
        mContext = this;
        myApplication = MyApplication.getInstance();
        // Paired with removeCurrentActivity in onDestroy, so the application's list holds this
        // screen from creation until destruction.
        myApplication.addCurrentActivity(this);
        setContentView(initLayout());
        // Binding must follow setContentView, because the bound views have to exist in the
        // inflated layout.
        ButterKnife.bind(this);
        initPresenter();
        // Screens that assign no presenter keep mPresenter null and skip attaching.
        if (mPresenter != null) mPresenter.attachView(this);
        // Runs after attaching, so getIntentData overrides can already use the presenter.
        getIntentData();
        initStatusBar();
        initSaveInstance(savedInstanceState);
        // By default this forwards to the no-argument initViews, so most screens override that
        // simpler hook.
        initViews(savedInstanceState);
        addListeners();
        requestOnCreate();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse order of setup: presenter, then dialog, then immersion bar,
        // then the application's list, and only then the framework.
        if (mPresenter != null) mPresenter.detachView(false);
        // Dismissing here keeps a dialog that is still showing from outliving the screen's window.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (immersionBar != null) immersionBar.destroy();
        MyApplication.getInstance().removeCurrentActivity(this);
        super.onDestroy();
    }

    protected abstract int initLayout();

    protected void initBefore() {
    }

    protected void initPresenter() {
    }

    protected void getIntentData() {
    }

    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        // The transparent option has to be requested before init, which applies the collected
        // settings.
        if (isImmersionBarTransparent()) immersionBar.transparentStatusBar();
        immersionBar.init();
    }

    protected boolean isImmersionBarTransparent() {
        return false;
    }

    protected void initSaveInstance(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
        initViews();
    }

    protected void initViews() {
    }

    protected void addListeners() {
    }

    protected void requestOnCreate() {
    }

    protected void setToolbarWithoutTitle(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Sets the status bar: transparent, or of the given colour; dark icons for a light bar. */
    protected void setStatusBar(boolean transparent, @ColorRes int color, boolean darkFont) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so below that nothing changes, not even
        // the colour.
        if (Build.VERSION.SDK_INT < 23) return;
        // Colour 0 is fully transparent ARGB.
        getWindow().setStatusBarColor(transparent ? 0 : ContextCompat.getColor(this, color));
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and the other flags are kept. For example, flags
        // 0x400 with darkFont true become 0x2400.
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A three-level picker (such as province, city, area) with the given title. */
    @SuppressWarnings("unchecked")
    protected OptionsPickerView<Object> getOptionsPickerView(Context context, String title, List<String> options1,
            List<List<String>> options2, List<List<List<String>>> options3,
            OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView<Object> pickerView = new OptionsPickerView.Builder(context, listener).setTitleText(title).build();
        // The raw List casts let plain string lists fit the generic picker. The lists line up by
        // index: options2.get(i) holds the choices under options1.get(i), and
        // options3.get(i).get(j) holds the choices under options2.get(i).get(j).
        pickerView.setPicker((List) options1, (List) options2, (List) options3);
        return pickerView;
    }

    protected void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void showLoading(boolean isShow) {
        // Shows or hides the dialog with an empty message.
        showLoading(isShow, "");
    }

    @Override
    public void showLoading(boolean isShow, String message) {
        if (isShow) {
            // No dialog is shown while the screen is finishing, but hiding still works then.
            if (isFinishing()) return;
            // Created once and reused, so later calls only change the message.
            if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isLoadingShowing() {
        // False until the first time showLoading(true) creates the dialog.
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void finishRefresh() {
        // Does nothing until setRefreshLayout has been called; finishLoadMore below follows the
        // same rule.
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        if (refreshLayout != null) refreshLayout.finishLoadMore();
    }
}
