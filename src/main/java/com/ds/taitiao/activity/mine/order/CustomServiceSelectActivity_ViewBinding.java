/*
 * Wires CustomServiceSelectActivity's eight view fields to views found by id and clears them again
 * on unbind. Construction looks up every field once. unbind drops the target reference before
 * nulling the fields, so a binding can be cleared only once.
 */
package com.ds.taitiao.activity.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ds.taitiao.R;

public class CustomServiceSelectActivity_ViewBinding implements Unbinder {
  private CustomServiceSelectActivity target;

  @UiThread
  public CustomServiceSelectActivity_ViewBinding(CustomServiceSelectActivity target) {
    // With no source view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomServiceSelectActivity_ViewBinding(CustomServiceSelectActivity target, View source) {
    this.target = target;

    // Each lookup uses the required form, which fails when the id is missing or the view has
    // another type; the quoted field name goes into that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ivExitMoney =Utils.findRequiredViewAsType(source, R.id.iv_exit_money, "field 'ivExitMoney'", ImageView.class);
    target.llExitMoney= Utils.findRequiredViewAsType(source, R.id.ll_exit_money, "field 'llExitMoney'", LinearLayout.class);
    target.ivExitGoods= Utils.findRequiredViewAsType(source, R.id.iv_exit_goods, "field 'ivExitGoods'", ImageView.class);
    target.llExitGoods= Utils.findRequiredViewAsType(source, R.id.ll_exit_goods, "field 'llExitGoods'", LinearLayout.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomServiceSelectActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.ivExitMoney = null;
    target.llExitMoney = null;
    target.ivExitGoods = null;
    target.llExitGoods = null;
    target.tvCommit=null;
  }
}
