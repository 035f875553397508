/*
 * Lets the user add a delivery address (type 0) or edit one passed in as an AddressBean (type 1).
 * getIntentData seeds the province, city and area names, and initViews shows either the
 * choose-region view or the address view. The first tap on either view asks the presenter for the
 * whole region tree. getAllArea flattens that tree into three parallel lists, builds the picker,
 * positions it on the current names and shows it. Saving validates the fields, builds an
 * EditAddressParam and calls editAddress or addAddress. The success callbacks open a NoticeDialog,
 * and dismissing it leaves the screen.
 */
package com.ds.taitiao.activity.mine.setting

import android.view.View
import android.widget.Toast

import com.bigkoo.pickerview.OptionsPickerView
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.AddressBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.NoticeDialog
import com.ds.taitiao.modeview.mine.AddressManageView
import com.ds.taitiao.param.mine.EditAddressParam
import com.ds.taitiao.presenter.mine.setting.AddressPresenter
import com.ds.taitiao.result.AllCityResult
import com.ds.taitiao.result.mine.AddressListResult
import com.ds.taitiao.util.RegexUtils
import com.ds.taitiao.util.ToastUtil
import kotlinx.android.synthetic.main.activity_edit_address.*

class EditAddressActivity: BaseActivity<AddressPresenter>(), AddressManageView {

