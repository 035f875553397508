/*
 * Shows an order confirmation screen for goods grouped by store, works out goods total, tax,
 * shipping and coupon savings, and submits the order through ConfirmOrderPresenter before handing
 * the result to PayActivity. The companion start() groups cart items into one MStoreGoodsBean per
 * shop and launches the screen with "data" and "type" 0. getIntentData reads that list, initViews
 * computes the goods total and tax, and requestOnCreate asks the presenter for addresses and
 * coupons. The presenter callbacks (getAddressList, getExpressByAddress, getCouponList) fill
 * addressBean, shipFee and the coupon assignments, and each change ends in updatePriceView
 * redrawing the price labels. totalPrice must be set before coupons are distributed, because
 * coupon thresholds are compared against it, and the dialogs created in initViews must exist
 * before getCouponList runs.
 */
package com.ds.taitiao.activity.tiaoji

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.mine.order.OrderActivity
import com.ds.taitiao.activity.mine.setting.AddressManageActivity
import com.ds.taitiao.adapter.ConfirmOrderGoodsAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.mine.AddressBean
import com.ds.taitiao.bean.order.CartGoodBean
import com.ds.taitiao.bean.order.ExpressBean
import com.ds.taitiao.bean.order.JsonBean
import com.ds.taitiao.bean.order.MStoreGoodsBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.CommonUtils.parseDouble
import com.ds.taitiao.common.Constants
import com.ds.taitiao.dialog.ChooseCouponDialog
import com.ds.taitiao.dialog.ChoosePaymentDialog
import com.ds.taitiao.dialog.CouponRuleDialog
import com.ds.taitiao.dialog.NoAddressDialog
import com.ds.taitiao.modeview.ConfirmOrderView
import com.ds.taitiao.param.PayOrderParam
import com.ds.taitiao.pay.PayActivity
import com.ds.taitiao.presenter.order.ConfirmOrderPresenter
import com.ds.taitiao.result.CouponRuleResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.OrderPayResult
import com.ds.taitiao.result.mine.AddressListResult
import com.ds.taitiao.util.GsonTools

import java.io.Serializable
import java.math.BigDecimal

/**
 * Screen for ConfirmOrderView; the presenter reports its results through the overridden callbacks
 * further down.
 */
class ConfirmOrderActivity : BaseActivity<ConfirmOrderPresenter>(), ConfirmOrderView {

    lateinit var adapter: ConfirmOrderGoodsAdapter
    /**
     * Store groups shown in the list; an index here is the same as the adapter position, so
     * onCouponChoose can write into slist[position].
     */
    var slist: MutableList<MStoreGoodsBean> = arrayListOf()
    /**
     * 0 sends a normal multi-store order through makeNormalOrder; any other value sends a
     * single-goods order through makeSpecialOrder. The value also decides which coupon types
     * qualify, and 3 adds is_start.
     */
    var type = 0
    /**
     * Sent as collage_order_id only when it is non-zero.
     */
    var collage_order_id = 0//参与拼单

    lateinit var couponDialog: ChooseCouponDialog
    lateinit var paymentDialog: ChoosePaymentDialog
    var noAddressDialog: NoAddressDialog? = null
    var ruleDialog: CouponRuleDialog? = null
    /**
     * Running sums in doubles; they are only shown after rounding to two decimals with BigDecimal.
     */
    var totalPrice = 0.0
    var totalTax = 0.0
    var totalDiscount = 0.0
    /**
     * Sum of every store's shipping; it is reset to 0 before each round of shipping requests, and
     * each response adds one store's fee.
     */
    var shipFee = 0.0
    var orderId = 0L
    /**
     * Stays null until a default address arrives or the user picks one; the pay button shows
     * NoAddressDialog while it is null.
     */
    var addressBean: AddressBean? = null
    var couponBean: CouponBean? = null
    /**
     * Index chosen in ChoosePaymentDialog, sent to the server as paytype.
     */
    var payment = 0 //0 微信 1 支付宝 2银联 3mastercard 4paypal
    /**
     * Every coupon returned by the server; the is_used flag marks the ones already assigned to the
     * order or to a store.
     */
    var couponList: MutableList<CouponBean> = arrayListOf()
    /**
     * Order-wide coupons (picker position -1). Store-level coupons are kept inside each
     * MStoreGoodsBean instead.
     */
    var couponBeans: MutableList<CouponBean> = arrayListOf()

