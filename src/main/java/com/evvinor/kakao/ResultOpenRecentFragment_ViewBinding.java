/*
 * Connects ResultOpenRecentFragment to its inflated layout. The constructor finds each view by id,
 * casts it and stores it in the fragment's fields. It also wires both sort buttons so that a click
 * calls onOrderByName or onOrderByDate through a DebouncingOnClickListener, which filters rapid
 * repeat clicks. unbind reverses this by clearing the fragment fields and the click listeners.
 */
package com.evvinor.kakao;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResultOpenRecentFragment_ViewBinding implements Unbinder {
  private ResultOpenRecentFragment target;

  /**
   * The clickable views are kept here so that unbind can still remove their listeners after the
   * fragment's fields are set to null.
   */
  private View btnOrderByNameView;

  private View btnOrderByDateView;

  @UiThread
  public ResultOpenRecentFragment_ViewBinding(final ResultOpenRecentFragment target, View source) {
    this.target = target;

    View view;
    target.editQuery = Utils.findRequiredViewAsType(source, R.id.editQuery, "field 'editQuery'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // If the id is missing or the view has the wrong type, Utils throws at bind time with a
    // message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.btnOrderByName, "field 'btnOrderByName' and method 'onOrderByName'");
    target.btnOrderByName = Utils.castView(view, R.id.btnOrderByName, "field 'btnOrderByName'", TextView.class);
    btnOrderByNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderByName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOrderByDate, "field 'btnOrderByDate' and method 'onOrderByDate'");
    target.btnOrderByDate = Utils.castView(view, R.id.btnOrderByDate, "field 'btnOrderByDate'", TextView.class);
    btnOrderByDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderByDate();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultOpenRecentFragment target = this.target;
    // target is cleared on the first call, so any later unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editQuery = null;
    target.tvCount = null;
    target.btnOrderByName = null;
    target.btnOrderByDate = null;
    target.recyclerView = null;

    btnOrderByNameView.setOnClickListener(null);
    btnOrderByNameView = null;
    btnOrderByDateView.setOnClickListener(null);
    btnOrderByDateView = null;
  }
}