    // 1 means edit and any other value means add. initViews changes the layout only for 0 and 1.
    private var type:Int = 0
    private var addressBean:AddressBean? = null
    var addressPv: OptionsPickerView<Any>? = null
    // The three lists are parallel: clist[i] holds the cities of plist[i], and alist[i][j] holds
    // the areas of clist[i][j].
    var plist = ArrayList<String>()
    var clist = ArrayList<List<String>>()
    var alist = ArrayList<List<List<String>>>()
    private var province:String? = null
    private var city:String? = null
    private var area:String? = null
    // These hold the last picker selection, so tv_choose_address can reopen the picker on it.
    private var provinceIndex = 0
    private var cityIndex = 0
    private var areaIndex = 0

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = AddressPresenter()
    }

    override fun initLayout(): Int {
        return R.layout.activity_edit_address
    }

    override fun getIntentData() {
        super.getIntentData()
        // A missing extra gives 0, which is add mode.
        type = intent.getIntExtra("type",0)
        if(null != intent.getSerializableExtra("addressBean")){
            addressBean = intent.getSerializableExtra("addressBean") as AddressBean
        }
        if(null != addressBean){
            province = addressBean?.province
            city = addressBean?.city
            area = addressBean?.area
        }
    }

    override fun initViews() {
        super.initViews()

        when(type){
            0->{
                tv_title.text = "新增收货地址"
                tv_choose_address.visibility = View.VISIBLE
                tv_address.visibility = View.GONE
                et_detail.setText("")
                rl_extra.visibility = View.VISIBLE
            }
            1->{
                tv_title.text = "编辑收货地址"
                tv_choose_address.visibility = View.GONE
                tv_address.visibility = View.VISIBLE
                rl_extra.visibility = View.GONE
                if(null != addressBean){
                    et_name.setText(addressBean?.name)
                    et_phone.setText(addressBean?.mobile)
                    et_detail.setText(addressBean?.address)
                    tv_address.text = addressBean?.province + addressBean?.city + addressBean?.area
                }
            }
        }
    }

    override fun addListeners() {
        super.addListeners()

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // On the first tap the picker is shown later, by getAllArea. On later taps this path shows
        // the picker without reapplying the stored indices.
        tv_address.setOnClickListener {
            if (null == addressPv){
                mPresenter.getAllArea()
            }else{
                addressPv?.show()
            }
        }
        tv_choose_address.setOnClickListener {
            if (null == addressPv){
                mPresenter.getAllArea()
            }else{
                addressPv?.setSelectOptions(provinceIndex,cityIndex,areaIndex)
                addressPv?.show()
            }
        }

        tv_save.setOnClickListener {
            if(checkParam()){
                if (type == 1){
                    mPresenter.editAddress(getParam())
                }else{
                    mPresenter.addAddress(getParam())
                }
            }
        }
    }

    private fun checkParam(): Boolean {
        // The format check runs first, so the later empty-phone branch is reached only if
        // RegexUtils.checkMobile accepts the text.
        if(!RegexUtils.checkMobile(et_phone.text.toString())){
            ToastUtil.show("请输入正确的手机号")
            return false
        }
        if (CommonUtils.isEmpty(et_name.text.toString())) {
            Toast.makeText(mContext, "收货人姓名不能为空", Toast.LENGTH_SHORT).show()
            return false
        } else if (CommonUtils.isEmpty(et_phone.text.toString())) {
            Toast.makeText(mContext, "收货人电话不能为空", Toast.LENGTH_SHORT).show()
            return false
        } else if (CommonUtils.isEmpty(tv_address.text.toString()) && tv_choose_address.text.toString() == "请选择") {
            Toast.makeText(mContext, "请选择地区", Toast.LENGTH_SHORT).show()
            return false
        } else if (CommonUtils.isEmpty(et_detail.text.toString())) {
            Toast.makeText(mContext, "请填写详细地址", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun getParam(): EditAddressParam {
        var param = EditAddressParam()
        if (type == 1){
            // Edit mode keeps the bean's id and default flag. The `!!` throws if the bean or its
            // defult_flg is null.
            param.address_id = addressBean?.id.toString()
            param.defult_flg = addressBean?.defult_flg!!
        }else{
            param.defult_flg = if (cd_default.isChecked) 1 else 0
        }
        param.user_id = MyApplication.getMUserId()
        param.address = et_detail.text.toString()
        // These names come from the picker or, when editing, from the bean. In add mode they stay
        // null until a region is picked.
        param.area = area
        param.city = city
        param.province = province
        param.mobile = et_phone.text.toString()
        param.name = et_name.text.toString()
        return param
    }

    private var mDialog: NoticeDialog? = null
    private fun showNiticeDialog(msg: String) {
        if (null == mDialog) {
            mDialog = NoticeDialog(mContext)
            // The listener is attached only when the dialog is first created, and the dialog is
            // reused. Every dismissal leaves the screen, whichever message was shown.
            mDialog?.setOnDismissListener {
                mDialog?.mDismiss()
                onBackPressed()
            }
        }
        mDialog?.setMsg(msg)
        mDialog?.show()
    }

    override fun addAddress() {
        showNiticeDialog("添加成功")
    }

    override fun editAddress() {
        showNiticeDialog("修改成功")
    }

    override fun getAllArea(result: AllCityResult) {
        // Clearing first keeps a repeated response from appending a second copy of the tree.
        plist.clear()
        clist.clear()
        alist.clear()

        // Any null name, city list or area list throws on its `!!`.
        for (p in result.provinceList){
            plist.add(p.name!!)
            var cc = ArrayList<String>()
            var aa = ArrayList<List<String>>()
            for (c in p.cityList!!){
                cc.add(c.name!!)
                var aaa = ArrayList<String>()
                for (a in c.areaList!!){
                    aaa.add(a.name!!)
                }
                aa.add(aaa)
            }
            clist.add(cc)
            alist.add(aa)
        }

        addressPv = getOptionsPickerView(mContext, "选择省市区",plist, clist, alist,
            OptionsPickerView.OnOptionsSelectListener{
                // The selection writes the names and the indices, then shows the joined names in
                // whichever view is visible for the current type.
                opt1, opt2, opt3, v ->
                province = plist[opt1]
                city = clist[opt1][opt2]
                area = alist[opt1][opt2][opt3]
                if (type == 1){
                    tv_address.text = province + city + area
                }else{
                    tv_choose_address.text = province + city + area
                }
                provinceIndex = opt1
                cityIndex = opt2
                areaIndex = opt3
        })

        // Positions the picker on the current names, such as the edited address's province, city
        // and area. A null, empty or unknown name selects index 0.
        provinceIndex = getProvinceIndex(province)
        cityIndex = getCityIndex(provinceIndex,city)
        areaIndex = getAreaIndex(provinceIndex,cityIndex,area)
        addressPv?.setSelectOptions(provinceIndex,cityIndex,areaIndex)

        addressPv?.show()
    }

    // This is a linear scan that returns the first exact match. For example, plist [A, B, C] with
    // "C" gives 2, while "D", null or "" gives 0.
    fun getProvinceIndex(province:String?):Int{
        var index = 0
        if(!province.isNullOrEmpty()){
            for (p in plist){
                if(province == p){
                    return index
                }
                index++
            }
        }
        return 0
    }

    fun getCityIndex(provinceIndex: Int,city:String?):Int{
        var index = 0
        if(!city.isNullOrEmpty()){
            // provinceIndex must be a valid index into clist; index 0 on an empty list throws.
            for (c in clist[provinceIndex]){
                if(city == c){
                    return index
                }
                index++
            }
        }
        return 0
    }

    fun getAreaIndex(provinceIndex: Int,cityIndex: Int,area:String?):Int{
        var index = 0
        if(!area.isNullOrEmpty()){
            // Both indices must point into alist. Callers pass values from the two lookups above,
            // which fall back to 0.
            for (a in alist[provinceIndex][cityIndex]){
                if(area == a){
                    return index
                }
                index++
            }
        }
        return 0
    }

    // AddressManageView requires this callback and the two that follow; this screen leaves all
    // three empty.
    override fun delAddress() {

    }

    override fun defultAddress() {
    }

    override fun getAddressList(result: AddressListResult) {

    }
}
