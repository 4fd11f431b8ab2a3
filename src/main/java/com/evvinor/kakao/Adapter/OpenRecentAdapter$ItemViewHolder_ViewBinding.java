/*
 * Looks up the six text views of an OpenRecentAdapter item holder in its row view and assigns them
 * to the holder's fields, then clears them on unbind so the holder stops holding the views.
 */
package com.evvinor.kakao.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvinor.kakao.R;

public class OpenRecentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private OpenRecentAdapter.ItemViewHolder target;

  @UiThread
  public OpenRecentAdapter$ItemViewHolder_ViewBinding(OpenRecentAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or names a view that is not a
    // TextView, so the item layout must contain all six ids.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.tvMessageCount, "field 'tvMessageCount'", TextView.class);
    target.tvDateFirst = Utils.findRequiredViewAsType(source, R.id.tvDateFirst, "field 'tvDateFirst'", TextView.class);
    target.tvDateLast = Utils.findRequiredViewAsType(source, R.id.tvDateLast, "field 'tvDateLast'", TextView.class);
    target.tvDiffFirst = Utils.findRequiredViewAsType(source, R.id.tvDiffFirst, "field 'tvDiffFirst'", TextView.class);
    target.tvDiffLast = Utils.findRequiredViewAsType(source, R.id.tvDiffLast, "field 'tvDiffLast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenRecentAdapter.ItemViewHolder target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvMessageCount = null;
    target.tvDateFirst = null;
    target.tvDateLast = null;
    target.tvDiffFirst = null;
    target.tvDiffLast = null;
  }
}
