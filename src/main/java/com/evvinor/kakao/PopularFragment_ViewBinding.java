/*
 * Binds and unbinds the three views that PopularFragment declares with @BindView. The constructor
 * looks up each view by id in the inflated layout and assigns it straight into the fragment's
 * fields, requiring each one to exist with the declared type. unbind nulls those fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.evvinor.kakao;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  @UiThread
  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoItems = Utils.findRequiredViewAsType(source, R.id.layoutNoItems, "field 'layoutNoItems'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.recyclerView = null;
    target.layoutNoItems = null;
  }
}
