package com.ds.taitiao.fragment

import android.content.Context
import android.content.Intent
import com.ds.taitiao.activity.home.TaipinDetailActivity

/**
 * Opens the goods detail screen for the given goods.
 */
fun Context.goGoodDetail(type: Int, goodsId: Int) {
    val intent = Intent(this, TaipinDetailActivity::class.java)
    intent.putExtra("data_id", goodsId)
    intent.putExtra("type", type)
    startActivity(intent)
}
