/*
 * Gives this screen the GetGoodListView contract without adding any members of its own.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.modeview.GetGoodListView

interface IChooseGoodActivity : GetGoodListView
