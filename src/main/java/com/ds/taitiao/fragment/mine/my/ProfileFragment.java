/*
 * Fills a profile screen with a user's name, gender, birthday, district, phone, email and
 * introduction from a ProfileBean. Data can arrive from the host ProfileActivity's getUserInfo in
 * onActivityCreated, or later through the onProfileLoaded callback. isDataLoaded lets the first
 * non-null bean from either path win, and isAlive keeps the callback from writing to views outside
 * the span from initViews to onDestroyView. Phone and email rows are hidden when the profile is
 * not the logged-in user's.
 */
package com.ds.taitiao.fragment.mine.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseFragment;
import com.ds.taitiao.activity.mine.ProfileActivity;
import com.ds.taitiao.application.MyApplication;
import com.ds.taitiao.bean.ProfileBean;
import com.ds.taitiao.callback.MyProfileLoadedCallback;
import com.ds.taitiao.modeview.mine.IProfileFragment;
import com.ds.taitiao.presenter.mine.ProfileFragmentPresenter;
import com.ds.taitiao.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class ProfileFragment extends BaseFragment<ProfileFragmentPresenter> implements IProfileFragment, MyProfileLoadedCallback {
    private TextView tvName;
    private TextView tvDistrict;
    private TextView tvGender;
    private TextView tvBirthday;
    private TextView tvVisitor;
    private TextView tvPhone;
    private View dividerPhone;
    private TableRow rowPhone;
    private TableRow rowEmail;
    private View dividerEmail;
    private TextView tvEmail;
    private TextView tvIntroduction;
    /**
     * Set by setData on the first non-null bean and never reset; onActivityCreated and
     * onProfileLoaded both skip their update once it is true.
     */
    private boolean isDataLoaded = false;
    /**
     * True only between initViews and onDestroyView, the span in which the view fields refer to
     * live views.
     */
    private boolean isAlive = false;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container , false);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new ProfileFragmentPresenter();
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        tvName = root.findViewById(R.id.tv_name);
        tvGender = root.findViewById(R.id.tv_gender);
        tvBirthday = root.findViewById(R.id.tv_birthdate);
        tvDistrict = root.findViewById(R.id.tv_district);
        tvVisitor = root.findViewById(R.id.tv_visitor);
        tvPhone = root.findViewById(R.id.tv_phone);
        tvEmail = root.findViewById(R.id.tv_email);
        dividerPhone = root.findViewById(R.id.divide_phone);
        tvIntroduction = root.findViewById(R.id.tv_introduction);
        rowPhone = root.findViewById(R.id.phone_row);
        rowEmail = root.findViewById(R.id.email_row);
        dividerEmail = root.findViewById(R.id.divider_email);
        isAlive = true;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!isDataLoaded){
            // The host must be a ProfileActivity, or the cast throws ClassCastException. If
            // getUserInfo returns null, setData returns early and the callback can still fill the
            // screen.
            setData(((ProfileActivity) getActivity()).getUserInfo());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        if(tvVisitor != null){
            tvVisitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    @Override
    public void onProfileLoaded(@NotNull ProfileBean bean) {
        // Applies a callback bean only if nothing has been shown yet and the views exist.
        if(!isDataLoaded && isAlive){
            setData(bean);
        }
    }

    @Override
    public void onProfileLoadFailed(@NotNull String message) {
        ToastUtil.INSTANCE.show(message);
    }

    /**
     * Each text field shows the not_set string when its value is null or empty; a null bean
     * changes nothing and leaves isDataLoaded as it was.
     */
    public void setData(ProfileBean profileBean){
        if(profileBean == null)return;
        isDataLoaded = true;
        tvName.setText(TextUtils.isEmpty(profileBean.getNick_name()) ? getResources().getString(R.string.not_set) : profileBean.getNick_name());
        tvPhone.setText(TextUtils.isEmpty(profileBean.getMobile()) ? getResources().getString(R.string.not_set) : profileBean.getMobile());
        tvEmail.setText(TextUtils.isEmpty(profileBean.getEmail()) ? getResources().getString(R.string.not_set) : profileBean.getEmail());
        tvBirthday.setText(TextUtils.isEmpty(profileBean.getBirthday()) ? getResources().getString(R.string.not_set) : profileBean.getBirthday());
        tvGender.setText(TextUtils.isEmpty(profileBean.getSex()) ? getResources().getString(R.string.not_set) : profileBean.getSex());
        // Province, city and area are joined with single spaces, and missing parts become empty
        // strings; for example, only province "X" gives "X  ", and all three missing give two
        // spaces, which the trim below turns into not_set.
        tvDistrict.setText(String.format("%s %s %s", TextUtils.isEmpty(profileBean.getProvince()) ? "" : profileBean.getProvince(), TextUtils.isEmpty(profileBean.getCity()) ? "" : profileBean.getCity(), TextUtils.isEmpty(profileBean.getArea()) ? "" : profileBean.getArea()));
        if(TextUtils.isEmpty(tvDistrict.getText().toString().trim())){
            tvDistrict.setText(getResources().getString(R.string.not_set));
        }
        tvIntroduction.setText(TextUtils.isEmpty(profileBean.getIntroduce()) ? getResources().getString(R.string.not_set) : profileBean.getIntroduce());
        // For any user other than the logged-in one, the phone and email rows and their dividers
        // are hidden; nothing in this code makes them visible again.
        if(profileBean.getId() != MyApplication.getLoginUserId()){
            rowEmail.setVisibility(View.GONE);
            rowPhone.setVisibility(View.GONE);
            dividerPhone.setVisibility(View.GONE);
            dividerEmail.setVisibility(View.GONE);
        }
    }

}
