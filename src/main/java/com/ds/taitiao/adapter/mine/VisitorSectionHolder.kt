/*
 * Caches the four views of a visitor row, each found once by id when the holder is created, so
 * every bind in VisitorSection reuses them; an id absent from the layout leaves its field null.
 */
package com.ds.taitiao.adapter.mine

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ds.taitiao.R

class VisitorSectionHolder(view: View) : RecyclerView.ViewHolder(view) {
    var ivPortrait: ImageView? = null
    var tvName: TextView? = null
    var tvDate: TextView? = null
    var item: ConstraintLayout? = null

    init {
        ivPortrait = view.findViewById(R.id.item_iv_portrait)
        tvName = view.findViewById(R.id.item_tv_name)
        tvDate = view.findViewById(R.id.item_tv_date)
        item = view.findViewById(R.id.item_container)
    }
}
