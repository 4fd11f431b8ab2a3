/*
 * Connects ResultOpenTimeslotFragment to its inflated layout. The constructor finds, casts and
 * assigns the year, month and day buttons and the RecyclerView. It gives each button a
 * DebouncingOnClickListener, which filters rapid repeat clicks, that calls the matching mode
 * handler on the fragment. unbind clears those fields and listeners.
 */
package com.evvinor.kakao;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResultOpenTimeslotFragment_ViewBinding implements Unbinder {
  private ResultOpenTimeslotFragment target;

  /**
   * The button views are kept here so that unbind can detach their listeners after the fragment's
   * fields are set to null.
   */
  private View btnYearView;

  private View btnMonthView;

  private View btnDayView;

  @UiThread
  public ResultOpenTimeslotFragment_ViewBinding(final ResultOpenTimeslotFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and handler if the id is absent, and
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btnYear, "field 'btnYear' and method 'onYearClicked'");
    target.btnYear = Utils.castView(view, R.id.btnYear, "field 'btnYear'", TextView.class);
    btnYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMonth, "field 'btnMonth' and method 'onMonthClicked'");
    target.btnMonth = Utils.castView(view, R.id.btnMonth, "field 'btnMonth'", TextView.class);
    btnMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDay, "field 'btnDay' and method 'onDayClicked'");
    target.btnDay = Utils.castView(view, R.id.btnDay, "field 'btnDay'", TextView.class);
    btnDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultOpenTimeslotFragment target = this.target;
    // target is cleared first, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnYear = null;
    target.btnMonth = null;
    target.btnDay = null;
    target.recyclerView = null;

    btnYearView.setOnClickListener(null);
    btnYearView = null;
    btnMonthView.setOnClickListener(null);
    btnMonthView = null;
    btnDayView.setOnClickListener(null);
    btnDayView = null;
  }
}
