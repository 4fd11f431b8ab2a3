/*
 * Connects the five view fields of OpenChatFragment to views found by id under the given root, and
 * sets them back to null on unbind. Each lookup names its field so a missing view or a view of the
 * wrong type fails with a clear message. The binding keeps the target only until unbind, which may
 * run once.
 */
package com.evvinor.kakao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class OpenChatFragment_ViewBinding implements Unbinder {
  private OpenChatFragment target;

  @UiThread
  public OpenChatFragment_ViewBinding(OpenChatFragment target, View source) {
    this.target = target;

    // Fails at once if the layout has no view with this id or if the view is not of the given
    // class.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoItems = Utils.findRequiredViewAsType(source, R.id.layoutNoItems, "field 'layoutNoItems'", LinearLayout.class);
    target.btnWrite = Utils.findRequiredViewAsType(source, R.id.btnWrite, "field 'btnWrite'", FloatingActionButton.class);
    target.tvAdminMode = Utils.findRequiredViewAsType(source, R.id.tvAdminMode, "field 'tvAdminMode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenChatFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.recyclerView = null;
    target.layoutNoItems = null;
    target.btnWrite = null;
    target.tvAdminMode = null;
  }
}
