/*
 * Finds the device's city once, then fetches place-name suggestions inside that city for the view
 * to list. initLocation starts a single high-accuracy fix. The listener saves the city under
 * "h_city", passes the fix's POI name to searchLocation, then detaches and destroys the client.
 * searchLocation sends an async input-tips query limited to the city, and onGetInputtips hands the
 * tips to the view. Loading is shown when each step starts, and hidden when a fix has no city or
 * when tips return.
 */
package com.ds.taitiao.presenter.mytiao;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.modeview.mytiao.ILocationSelectionActivity;
import com.ds.taitiao.presenter.BasePresenter;
import com.ds.taitiao.util.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationSelectionPresenter extends BasePresenter<ILocationSelectionActivity> implements Inputtips.InputtipsListener {

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    /**
     * Filled from the last fix. If it is still empty when a search starts, it is read back from
     * the saved "h_city" value, which may leave it null.
     */
    private String mCity = null;

    /**
     * Each call builds a fresh client. The listener tears that client down after its first
     * callback, so one call leads to at most one search.
     */
    public void initLocation() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置定位场景
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否获取最近的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a fix with a city is used. Otherwise nothing is saved or searched, the list
            // stays empty, and the client is still released below.
            if (amapLocation != null &&
                    !TextUtils.isEmpty(amapLocation.getCity())) {
                // Stored in both the field and preferences, so a later search without a fresh fix
                // can fall back to it.
                mCity = amapLocation.getCity();
                PreferenceUtil.save("h_city", mCity);
                // The fix's POI name becomes the search keyword, so the first tips are matches for
                // that name within the city.
                searchLocation(MyApplication.getInstance().getApplicationContext(), amapLocation.getPoiName());
            } else if (getView() != null) {
                getView().showLoading(false);
            }

            // This runs for every callback, with or without a city. Setting the field to null
            // makes searchLocation skip its unregister step.
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    };

    public void searchLocation(Context context, String loc) {
        // If a client still exists, as in a direct call made before a fix arrives, its listener is
        // detached so that a late fix cannot start a second search.
        if (mLocationClient != null &&
                mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        if (getView() != null) {
            getView().showLoading(true);
        }
        //得到上下文对象的弱引用
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        // 1.构建搜索条件对象，未定位到城市时使用上次保存的城市 ；
        if (TextUtils.isEmpty(mCity)) {
            mCity = PreferenceUtil.getString("h_city", null);
        }
        InputtipsQuery inputtipsQuery = new InputtipsQuery(loc, mCity);
        // Limits tips to mCity only. For example, a fix reporting a city returns suggestions from
        // that city alone.
        inputtipsQuery.setCityLimit(true);
        // 2.构建Inputtips对象，并传递上下文和搜索条件对象 ；
        Inputtips inputTips = new Inputtips(contextWeakReference.get(), inputtipsQuery);
        // 3.设置异步回调接口，请求搜索提示
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // A null or empty list leaves the shown list unchanged. rCode is not checked.
        if (tipList != null
                && !tipList.isEmpty()) {
            if (getView() != null) {
                getView().updateLocationList(tipList);
            }
        }
        // Runs whether or not tips came back, ending the loading state that searchLocation
        // started.
        if (getView() != null) {
            getView().showLoading(false);
        }
    }
}
