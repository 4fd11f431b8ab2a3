/*
 * Fills the four view fields of an OpenChatRecyclerAdapter item holder from its row view and
 * clears them again on unbind.
 */
package com.evvinor.kakao.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvinor.kakao.R;

public class OpenChatRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private OpenChatRecyclerAdapter.ItemViewHolder target;

  @UiThread
  public OpenChatRecyclerAdapter$ItemViewHolder_ViewBinding(
      OpenChatRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or the view is not of the
    // given type, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.btnLink = Utils.findRequiredViewAsType(source, R.id.btnLink, "field 'btnLink'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenChatRecyclerAdapter.ItemViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was already nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvComment = null;
    target.btnLink = null;
    target.btnDelete = null;
  }
}
