/*
 * Sign-in screen that shows today's and total points plus a row of weekday icons, and lets the
 * user sign in once per day. CheckPresenter loads the week's data into setSignPageData, which
 * draws each day through setCheckInfo. A click on the sign button asks the presenter to sign, and
 * showPointDialot then shows the points earned. The weekday of the last confirmed sign-in is saved
 * under the preference key "sign". That saved value sets the button's enabled state before server
 * data arrives.
 */
package com.ds.taitiao.activity.mine.sign_in;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.taitiao.R;
import com.ds.taitiao.activity.base.BaseActivity;
import com.ds.taitiao.bean.mine.SignDataBean;
import com.ds.taitiao.common.ApiConstants;
import com.ds.taitiao.dialog.SignInDialog;
import com.ds.taitiao.modeview.mine.ICheckActivity;
import com.ds.taitiao.presenter.mine.CheckPresenter;
import com.ds.taitiao.util.PreferenceUtil;

import java.util.Calendar;

import org.jetbrains.annotations.Nullable;

public class SignInActivity extends BaseActivity<CheckPresenter> implements ICheckActivity, View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvTodayPoints;
    private TextView tvAllPoints;
    private ImageView ivImgMonday;
    private View vFirst;
    private ImageView ivImgTuesday;
    private View vSecond;
    private ImageView ivImgWednesday;
    private View vThird;
    private ImageView ivImgThursday;
    private View vFourth;
    private ImageView ivImgFriday;
    private View vFifth;
    private ImageView ivImgSaturday;
    private View vSixth;
    private ImageView ivImgSunday;
    private TextView ivSign;
    private LinearLayout record;
    private LinearLayout rules;
    private int currentWeekDay = 0;//当前一周第几天，1：周日，2：周一，依次类推


    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter supplies both the page data requested in initViews and the sign action on
        // click.
        mPresenter = new CheckPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the numbering
        // setCheckInfo compares against.
        currentWeekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        setStatusBar(false, R.color.white, true);
        toolbar =  findViewById(R.id.toolbar);
        tvTodayPoints =  findViewById(R.id.today_points);
        tvAllPoints =  findViewById(R.id.all_points);
        ivImgMonday =  findViewById(R.id.img_monday);
        vFirst =  findViewById(R.id.v_first);
        ivImgTuesday =  findViewById(R.id.img_tuesday);
        vSecond =  findViewById(R.id.v_second);
        ivImgWednesday =  findViewById(R.id.img_wednesday);
        vThird =  findViewById(R.id.v_third);
        ivImgThursday =  findViewById(R.id.img_thursday);
        vFourth =  findViewById(R.id.v_fourth);
        ivImgFriday =  findViewById(R.id.img_friday);
        vFifth =  findViewById(R.id.v_fifth);
        ivImgSaturday =  findViewById(R.id.img_saturday);
        vSixth =  findViewById(R.id.v_sixth);
        ivImgSunday =  findViewById(R.id.img_sunday);
        ivSign =  findViewById(R.id.sign_in);
        record =  findViewById(R.id.reward_record);
        rules = findViewById(R.id.sign_off_rules);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The button state below comes from the stored weekday; setSignPageData may later
        // overwrite it with the server's flags.
        mPresenter.loadCheckData();
        // The default -1 never equals a weekday from 1 to 7, so with nothing stored the button
        // starts enabled.
        if(currentWeekDay == PreferenceUtil.getInt("sign",-1)){
            ivSign.setText("已签到");
            ivSign.setClickable(false);
        }else{
            ivSign.setClickable(true);
            ivSign.setText("签到");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        ivSign.setOnClickListener(this);
        record.setOnClickListener(this);
        rules.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The ids routed here are exactly the three views given this listener in addListeners.
        switch (view.getId()) {
            case R.id.sign_in:
                mPresenter.doSign();
                break;
            case R.id.reward_record:
                Intent intent = new Intent();
                intent.setClass(mContext, RewardRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.sign_off_rules:
                Intent intent1 = new Intent();
                intent1.setClass(mContext, SignOffRulesActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void setSignPageData(@Nullable SignDataBean data) {
        // With no data, only the button text resets; the icons, point texts and clickability stay
        // as they were.
        if(data != null){
            tvTodayPoints.setText(String.valueOf(data.getToday_point()));
            tvAllPoints.setText(String.valueOf(data.getTotal_point()));
            // Each day is passed its Calendar weekday number, so Sunday is 1 and Saturday is 7,
            // matched against currentWeekDay.
            setCheckInfo(ivImgSunday,1,data.getSunday() == ApiConstants.INSTANCE.getTRUE());
            setCheckInfo(ivImgMonday, 2, data.getMonday() == ApiConstants.INSTANCE.getTRUE());
            setCheckInfo(ivImgTuesday, 3, data.getTuesday() == ApiConstants.INSTANCE.getTRUE());
            setCheckInfo(ivImgWednesday,4,data.getWednesday() == ApiConstants.INSTANCE.getTRUE());
            setCheckInfo(ivImgThursday,5,data.getThursday() == ApiConstants.INSTANCE.getTRUE());
            setCheckInfo(ivImgFriday,6,data.getFriday() == ApiConstants.INSTANCE.getTRUE());
            setCheckInfo(ivImgSaturday,7,data.getSaturday() == ApiConstants.INSTANCE.getTRUE());
        }else{
            ivSign.setText("签到");
        }
    }

    @Override
    public void showPointDialot(int points) {
        SignInDialog signDialog = new SignInDialog(mContext);
        // The count is formatted as a plain integer followed by the points label, so 5 becomes
        // "5积分".
        signDialog.setStrPoints(String.format("%d积分", points));
        signDialog.show();
    }

    /**
     * Draws one weekday icon from where the day falls relative to today and, for today only, sets
     * the sign button. On a Wednesday (4), Monday and Tuesday show a correct or error icon from
     * isChecked. Wednesday shows correct and disables the button if checked, or otherwise shows a
     * circle and enables the button. Thursday to Saturday and Sunday show an empty circle.
     */
    private void setCheckInfo(ImageView img, int signDay,boolean isChecked){
        // On a Sunday every other day in the row is already past, so all six show their correct or
        // error result.
        if(currentWeekDay == 1){//当前日期为周日
            if(signDay == currentWeekDay){//当天签到是否成功
                if(isChecked){
                    // Saving today's weekday lets the next opening show the button as signed
                    // before the server replies.
                    PreferenceUtil.save("sign",currentWeekDay);
                    ivSign.setText("已签到");
                    ivSign.setClickable(false);
                    img.setImageResource(R.mipmap.icon_sign_in_correct);
                }else{
                    ivSign.setClickable(true);
                    ivSign.setText("签到");
                    img.setImageResource(R.mipmap.bg_check_circle);
                }
            }else{
                // Past days are made visible, then show correct when checked and error when
                // missed.
                img.setVisibility(View.VISIBLE);
                img.setImageResource(isChecked ? R.mipmap.icon_sign_in_correct : R.mipmap.icon_sign_in_error);
            }
        }else if(signDay == 1){// 该位置是周日，实际是一周最后一天，排在第一个位置
            img.setImageResource(R.mipmap.bg_check_circle);
        }else{// 一周中的某一天
            // Today shows the correct icon only when the server marks the day checked. Otherwise
            // today and later days show an empty circle.
            if(signDay >= currentWeekDay){// 该位置是否为当天或之后
                if(signDay == currentWeekDay){
                    if(isChecked){
                        PreferenceUtil.save("sign",currentWeekDay);
                        ivSign.setText("已签到");
                        ivSign.setClickable(false);
                        img.setImageResource(R.mipmap.icon_sign_in_correct);
                    }else{
                        ivSign.setClickable(true);
                        ivSign.setText("签到");
                        img.setImageResource(R.mipmap.bg_check_circle);
                    }
                }else{
                    img.setImageResource(R.mipmap.bg_check_circle);
                }
            }else{
                // Days before today on a weekday show correct if checked and the error icon
                // otherwise.
                img.setVisibility(View.VISIBLE);
                img.setImageResource(isChecked? R.mipmap.icon_sign_in_correct : R.mipmap.icon_sign_in_error);
            }
        }
    }
}
