/*
 * Binds four views of a LogisticsActivity to its fields by looking up each id under a root view,
 * and nulls them again in unbind. The one-argument constructor uses the window's decor view as
 * that root, so the content view must already be set when it runs.
 */
package com.ds.taitiao.activity.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class LogisticsActivity_ViewBinding implements Unbinder {
  private LogisticsActivity target;

  @UiThread
  public LogisticsActivity_ViewBinding(LogisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsActivity_ViewBinding(LogisticsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, and the
    // exception names the field, so a layout without any one of these views stops the binding
    // here.
    target.ivBack = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rvLogistics = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.rv_logistics, "field 'rvLogistics'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means unbind works once, and a second call throws at the
    // check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.rvLogistics = null;
  }
}
