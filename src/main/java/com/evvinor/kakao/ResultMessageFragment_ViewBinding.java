/*
 * Binds ResultMessageFragment's tvCount, recyclerView and editQuery fields to views found under
 * the given root. Construction fails when a view is missing or of the wrong type. unbind nulls the
 * fields again and can run only once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.evvinor.kakao;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultMessageFragment_ViewBinding implements Unbinder {
  private ResultMessageFragment target;

  @UiThread
  public ResultMessageFragment_ViewBinding(ResultMessageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view's
    // type differs.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editQuery = Utils.findRequiredViewAsType(source, R.id.editQuery, "field 'editQuery'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.recyclerView = null;
    target.editQuery = null;
  }
}
