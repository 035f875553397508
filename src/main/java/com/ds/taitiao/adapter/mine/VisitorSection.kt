/*
 * Represents one titled group of visitors in a sectioned RecyclerView adapter. The header shows
 * the title, and each item shows a visitor's name, avatar and time as HH:mm, and opens
 * ProfileActivity with the visitor's id when tapped. The library creates holders through
 * getHeaderViewHolder and getItemViewHolder and then passes them to the bind methods.
 * getContentItemsTotal tells it how many item rows follow the header.
 */
package com.ds.taitiao.adapter.mine

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.mine.ProfileActivity
import com.ds.taitiao.bean.mine.VisitorBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * Desc:访客记录分组Section
 */
class VisitorSection(context: Context, title: String, sectionList: List<VisitorBean>) :
        StatelessSection(SectionParameters.builder()
                .itemResourceId(R.layout.content_recycler_visitor)
                .headerResourceId(R.layout.layout_visitor_section_header)
                .build()) {

    /**
     * The header reads this at each bind, so a change shows once the header is bound again.
     */
    var title: String = title
    private var sectionList: List<VisitorBean>
    private var mContext: Context = context

    init {
        this.sectionList = sectionList
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        // Holders of any other type are left unchanged.
        if (holder is VisitorSectionHeaderHolder) {
            holder.tvName!!.text = title
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return VisitorSectionHeaderHolder(view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return VisitorSectionHolder(view)
    }

    override fun getContentItemsTotal(): Int {
        return sectionList.size
    }

    /**
     * position counts from 0 within this section's items, so it indexes sectionList directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is VisitorSectionHolder) {
            holder.tvName?.text = sectionList[position].nick_name
            // The Glide request is tied to the image view it loads into.
            GlideApp.with(holder.ivPortrait!!)
                    .load(sectionList[position].protrait)
                    .asAvatar()
                    .into(holder.ivPortrait!!)
            holder.tvDate!!.text = CommonUtils.timeStamp2Date(sectionList[position].add_time, "HH:mm")
            // The lambda reads sectionList[position] when tapped, not when bound.
            holder.item!!.setOnClickListener {
                //跳转到详情
                val intent = Intent(mContext, ProfileActivity::class.java)
                    intent.putExtra(Constants.INTENT_EXTRA_ID, sectionList[position].id)
                mContext.startActivity(intent)
            }
        }
    }
}
