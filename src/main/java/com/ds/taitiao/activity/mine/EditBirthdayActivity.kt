/*
 * Lets the user pick a birth date and hands it back to the caller. The date string from the intent
 * is shown in tv_date, and the date picker is built in initViews. Tapping tv_date opens the
 * picker, and each confirmed pick is written to both mBirth and the label. Tapping tv_done returns
 * mBirth under Constants.INTENT_EXTRA with RESULT_OK; if nothing was picked, the incoming value
 * goes back.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IEditBirthdayActivity
import com.ds.taitiao.presenter.mine.EditBirthdayPresenter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class EditBirthdayActivity:BaseActivity<EditBirthdayPresenter>(),IEditBirthdayActivity{

    /**
     * Holds the text that tv_date shows and tv_done returns. It is null when the intent carried no
     * extra and no date was picked, and then the result extra is null too.
     */
    var  mBirth: String?=null
    /**
     * Assigned in initViews and read by the tv_date click listener. initViews must therefore run
     * before that click fires, or the lateinit access throws.
     */
    private lateinit var mTimePicker:TimePickerView

    override fun getIntentData() {
        super.getIntentData()
        val intent=intent
        if(intent!=null)
            mBirth=intent.getStringExtra(Constants.INTENT_EXTRA)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter=EditBirthdayPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
        if(!TextUtils.isEmpty(mBirth))findViewById<TextView>(R.id.tv_date).text=mBirth
        //控制时间范围
        val calendar= Calendar.getInstance()
        // Lower bound of the picker's range. The time-of-day fields of this Calendar keep their
        // current values.
        calendar.set(1900,1,1)
        val endDate=Calendar.getInstance()
        // Upper bound and initial selection are today's year, month and day, so no later date can
        // be chosen.
        endDate.set(endDate.get(Calendar.YEAR),endDate.get(Calendar.MONTH),endDate.get(Calendar.DAY_OF_MONTH))

        mTimePicker= TimePickerView.Builder(this,object :TimePickerView.OnTimeSelectListener{
            override fun onTimeSelect(date: Date?, v: View?) {
                // A null date is ignored, which keeps the previous value.
                date?.run {
                    // Example: a pick of 5 March 1990 becomes "1990-03-05".
                    val currTime=SimpleDateFormat("yyyy-MM-dd").format(date)
                    mBirth=currTime
                    findViewById<TextView>(R.id.tv_date).text=mBirth
                }
            }
        })
                .setType(booleanArrayOf(true,true,true,false,false,false))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#666666"))
                .setBgColor(Color.WHITE)
                .setRangDate(calendar,endDate)
                .setDate(endDate)
                .setTitleBgColor(Color.WHITE)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(true)
                .isDialog(false)
                .build()

    }

    override fun addListeners() {
        super.addListeners()
        findViewById<TextView>(R.id.tv_date).setOnClickListener{mTimePicker.show()}
        findViewById<TextView>(R.id.tv_done).setOnClickListener{
            val intent= Intent()
            intent.putExtra(Constants.INTENT_EXTRA,mBirth)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_edit_birthday
    }
}
