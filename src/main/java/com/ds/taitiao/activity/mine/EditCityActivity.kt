/*
 * Lets the user choose a province, city and district, or type a free-form region, and returns the
 * choice as a CityEditBean. Names from the intent are shown first, and the presenter is asked to
 * load the region data. Tapping tv_district opens a three-level picker once the presenter reports
 * dateLoaded; otherwise it asks the presenter to load again. setCityText checks whether the shown
 * text contains the other-country-and-area string. That decides whether the editor is visible and
 * whether menu_item_done returns the typed text or the three picked names.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.mine.CityEditBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IEditCityActivity
import com.ds.taitiao.presenter.mine.EditCityPresenter
import com.ds.taitiao.util.ToastUtil

class EditCityActivity:BaseActivity<EditCityPresenter>(),IEditCityActivity {

    private var mCity:String?=null
    private var mProvince:String?=null
    private var mArea:String?=null
    /**
     * Indexes into the presenter's lists. They are recomputed from the current names each time the
     * picker opens and are overwritten by each confirmed pick.
     */
    private var selectedProvince = 0//上次选择的省份/
    private var selectedCity = 0//上次选择的城市/
    private var selectedDistrict = 0//上次选择的区县/

    /**
     * Only setCityText changes this. When true, the typed editor text is required and is returned
     * instead of the picked names.
     */
    private var shouldEnterContent=false
    private lateinit var mCityEditBean:CityEditBean

    override fun getIntentData() {
        super.getIntentData()
        val intent=intent
        if(intent!=null){
            mCity=intent.getStringExtra(Constants.INTENT_EXTRA_CITY)
            mProvince=intent.getStringExtra(Constants.INTENT_EXTRA_PROVINCE)
            mArea=intent.getStringExtra(Constants.INTENT_EXTRA_AREA)
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter=EditCityPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
        // The label is filled only when a city name came in. With no incoming city,
        // shouldEnterContent stays false. Here province and city are separated by two spaces, but
        // after a pick by one.
        if(!TextUtils.isEmpty(mCity))setCityText("${mProvince?:""}  ${mCity?:""} ${mArea?:""}")
        mPresenter?.loadAllCity()
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<TextView>(R.id.tv_district).setOnClickListener {
            mPresenter?.run {
                if(this.dateLoaded){
                    this@EditCityActivity.showPickerView(provinceList,cityList,areaList)
                }
                else this.loadAllCity(true)
            }

        }
        findViewById<TextView>(R.id.menu_item_done).setOnClickListener {
            mCityEditBean= CityEditBean()
            // In free-form mode, an empty editor shows a toast and keeps the screen open.
            // Otherwise only province is set, from the trimmed text, and city and district stay as
            // the new bean has them.
            if(shouldEnterContent){
                if(TextUtils.isEmpty(findViewById<EditText>(R.id.editor).text)){
                    ToastUtil.show("请输入${ resources.getString(R.string.other_country_n_area)}")
                    return@setOnClickListener
                }

                mCityEditBean.province=findViewById<EditText>(R.id.editor).text.toString().trim()
            }
            else{
                mCityEditBean.province=mProvince
                mCityEditBean.city=mCity
                mCityEditBean.district=mArea
            }

            val intent= Intent()
            intent.putExtra(Constants.INTENT_EXTRA,mCityEditBean)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }


    }

    override fun setCityText(city: String) {
        // This is a substring test on the whole shown text, so the editor appears if any of the
        // three names contains that resource string.
        if(city.contains(resources.getString(R.string.other_country_n_area))){
            findViewById<EditText>(R.id.editor).visibility=View.VISIBLE
            findViewById<View>(R.id.divider).visibility=View.VISIBLE
            shouldEnterContent=true
        }else{
            findViewById<EditText>(R.id.editor).visibility=View.GONE
            findViewById<View>(R.id.divider).visibility=View.GONE
            shouldEnterContent=false
        }

        findViewById<TextView>(R.id.tv_district).text=city
    }


    /**
     * 初始化选项的数据
     */
    override fun showPickerView(provinceList: List<String>?, cityList: List<List<String>>?, areaList: List<List<List<String>>>?) {
        if(provinceList==null || cityList==null || areaList == null){
            ToastUtil.show("地区数据获取失败，请稍后再试")
            return
        }

        // Restores the previous choice, falling back to 0 when the presenter is null. The city and
        // district indexes are looked up within the chosen province and city.
        selectedProvince = mPresenter?.getProvinceIndex(mProvince)?:0
        selectedCity = mPresenter?.getCityIndex(selectedProvince,mCity)?:0
        selectedDistrict = mPresenter?.getAreaIndex(selectedProvince,selectedCity,mArea)?:0

        val pvOptions= OptionsPickerView.Builder(this,object : OptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                selectedProvince = options1
                selectedCity = options2
                selectedDistrict = options3

                // The lists must be parallel: cityList[i] holds the cities of provinceList[i], and
                // areaList[i][j] holds the districts of cityList[i][j]. Example: options 2, 0, 1
                // give provinceList[2], cityList[2][0] and areaList[2][0][1].
                mProvince=provinceList[options1]
                mCity=cityList[options1][options2]
                mArea=areaList[options1][options2][options3]

                setCityText("$mProvince $mCity $mArea")
            }
        })
                .setTitleBgColor(Color.WHITE)
                .setTitleText("")
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setCancelText("取消")
                .setCancelColor(Color.parseColor("#666666"))
                .setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#333333"))
                .build<String>()
        pvOptions.setPicker(provinceList,cityList,
                areaList)
        // Opens the wheels on the indexes computed above.
        pvOptions.setSelectOptions(selectedProvince, selectedCity,selectedDistrict)
        pvOptions.show()

    }

    override fun initLayout(): Int {
        return R.layout.activity_edit_city
    }

}
