/*
 * Binds goods cards for the home mall and JiTiao sections, with type choosing where the title
 * comes from. It squares the image container from the screen width, fills text and price fields,
 * and registers a child click on ad_full_id. It then loads the flag and preview images. Since
 * img_layout and tv_tight_stock are null-checked, layouts without them can use this adapter too.
 */
package com.ds.taitiao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.HomeModelBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.util.GlideUtils
import java.math.BigDecimal

/**
 * 针对首页吉条、商城模块 进行处理
 */
class JiTiaoAdapter(layoutResId: Int, data: MutableList<HomeModelBean>?) :
        BaseQuickAdapter<HomeModelBean, BaseViewHolder>(layoutResId, data) {

    /**
     * 0 商城模块 1 吉条模块 区分两个标题来源
     */
    var type=0

    override fun convert(helper: BaseViewHolder, item: HomeModelBean) {
        //根据屏幕宽度处理控件大小
        val relImgParent=helper.getView<RelativeLayout>(R.id.img_layout)
        if(relImgParent!=null){
            //计算宽高
            val screenWidth = mContext.resources.displayMetrics.widthPixels/2
            val paddingWidth= mContext.resources.getDimensionPixelSize(R.dimen.dp_4)

            // Same sizing as the goods list: half the screen width less four dp_4 paddings, used
            // for both width and height.
            val paramsPerant= LinearLayout.LayoutParams(screenWidth-paddingWidth*4, screenWidth-paddingWidth*4)
            relImgParent.layoutParams=paramsPerant
        }
        // Type 1 reads title and any other value reads goods_name. The tag view is hidden when the
        // tag is null or empty, and clicks on ad_full_id go to the adapter's item-child click
        // listener.
        helper.setText(R.id.tv_name,if (type==1) item.title else item.goods_name)
                .setText(R.id.tv_introduce,item.introduce)
                .setText(R.id.tv_country_name,item.country_name)
                .setText(R.id.tv_price, "\uffe5"+CommonUtils.handleMoney(item.money))
                .setText(R.id.tv_tag,item.tag)
                .setText(R.id.tv_goodback_rate,"好评率"+ BigDecimal(item.goodback_rate)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).toString()+"%")
                .setGone(R.id.tv_tag,!item.tag.isNullOrEmpty())
                .addOnClickListener(R.id.ad_full_id)
        // The stock notice is toggled only in layouts that contain tv_tight_stock, and shows when
        // tight_stock is 1.
        if(helper.getView<View>(R.id.tv_tight_stock)!=null){
            helper.setGone(R.id.tv_tight_stock,item.tight_stock==1)

        }

        //国旗
        val iconConuntry=item.country_pic_url
        val imgConuntry=helper.getView<ImageView>(R.id.countryFlag)
        GlideUtils.loadCircleImage(mContext,iconConuntry,imgConuntry)

        //商品logo
        val iconUrl=item.preview_pic_url
        val imgView=helper.getView<ImageView>(R.id.good_pic)
        GlideUtils.loadImage(mContext,iconUrl,imgView,true)
    }
}
