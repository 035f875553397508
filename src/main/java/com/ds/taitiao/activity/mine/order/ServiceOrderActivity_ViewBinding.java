/*
 * Binds the activity's four view fields from a source view and clears them again. The
 * single-argument constructor uses the activity's window decor view as the source. Each lookup
 * must find a view of the stated type. unbind nulls the fields and may run only once.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imkit.R;

public class ServiceOrderActivity_ViewBinding implements Unbinder {
  private ServiceOrderActivity target;

  @UiThread
  public ServiceOrderActivity_ViewBinding(ServiceOrderActivity target) {
    // The whole window's view tree is searched, so views anywhere in the activity layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceOrderActivity_ViewBinding(ServiceOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.smartlayout = Utils.findRequiredViewAsType(source, com.ds.taitiao.R.id.smartlayout, "field 'smartlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceOrderActivity target = this.target;
    // A second unbind call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer holds the activity once
    // unbind starts.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.smartlayout = null;
  }
}
