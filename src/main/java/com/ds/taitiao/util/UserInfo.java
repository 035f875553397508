/*
 * Keeps the user's profile in a private SharedPreferences file and mirrors it in a UserInfoBean.
 * The constructor reads every stored key once into the bean, and getUserinfo returns that same
 * cached object. saveUserinfo replaces the cached bean and writes each of those keys back.
 * delUserInfo clears the profile by saving a freshly constructed bean. Changing the returned bean
 * does not touch storage until it is passed to saveUserinfo.
 */
package com.ds.taitiao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ds.taitiao.bean.UserInfoBean;
import com.ds.taitiao.common.Constants;

public class UserInfo {

    /**
     * Backing preferences, opened once in the constructor and used for both reads and writes.
     */
    private SharedPreferences mUserInfo;

    /**
     * A new editor is taken on each save.
     */
    private SharedPreferences.Editor mEditor;
    private Context mContext;

    /**
     * In-memory copy handed out by getUserinfo; it is replaced on each save.
     */
    private UserInfoBean userinfo;

    public UserInfo(Context context){

        mContext = context;
        mUserInfo = mContext.getSharedPreferences(Constants.INSTANCE.getPREFS_USER_FILE_NAME(), Context.MODE_PRIVATE);
        userinfo = new UserInfoBean();
        // Absent keys default to "" for strings and 0 for ints, so with no saved profile the bean
        // holds only empty strings and zeros.
        userinfo.setMobile(mUserInfo.getString(Constants.INSTANCE.getPHONE(), ""));
        userinfo.setId(mUserInfo.getString(Constants.INSTANCE.getUSERID(), ""));

        userinfo.setNick_name(mUserInfo.getString(Constants.INSTANCE.getNAME(),""));
        userinfo.setPassword(mUserInfo.getString(Constants.INSTANCE.getPASSWORD(), ""));
        userinfo.setProtrait(mUserInfo.getString(Constants.INSTANCE.getAVATER(), ""));

        userinfo.setProvince(mUserInfo.getString(Constants.INSTANCE.getPROVINCE(), ""));
        userinfo.setCity(mUserInfo.getString(Constants.INSTANCE.getCITY(), ""));
        userinfo.setArea(mUserInfo.getString(Constants.INSTANCE.getAREA(), ""));

        userinfo.setSex(mUserInfo.getString(Constants.INSTANCE.getSEX(), ""));
        userinfo.setEmail(mUserInfo.getString(Constants.INSTANCE.getEMAIL(), ""));
        userinfo.setBirthday(mUserInfo.getString(Constants.INSTANCE.getBIRTHDAY(), ""));
        userinfo.setDel_flg(mUserInfo.getInt(Constants.INSTANCE.getDELFLAG(), 0));
        userinfo.setPoint(mUserInfo.getInt(Constants.INSTANCE.getPOINT(), 0));
        userinfo.setAccess_token(mUserInfo.getString(Constants.INSTANCE.getASSESS_TOKEN(), ""));

    }

    public void delUserInfo(){
        // Overwrites every stored key with whatever a fresh bean holds, instead of clearing the
        // preferences file.
        userinfo = new UserInfoBean();
        saveUserinfo(userinfo);
    }
    public void resetUserInfo(){

    }

    public UserInfoBean getUserinfo() {

        return userinfo;
    }

    public void saveUserinfo(UserInfoBean userinfo){
        // The cache is updated before the write, so getUserinfo returns the new bean even if the
        // commit does not succeed.
        this.userinfo = userinfo;
        mEditor = mUserInfo.edit();
        // Only the keys put here are updated.
        mEditor.putString(Constants.INSTANCE.getPHONE(), userinfo.getMobile());
        mEditor.putString(Constants.INSTANCE.getPASSWORD(), userinfo.getPassword());
        mEditor.putString(Constants.INSTANCE.getEMAIL(), userinfo.getEmail());
        mEditor.putString(Constants.INSTANCE.getUSERID(), userinfo.getId());
        mEditor.putString(Constants.INSTANCE.getNAME(), userinfo.getNick_name());
        mEditor.putString(Constants.INSTANCE.getAVATER(), userinfo.getProtrait());
        mEditor.putInt(Constants.INSTANCE.getPOINT(), userinfo.getPoint());
        mEditor.putString(Constants.INSTANCE.getBIRTHDAY(), userinfo.getBirthday());
        mEditor.putString(Constants.INSTANCE.getSEX(), userinfo.getSex());
        mEditor.putInt(Constants.INSTANCE.getDELFLAG(), userinfo.getDel_flg());
        mEditor.putString(Constants.INSTANCE.getPROVINCE(), userinfo.getProvince());
        mEditor.putString(Constants.INSTANCE.getAREA(), userinfo.getArea());
        mEditor.putString(Constants.INSTANCE.getCITY(), userinfo.getCity());
        mEditor.putInt(Constants.INSTANCE.getPOINT(), userinfo.getPoint());
        mEditor.putString(Constants.INSTANCE.getASSESS_TOKEN(), userinfo.getAccess_token());
        // commit writes synchronously on the calling thread, unlike apply.
        mEditor.commit();

    }
}
