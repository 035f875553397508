/*
 * Lists the user's saved addresses and lets them add, edit, delete, pick or set a default one.
 * AddressPresenter fetches the list on creation, on every resume and on pull-to-refresh, and
 * getAddressList replaces the adapter's rows with the result. Some row button taps act at once;
 * others store the tapped position in defaultPosition or delPosition and then send a request to
 * the presenter. The presenter's editAddress, defultAddress and delAddress callbacks update the
 * local rows at that stored position, so it must still point at the same row when the answer
 * arrives.
 */
package com.ds.taitiao.activity.mine.setting

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.AddressAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.AddressBean
import com.ds.taitiao.dialog.DeleteDialog
import com.ds.taitiao.modeview.mine.AddressManageView
import com.ds.taitiao.param.mine.EditAddressParam
import com.ds.taitiao.presenter.mine.setting.AddressPresenter
import com.ds.taitiao.result.AllCityResult
import com.ds.taitiao.result.mine.AddressListResult
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

class AddressManageActivity : BaseActivity<com.ds.taitiao.presenter.mine.setting.AddressPresenter>(), AddressManageView {
    override fun initPresenter() {
        super.initPresenter()
        mPresenter = AddressPresenter()
    }

    var from:String? = null
    override fun getIntentData() {
        super.getIntentData()
       // This is null when no extra is passed; only the value order turns row taps into picking an
       // address for the caller.
       from = intent.getStringExtra("from")
    }

    override fun initLayout(): Int {
        return R.layout.activity_address_manage
    }

    /**
     * Created on the first delete tap and reused afterwards.
     */
    var dialog: DeleteDialog? = null
    override fun initViews() {
        super.initViews()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(mContext)
        adapter = AddressAdapter(R.layout.item_address_manage, ArrayList())
        findViewById<RecyclerView>(R.id.rv_data).adapter = adapter
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.getAddressList(true, false)
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        // Type 0 opens the editor empty for a new address, while the edit button below passes 1
        // together with the bean.
        findViewById<TextView>(R.id.tv_add_new).setOnClickListener { startActivity(Intent(mContext,EditAddressActivity::class.java).putExtra("type",0)) }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mPresenter.getAddressList(false, false)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position] as AddressBean
            val bundle = Bundle()
            when (view.id) {
                R.id.container_fl ->{
                    // Outside the order flow, a tap on the row body does nothing.
                    if(from != null &&from == "order"){
                        val intent = Intent()
                        bundle.putSerializable("address",adapter.getItem(position) )
                        intent.putExtras(bundle)
                        // Hands the tapped AddressBean back under the key address with result code
                        // 11113, then closes.
                        setResult(11113,intent)
                        finish()
                    }
                }
                R.id.cb_default -> {
                    val param = EditAddressParam()
                    // Flips the flag: 1 becomes 0 and any other value becomes 1.
                    param.defult_flg = if(bean.defult_flg == 1) 0 else 1
                    // All other fields are copied from the row, so the request changes only the
                    // default flag.
                    param.address_id = bean.id.toString()
                    param.user_id = MyApplication.getMUserId()
                    param.address = bean.address
                    param.area = bean.area
                    param.city = bean.city
                    param.province = bean.province
                    param.mobile = bean.mobile
                    param.name = bean.name
                    defaultPosition = position
                    mPresenter.editAddress(param)
                }
                R.id.tv_edit -> {
                    bundle.putSerializable("addressBean",  adapter.data[position] as AddressBean)
                    startActivity(Intent(mContext, EditAddressActivity::class.java).putExtra("type",1).putExtras(bundle))
                }
                R.id.tv_del -> {
                    if (dialog == null) {
                        dialog = DeleteDialog(mContext)
                    }
                    // The listener is set again on every delete tap, so onOk uses this tap's
                    // position even though the dialog is reused.
                    dialog?.setListener(object : DeleteDialog.OptionClickListener {
                        override fun onOk() {
                            delPosition = position
                            mPresenter.delAddress(""+ (adapter.data[position] as AddressBean).id.toString())
                            dialog?.dismiss()
                        }
                    })
                    dialog?.show()
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume makes changes made in EditAddressActivity show up on return.
        mPresenter.getAddressList(true, false)
    }

    lateinit var adapter: AddressAdapter
    var page: Int = 0
    override fun getAddressList(result: AddressListResult) {
        // Clearing before addData makes each load a full replacement rather than an append.
        adapter.data.clear()
        adapter.addData(result.address)
    }

    override fun getAllArea(result: AllCityResult) {

    }


    /**
     * -1 means no delete or default change is pending.
     */
    var delPosition:Int = -1
    var defaultPosition:Int = -1

    override fun editAddress() {
        if(adapter != null && adapter.data !=null){
            // Example: with flags [1,0,0], a tap on row 2 sends flag 1; here row 2 is still 0, so
            // row 0 is reset and row 2 is set, giving [0,0,1]. Tapping row 0 of [1,0,0] instead
            // gives [0,0,0].
            if(((adapter.data[defaultPosition]) as AddressBean).defult_flg == 0){
                for(bean in adapter.data){
                   if((bean as AddressBean).defult_flg == 1){
                       bean.defult_flg = 0
                   }
                }
                (adapter.data[defaultPosition] as AddressBean).defult_flg = 1
            }else{
                (adapter.data[defaultPosition] as AddressBean).defult_flg = 0
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun addAddress() {
    }

    override fun delAddress() {
        // The toast is shown even when delPosition is -1; only the row removal depends on it.
        ToastUtil.show("删除成功")
        if(delPosition != -1){
            adapter.data.removeAt(delPosition)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Applies the same local update as editAddress, driven by defaultPosition.
     */
    override fun defultAddress() {
        if(adapter != null && adapter.data !=null){
            if(((adapter.data[defaultPosition]) as AddressBean).defult_flg == 0){
                for(bean in adapter.data){
                    if((bean as AddressBean).defult_flg == 1){
                        bean.defult_flg = 0
                    }
                }
                (adapter.data[defaultPosition] as AddressBean).defult_flg = 1
            }else{
                (adapter.data[defaultPosition] as AddressBean).defult_flg = 0
            }
        }
        adapter.notifyDataSetChanged()
    }

}
