/*
 * Binds a points screen's toolbar, points text and list onto the activity's fields, and clears
 * them again through the ButterKnife Unbinder contract.
 */
package com.ds.taitiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class MyPointsActivity_ViewBinding implements Unbinder {
  private MyPointsActivity target;

  @UiThread
  public MyPointsActivity_ViewBinding(MyPointsActivity target) {
    // With no explicit root, views are looked up in the whole window decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPointsActivity_ViewBinding(MyPointsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // fails here rather than as a later null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.points, "field 'tvPoints'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointsActivity target = this.target;
    // Unbinding works once; the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPoints = null;
    target.recyclerView = null;
  }
}