    /**
     * Null when the extra is missing or not positive; otherwise it is sent as pusher_id.
     */
    var pusherId: Long? = null

    /**
     * "cart" makes the normal order send isshopcart "1".
     */
    var from: String = ""
    override fun getIntentData() {
        super.getIntentData()
        // Unchecked cast: the extra has to be the serializable MutableList of MStoreGoodsBean that
        // start() puts in.
        slist = intent.getSerializableExtra("data") as MutableList<MStoreGoodsBean>
        type = intent.getIntExtra("type", 0)
        collage_order_id = intent.getIntExtra("collage_order_id", 0)
        intent?.apply {
            // getLongExtra returns 0 for a missing extra, and that 0 is turned into null just
            // below.
            pusherId = intent.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            when {
                pusherId != null -> {
                    when {
                        pusherId!! <= 0 -> pusherId = null
                    }
                }
            }
        }
        // A missing "from" leaves the field at "".
        when (intent.getStringExtra("from")) {
            null -> {
                //继续
            }
            else -> from = intent.getStringExtra("from")
        }
    }

    override fun initViews() {
        super.initViews()

        // Hides the bottom pay bar while the soft keyboard is open and shows it again when the
        // keyboard closes.
        immersionBar.setOnKeyboardListener { isPopup, _ ->
            when {
                isPopup -> findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
                else -> findViewById<LinearLayout>(R.id.bottom_view).visibility = View.VISIBLE
            }
        }

        // totalPrice has to be filled here before any price label or coupon threshold reads it.
        calcuTotalPrice()
        updatePriceView()
        calcuTaxation()
        adapter = ConfirmOrderGoodsAdapter(R.layout.item_confirm_order, slist)
        // Vertical scrolling is switched off, so this list never scrolls by itself.
        findViewById<RecyclerView>(R.id.rv_data).layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter.bindToRecyclerView(findViewById(R.id.rv_data))
        // The placeholder shows until an address is known; onActivityResult and getAddressList
        // swap it for the address card.
        findViewById<TextView>(R.id.tv_add_address).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_address_view).visibility = View.GONE
        // Both dialogs are lateinit and are used by addListeners and getCouponList, so they must
        // be created here first.
        couponDialog = ChooseCouponDialog(mContext)
        paymentDialog = ChoosePaymentDialog(mContext)

    }

    override fun addListeners() {
        super.addListeners()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            // The picked address comes back under request code 1001 in onActivityResult.
            startActivityForResult(
                    Intent(mContext, AddressManageActivity::class.java)
                            .putExtra("from", "order"), 1001)
        }
        findViewById<RelativeLayout>(R.id.rl_address_view).setOnClickListener {
            startActivityForResult(
                    Intent(mContext, AddressManageActivity::class.java)
                            .putExtra("from", "order"), 1001)
        }

        findViewById<TextView>(R.id.tv_choose_pay).setOnClickListener {
            paymentDialog.show()
        }

        // On dismiss, payment takes the dialog's selection. Indexes 0 to 4 set an icon and a
        // label; any other index changes payment but leaves the label as it was.
        paymentDialog.setOnDismissListener {
            payment = paymentDialog.getmSelect()
            when (paymentDialog.getmSelect()) {
                0 -> {
                    setPayment(findViewById(R.id.tv_choose_pay), R.mipmap.pay_wechat, "微信")
                }
                1 -> {
                    setPayment(findViewById(R.id.tv_choose_pay), R.mipmap.pay_alipay, "支付宝")
                }
                2 -> {
                    setPayment(findViewById(R.id.tv_choose_pay), R.mipmap.pay_bank, "银联")
                }
                3 -> {
                    setPayment(findViewById(R.id.tv_choose_pay), R.mipmap.pay_mcard, "MasterCard")
                }
                4 -> {
                    setPayment(findViewById(R.id.tv_choose_pay), R.mipmap.pay_pp, "PayPal")
                }
                else -> {
                }
            }
        }

        findViewById<TextView>(R.id.tv_choose_coupon).setOnClickListener {
            // Position -1 tells onCouponChoose that the pick applies to the whole order.
            couponDialog.setPosition(-1)
            val mAllCoupons: MutableList<CouponBean> = arrayListOf()
            couponList.forEach {
                // Only types 1, 6 and 7 are offered in the order-wide picker.
                when (it.type) {//全场 新人 现金
                    1, 6, 7 -> {
                        mAllCoupons.add(it)
                    }
                }
            }
            couponDialog.setData(mAllCoupons)
            couponDialog.notifyDataSpecial(type, totalPrice, couponBeans)
            couponDialog.show()
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_other_coupon -> {

                    // The store's position goes to the dialog, so the chosen coupons land in
                    // slist[position].
                    couponDialog.setPosition(position)
                    val mSTBean = adapter.getItem(position) as MStoreGoodsBean

                    val mCouponBeans: MutableList<CouponBean> = arrayListOf()

                    couponList.forEach {
                        when (it.type) {
                            // Category coupons: value_id is a comma list of categories, e.g.
                            // "a,b," splits to "a","b","" and the trailing empty entry is dropped.
                            // The coupon is offered when any goods first_classify matches, and the
                            // contains check keeps it from being added once per matching goods.
                            2 -> {
                                mSTBean.goodsBaseBeanList.forEach { goodsBaseBean ->
                                    val split = it.value_id.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                                    if (split.isNotEmpty()) {
                                        split.forEach { fs ->
                                            if (goodsBaseBean.first_classify == fs && !mCouponBeans.contains(it)) {
                                                mCouponBeans.add(it)
                                            }
                                        }

                                    }
                                }

                            }
                            3, 4, 5, 6, 8 -> {
                                // Type 3 is offered only to the store whose shopId equals the
                                // coupon's shop_id; types 4, 5, 6 and 8 are offered to every
                                // store.
                                if (it.type == 3 && it.shop_id == mSTBean.shopId) {
                                    mCouponBeans.add(it)
                                } else if (it.type == 4 || it.type == 5 || it.type == 6 || it.type == 8) {
                                    mCouponBeans.add(it)
                                }
                            }
                        }
                    }

                    couponDialog.setData(mCouponBeans)
                    couponDialog.notifyData(mSTBean, type)
                    couponDialog.show()
                }
                else -> {

                }
            }
        }

        findViewById<TextView>(R.id.tv_to_pay).setOnClickListener {
            if (addressBean == null) {
                // The dialog is created on first use and then reused.
                if (noAddressDialog == null) {
                    noAddressDialog = NoAddressDialog(mContext)
                }
                noAddressDialog?.show()
            } else {
                val param = PayOrderParam()
                param.pusher_id = pusherId
                param.userid = MyApplication.getMUserId()
                param.addressid = addressBean?.id.toString()
                // Coupon ids are joined with commas, store coupons first and then order-wide ones.
                // Example: a store holding 11 and 12 plus order coupon 30 gives "11,12,30".
                var cbId = ""
                slist.forEach {
                    it.getCoupons().forEach { bean ->
                        if (cbId.isNotBlank()) cbId += ","
                        cbId += bean.id.toString()
                    }
                }
                couponBeans.forEach {
                    if (cbId.isNotBlank()) cbId += ","
                    cbId += it.id.toString()
                }
                param.couponids = cbId
                param.paytype = payment.toString()

                // A normal order sends every store's jsonBean as one JSON list. Any other type
                // sends only the first goods of the first store, with that store's note as remark.
                if (type == 0) {
                    param.isshopcart = if (from == "cart") "1" else "0"
                    val jsonInfo = JsonBean()
                    slist.forEach {
                        jsonInfo.list.add(it.jsonBean)
                    }
                    param.jsoninfo = GsonTools.createGsonString(jsonInfo)
                    mPresenter.makeNormalOrder(param)
                } else {
                    if (collage_order_id != 0) {
                        param.collage_order_id = collage_order_id.toString()
                    }
                    param.type = type.toString()
                    param.goods_id = slist[0].goodsBaseBeanList[0].id.toString()
                    param.remark = slist[0].note
                    // For type 3, a single buy sends is_start 0 and a group buy sends 1.
                    if (type == 3) {
                        if (slist[0].goodsBaseBeanList[0].isSingleBuy) {
                            param.is_start = 0
                        } else {
                            param.is_start = 1
                        }
                    }
                    // The presenter answers in makeSpecialOrder, and normal orders in
                    // makeNormalOrder; both open payment.
                    mPresenter.makeSpecialOrder(param)
                }

            }
        }
        findViewById<TextView>(R.id.tv_view_order).setOnClickListener {
            // Opens the order list with type 0 and closes this screen.
            startActivity(Intent(mContext, OrderActivity::class.java).putExtra("type", 0))
            finish()
        }
        findViewById<TextView>(R.id.tv_back_home).setOnClickListener { finish() }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ConfirmOrderPresenter()
    }

    override fun initLayout(): Int {
        return R.layout.activity_confirm_order
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        // Both requests start when the screen is created; their answers come back in
        // getAddressList and getCouponList.
        mPresenter.getAddressList()
        mPresenter.getCouponList()
    }

    /**
     * Puts the payment icon on the left and the check mark on the right. Bounds are set to each
     * drawable's minimum size because setCompoundDrawables draws nothing without bounds. The text
     * changes only when the left drawable loaded.
     */
    fun setPayment(view: TextView, resourcesDrawable: Int, resourcesString: String) {
        val drawableLeft = mContext.resources.getDrawable(resourcesDrawable)
        val drawableRight = mContext.resources.getDrawable(R.mipmap.ico_choice)
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
            drawableRight!!.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
            view.setCompoundDrawables(drawableLeft, null, drawableRight, null)
            view.text = resourcesString
        }
    }


    companion object {
        /**
         * 接入口 按门店分组商品 同一门店的多个商品添加到同一个MStoreGoodsBean的商品列表里
         *
         */
        fun start(context: BaseActivity<*>, goods: List<CartGoodBean>) {

            // Groups goods by shop_id in order of first appearance. Example: A(shop1), B(shop2),
            // C(shop1) gives [shop1: A, C] and [shop2: B]. Every goods is copied into a
            // GoodsBaseBean with type 0.
            val list = arrayListOf<MStoreGoodsBean>()
            //根据店铺分类
            goods.forEach { cartGoodBean ->
                var isHandle = false
                // A matching group takes the goods and sets isHandle, so no new group is made for
                // it below.
                list.forEach {
                    if (it.shopId == cartGoodBean.shop_id) {
                        isHandle = true
                        val detailBean = GoodsBaseBean()
                        detailBean.goods_name = cartGoodBean.goods_name
                        detailBean.id = cartGoodBean.goods_id
                        detailBean.preview_pic_url = cartGoodBean.preview_pic_url
                        detailBean.money = cartGoodBean.money
                        detailBean.taxation = cartGoodBean.taxation
                        detailBean.original_money = cartGoodBean.original_money
                        detailBean.count = cartGoodBean.num
                        detailBean.type = 0
                        detailBean.first_classify = cartGoodBean.first_classify
                        it.goodsBaseBeanList.add(detailBean)

                    }
                }
                if (!isHandle) {
                    // First goods of a shop: a new group gets the shop's name and logo from this
                    // cart item.
                    val storeGoodsBean = MStoreGoodsBean()
                    storeGoodsBean.shopId = cartGoodBean.shop_id
                    storeGoodsBean.storeName = cartGoodBean.shop_name
                    storeGoodsBean.storeLogoUrl = cartGoodBean.shop_pic
                    val detailBean = GoodsBaseBean()
                    detailBean.goods_name = cartGoodBean.goods_name
                    detailBean.id = cartGoodBean.goods_id
                    detailBean.preview_pic_url = cartGoodBean.preview_pic_url
                    detailBean.money = cartGoodBean.money
                    detailBean.taxation = cartGoodBean.taxation
                    detailBean.original_money = cartGoodBean.original_money
                    detailBean.count = cartGoodBean.num
                    detailBean.type = 0
                    detailBean.first_classify = cartGoodBean.first_classify

                    storeGoodsBean.goodsBaseBeanList.add(detailBean)
                    list.add(storeGoodsBean)
                }


            }
            // The screen opens only when CommonUtils.isNull(list) is false, and always as a normal
            // order (type 0).
            if (CommonUtils.isNull(list)) {

            } else {
                context.startActivity(Intent(context, ConfirmOrderActivity::class.java)
                        .putExtra("data", list as Serializable)
                        .putExtra("type", 0))
            }

        }

    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 returns the address picked in AddressManageActivity under the "address"
        // extra; a result without it changes nothing.
        if (requestCode == 1001) {
            if (data != null && data.getSerializableExtra("address") != null) {
                // The first pick swaps the placeholder for the address card; later picks only
                // refill the card.
                if (findViewById<TextView>(R.id.tv_add_address).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_add_address).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_address_view).visibility = View.VISIBLE
                }
                addressBean = data.getSerializableExtra("address") as AddressBean
                findViewById<TextView>(R.id.tv_name).text = addressBean?.name
                findViewById<TextView>(R.id.tv_phone).text = addressBean?.mobile
                findViewById<ImageView>(R.id.iv_default).visibility = if (addressBean?.defult_flg == 1) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tv_address).text = addressBean?.province + addressBean?.city + addressBean?.area + addressBean?.address

                // Shipping is reset before asking again, because each store's response adds its
                // fee onto shipFee. shopId is passed twice; one copy comes back as the callback's
                // shopId.
                shipFee = 0.0
                slist.forEach {
                    // The !! throws when the picked address has no province.
                    mPresenter.getExpressByAddress(it.shopId, addressBean?.province!!, it.shopId)
                }
            }
        } else if (requestCode == 1002) {
            // For request 1002, 104 shows the success panel in place of the order form; 105, 106
            // and every other code open the order list with type 1 and close this screen.
            when (resultCode) {
                104 -> {//成功
                    findViewById<LinearLayout>(R.id.ll_order_view).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_success).visibility = View.VISIBLE
                }
                105 -> {
                    startActivity(
                            Intent(mContext, OrderActivity::class.java)
                                    .putExtra("type", 1))
                    finish()
                }
                106 -> {
                    startActivity(
                            Intent(mContext, OrderActivity::class.java)
                                    .putExtra("type", 1))
                    finish()
                }
                else -> {
                    startActivity(
                            Intent(mContext, OrderActivity::class.java)
                                    .putExtra("type", 1))
                    finish()
                }
            }


        }

    }


    /**
     * Adds taxation × count of every goods onto the current totalTax; initViews calls it once.
     * Example: taxation 3.5 and count 2 add 7, shown as "￥7.00".
     */
    fun calcuTaxation() {
        slist.forEach {
            it.goodsBaseBeanList.forEach { detailBean ->
                totalTax += (detailBean.taxation * detailBean.count)
            }
        }
        // BigDecimal(double) keeps the exact binary value, and HALF_UP then rounds it to two
        // decimals for display.
        findViewById<TextView>(R.id.tv_tax_fee).text = "￥" + BigDecimal(totalTax).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
    }

    /**
     * Adds count × money of every goods onto totalPrice. Example: 2 × 19.9 plus 1 × 5 shows
     * "￥44.80".
     */
    fun calcuTotalPrice() {
        slist.forEach {
            it.goodsBaseBeanList.forEach { detailBean ->
                totalPrice += detailBean.count * detailBean.money.toDouble()
            }
        }
        findViewById<TextView>(R.id.tv_total_price).text = "￥" + BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
    }

    /**
     * 智能分配优惠券
     */
    fun distributionCoupons() {
        // Picks the order-wide coupon first, then one per store. Each pick sets is_used, so a
        // coupon chosen in one pass is skipped in the later ones.
        couponBeans = getBestCoupon(null)
        var couponTypeStr = ""
        couponBeans.forEach {
            if (couponTypeStr.isNotBlank()) couponTypeStr += ","
            // The !! throws if a chosen coupon has no cut value.
            couponTypeStr += getTypeStr(it.type, it.cut!!)
        }
        findViewById<TextView>(R.id.tv_choose_coupon).text = couponTypeStr
        slist.forEach {
            // Each store gets the result of its own getBestCoupon call, which holds at most one
            // coupon.
            it.addCoupons(getBestCoupon(it))
        }
        adapter.notifyData()
        updatePriceView()
    }

    /**
     * 最优优惠券
     */
    fun getBestCoupon(msb: MStoreGoodsBean?): MutableList<CouponBean> {
        // Returns the first qualifying coupon in couponList order, or an empty list when none
        // qualifies. A coupon it returns is marked used first.
        val list: MutableList<CouponBean> = arrayListOf()
        //优惠券分配逻辑
        if (msb == null) {
            couponList.forEach {
                when (it.type) {
                    // Full-order coupons need a normal order, an unused coupon and totalPrice at
                    // least full. Example: full "100" and totalPrice 120 qualify.
                    1 -> {
                        if (type == 0 && it.is_used == 0 && totalPrice >= parseDouble(it.full)) {
                            it.set_used(1)
                            list.add(it)
                            return list
                        }
                    }
                    // New-user coupons accept any order type.
                    6 -> {
                        if (it.is_used == 0 && totalPrice >= parseDouble(it.full)) {
                            it.set_used(1)
                            list.add(it)
                            return list
                        }
                    }
                    // Cash coupons accept any order type except 2.
                    7 -> {
                        if (type != 2) {
                            if (it.is_used == 0 && totalPrice >= parseDouble(it.full)) {
                                it.set_used(1)
                                list.add(it)
                                return list
                            }
                        }

                    }
                    else -> {
                        // In the order-wide pass, a coupon of any type other than 1, 6 or 7 is
                        // skipped and the search goes on with the next coupon.
                        return@forEach
                    }
                }
            }

        } else {//单个市场的优惠券
            couponList.forEach {
                if (it.is_used == 0) {
                    when (it.type) {
                        2 -> {
                            // This local totalPrice hides the field and sums only goods in the
                            // coupon's categories. Example: category "a" 2 × 30 plus category "b"
                            // 1 × 50, with value_id "a", gives 60, enough for full "50".
                            var totalPrice = 0.0
                            msb.goodsBaseBeanList.forEach { goodsBaseBean ->

                                val split = it.value_id.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (split.isNotEmpty()) {
                                    split.forEach { fs ->
                                        if (goodsBaseBean.first_classify == fs) {
                                            totalPrice += goodsBaseBean.count * parseDouble(goodsBaseBean.money)
                                        }
                                    }

                                }

                            }
                            if (type == 0 && totalPrice >= parseDouble(it.full)) {
                                it.set_used(1)
                                list.add(it)
                                return list
                            }
                        }

                        // Tax-free coupons need the store to carry tax and an order type other
                        // than 2; they have no threshold.
                        4 -> {
                            if (type != 2 && msb.hasTaxation()) {
                                it.set_used(1)
                                list.add(it)
                                return list
                            }
                        }
                        // Group-free coupons apply only to type 3 when the first goods is not a
                        // single buy.
                        5 -> {
                            if (type == 3 && !msb.goodsBaseBeanList[0].isSingleBuy) {//没有满额限制
                                it.set_used(1)
                                list.add(it)
                                return list
                            }
                        }
                        // Free-shipping coupons need a store shipFee above 0, which
                        // getExpressByAddress sets.
                        8 -> {
                            if (type != 2 && msb.shipFee > 0) {
                                it.set_used(1)
                                list.add(it)
                                return list
                            }
                        }
                        // Brand coupons need a normal order, the coupon's shop_id and a store
                        // total at least full.
                        3 -> {
                            if (type == 0 && msb.totalPrice >= parseDouble(it.full) && msb.shopId == it.shop_id) {
                                it.set_used(1)
                                list.add(it)
                                return list
                            }
                        }

                    }
                }

            }
        }

        return list
    }


    /**
     * Adds up the discounts each store carries, then caps each order-wide coupon at what is still
     * payable. The shipping and tax cuts are added back, so they do not shrink the base that goods
     * coupons apply to. Example: totalPrice 100, store discount 10 and a cut of 120 give
     * couponPrice 90, so 90 is counted as saved while totalCuted still shows 120.
     */
    fun updatePriceView() {
        var totalCuted = 0.0
        var totalEdited = 0.0//总节省的钱
        var taxCut = 0.0
        var shipCut = 0.0

        slist.forEach {
            shipCut += it.discountShipFee
            taxCut += it.discountTax
            totalEdited += it.discount + it.discountShipFee + it.discountTax
        }
        couponBeans.forEach {
            val couponPrice = totalPrice - totalEdited + shipCut + taxCut
            val cutPrice = if (parseDouble(it?.cut) > couponPrice) {
                couponPrice
            } else {
                parseDouble(it?.cut)
            }
            totalEdited += cutPrice
            totalCuted += parseDouble(it?.cut)

        }
        findViewById<TextView>(R.id.tv_coupon_discount).text = "￥" + BigDecimal(totalCuted).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        findViewById<TextView>(R.id.tv_total_price).text = "￥" + BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        // Amount to pay is goods plus tax plus shipping minus every saving counted above.
        findViewById<TextView>(R.id.tv_pay_price).text = "￥" + BigDecimal(totalPrice + totalTax + shipFee - totalEdited).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()

        findViewById<TextView>(R.id.tv_discount).text = "已节省：￥" + BigDecimal(totalEdited).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
        findViewById<TextView>(R.id.tv_price_total).text = "总计：￥" + BigDecimal(totalPrice + totalTax + shipFee - totalEdited)
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()

    }

    override fun getExpressByAddress(result: ExpressBean, shopId: String) {
        slist.forEach {
            if (it.shopId == shopId) {
                // Total number of items in the store; the shipping rule is charged by item count.
                var count = 0
                it.goodsBaseBeanList.forEach { detailBean ->
                    count += detailBean.count
                }
                // Shipping for one store: nothing is charged unless tolerant_count > 0. Up to
                // tolerant_count items cost tolerant_money. Above that, extra_money is added per
                // started block of extra_count items, counted from count - tolerant_count. Example:
                // tolerant_count 2, tolerant_money 10, extra_count 2, extra_money 5 and 5 items
                // give addCount 3, then 2 blocks, so 10 + 10 = 20.
                var toll = 0.0
                if (result.tolerant_count > 0) {
                    // When the count fits inside tolerant_count, only the base fee tolerant_money
                    // is charged.
                    if (result.tolerant_count >= count) {
                        toll += result.tolerant_money
                    } else {
                        toll += result.tolerant_money
                        var addCount = count - result.tolerant_count
                        val num = addCount / result.extra_count
                        addCount = if (addCount % result.extra_count != 0) {
                            num + 1
                        } else {
                            num
                        }
                        toll += (result.extra_money * addCount)
                    }

                }
                // Adds to the order total; the store keeps its own share below so free-shipping
                // coupons can see it.
                shipFee += toll
                findViewById<TextView>(R.id.tv_ship_fee).text = "￥" + BigDecimal(shipFee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                it.shipFee = toll
                updatePriceView()
                // Stops at the first store with this shopId; any later group with the same shopId
                // is not updated.
                return
            }
        }
    }

    override fun getCouponList(bean: FindDetailResult) {

        // Keeps a mutable copy, so the is_used flags can be set, and gives the dialog the full
        // list.
        couponList = bean.couponList.toMutableList()
        couponDialog.setData(bean.couponList)
        couponDialog.setListener(object : ChooseCouponDialog.DialogOption {
            override fun onCouponChoose(beans: MutableList<CouponBean>, position: Int) {
                // -1 replaces the order-wide coupons and their label; any other position replaces
                // that store's coupons and refreshes the list.
                if (position == -1) {
                    couponBeans = beans
                    var couponTypeStr = ""
                    beans.forEach {
                        if (couponTypeStr.isNotBlank()) couponTypeStr += ","
                        couponTypeStr += getTypeStr(it.type, it.cut!!)
                    }
                    findViewById<TextView>(R.id.tv_choose_coupon).text = couponTypeStr
                } else {
                    slist[position].addCoupons(beans)
                    adapter.notifyData()
                }

                // Marks every coupon now held by a store or by the order as used, matched by id,
                // so the automatic picker and the dialog treat it as taken.
                couponList.forEach { totalbean ->
                    slist.forEach {
                        it.getCoupons().forEach { bean ->
                            if (bean.id == totalbean.id) {
                                totalbean.set_used(1)
                            }
                        }
                    }
                    couponBeans.forEach {
                        if (it.id == totalbean.id) {
                            totalbean.set_used(1)
                        }
                    }

                }

                updatePriceView()

            }

            // The first request asks the presenter for the rules, and couponRule then creates and
            // shows the dialog; later requests show the existing dialog.
            override fun getRules() {
                if (ruleDialog == null) {
                    mPresenter.couponRule()
                }
                ruleDialog?.show()
            }

        })
        // Runs automatic assignment as soon as the coupons arrive; this needs totalPrice from
        // initViews.
        distributionCoupons()
    }

    override fun makeNormalOrder(bean: OrderPayResult) {
        // Both order kinds keep the returned order id and open the payment screen with the full
        // result.
        orderId = bean.orderid
        PayActivity.start(mContext, bean)
    }

    override fun makeSpecialOrder(bean: OrderPayResult) {
        orderId = bean.orderid
        PayActivity.start(mContext, bean)
    }

    override fun buySuccess() {
        // Swaps the order form for the success panel, the same as result code 104.
        findViewById<LinearLayout>(R.id.ll_order_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_success).visibility = View.VISIBLE
    }

    /**
     * Builds the label shown for a coupon type. Types 4, 5 and 8 leave out the amount, and an
     * unknown type gives an empty string.
     */
    fun getTypeStr(type: Int, money: String): String {
        var s = ""
        when (type) {
            1 -> {
                s = "全场满减券 $money"
            }
            2 -> {
                s = "品类满减券 $money"
            }
            3 -> {
                s = "品牌满减券 $money"
            }
            4 -> {
                s = "免税券 "
            }
            5 -> {
                s = "免拼券 "
            }
            6 -> {
                s = "新人券 $money"
            }
            7 -> {
                s = "现金券 $money"
            }
            8 -> {
                s = "包邮券"
            }

        }
        return s
    }

    override fun couponRule(bean: CouponRuleResult?) {
        // Creates the rules dialog once. Closing it reopens the coupon picker if that picker is
        // not showing, so the user comes back to choosing.
        if (ruleDialog == null) {
            ruleDialog = CouponRuleDialog(mContext)
        }
        ruleDialog?.setData(bean?.name)
        ruleDialog?.setOnDismissListener {
            if (!couponDialog.isShowing) {
                couponDialog.show()
            }
        }
        ruleDialog?.show()
    }

    override fun getAddressList(result: AddressListResult) {
        // Uses the first address with defult_flg 1, fills the card and asks for shipping for every
        // store. With no default address, addressBean stays null and the placeholder stays.
        for (bean in result.address) {
            if (bean.defult_flg == 1) {
                addressBean = bean
                if (findViewById<TextView>(R.id.tv_add_address).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_add_address).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_address_view).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_name).text = addressBean?.name
                findViewById<TextView>(R.id.tv_phone).text = addressBean?.mobile
                findViewById<ImageView>(R.id.iv_default).visibility = if (addressBean?.defult_flg == 1) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tv_address).text = addressBean?.province + addressBean?.city + addressBean?.area + addressBean?.address
                shipFee = 0.0
                slist.forEach {
                    mPresenter.getExpressByAddress(it.shopId, addressBean?.province!!, it.shopId)
                }
                break
            }
        }
    }

}
