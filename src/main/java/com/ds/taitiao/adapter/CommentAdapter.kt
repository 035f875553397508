/*
 * Binds one comment row: avatar, nickname, text, time and star rating, plus a nested three-column
 * grid of the comment's pictures. The comma-separated pic_urls string is split into a list that
 * feeds a new ImageListAdapter on each bind. The same list is handed to ShowPictureActivity when a
 * picture is tapped, so the preview opens at the tapped index.
 */
package com.ds.taitiao.adapter

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.activity.ShowPictureActivity
import com.ds.taitiao.bean.home.CommentBean
import com.ds.taitiao.customview.RatingBar
import com.ds.taitiao.util.GlideUtils

/**
 * 评论列表适配器
 */
class CommentAdapter(layoutResId: Int, data: List<CommentBean>?) :
        BaseQuickAdapter<CommentBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        val head=item.protrait
        val headImg=helper.getView<ImageView>(R.id.iv_head)
        GlideUtils.loadCircleImage(mContext,head,headImg)
        helper.setText(R.id.tv_name,item.nick_name)
                .setText(R.id.tv_content,item.content)
                .setText(R.id.tv_time,item.timeStr)
        /**评分星控件 */
        val ratingView=helper.getView<RatingBar>(R.id.ratingBar)
        ratingView.setStar(item.point)

        //recycleview 设置三列
        helper.getView<RecyclerView>(R.id.rv_comment_pic)
                .layoutManager=object : GridLayoutManager(mContext,3){
            // Turning off vertical scrolling keeps the nested grid from competing with the outer
            // comment list for scroll gestures.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val pics= ArrayList<String>()
       val order_pic=item.pic_urls
        // Null or empty pic_urls leaves the list empty, so the grid shows nothing; "a.jpg,b.jpg"
        // yields two entries.
        if(!order_pic.isNullOrEmpty()){
            order_pic.split(",").forEach { s -> pics.add(s)}
        }

        /**加载图片数据*/
        helper.getView<RecyclerView>(R.id.rv_comment_pic)
                .adapter=ImageListAdapter(R.layout.item_comment_pic,pics)

        // The click listener captures this row's pics list, so each row previews only its own
        // pictures.
        val imageAdapter=helper.getView<RecyclerView>(R.id.rv_comment_pic)
                .adapter as ImageListAdapter
        //进入预览页面
        imageAdapter.setOnItemClickListener { _, _, i ->
            mContext.startActivity(Intent(mContext,ShowPictureActivity::class.java)
                    .putExtra("position",i)
                    .putStringArrayListExtra("url",pics))
        }

    }
}
