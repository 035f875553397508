/*
 * Holds the section header's title view, looked up once by tv_title from the imported R so each
 * bind reuses it.
 */
package com.ds.taitiao.adapter.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import io.rong.imkit.R

class VisitorSectionHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    var tvName: TextView? = null

    init {
        tvName = view.findViewById(R.id.tv_title)
    }
}
