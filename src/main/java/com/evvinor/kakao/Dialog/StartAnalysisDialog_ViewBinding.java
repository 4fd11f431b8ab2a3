/*
 * Connects a StartAnalysisDialog to its layout by looking up the title, period, timer, date row,
 * two progress bars and four clickable TextViews, and storing each one in the dialog's fields. The
 * start, cancel and two date views also get debounced click listeners that call startAnalysis,
 * cancelAnalysis, setStartDate and setEndDate. unbind clears all ten fields and the four
 * listeners, and throws if run a second time.
 */
package com.evvinor.kakao.Dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvinor.kakao.R;

public class StartAnalysisDialog_ViewBinding implements Unbinder {
  private StartAnalysisDialog target;

  /**
   * Each clickable view is kept so that unbind can detach its listener from the exact view it was
   * set on.
   */
  private View btnStartView;
  private View btnCancelView;
  private View btnStartDateView;
  private View btnEndDateView;

  @UiThread
  public StartAnalysisDialog_ViewBinding(StartAnalysisDialog target) {
    // Lookups start from the window's decor view, so binding must follow setContentView, as
    // StartAnalysisDialog.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartAnalysisDialog_ViewBinding(final StartAnalysisDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'tvTitle'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.dialog_tv_period, "field 'tvPeriod'", TextView.class);
    // One lookup serves a view that is both a field and a click target: castView checks the type
    // for the field, and the same view receives the listener.
    View view = Utils.findRequiredView(source, R.id.dialog_btn_start, "field 'btnStart' and method 'startAnalysis'");
    target.btnStart = Utils.castView(view, R.id.dialog_btn_start, "field 'btnStart'", TextView.class);
    btnStartView = view;
    // The debouncing listener drops a repeat tap that arrives before the first has been handled,
    // so a quick double tap on start reaches startAnalyze once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAnalysis();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'btnCancel' and method 'cancelAnalysis'");
    target.btnCancel = Utils.castView(view, R.id.dialog_btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAnalysis();
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayoutCompat.class);
    // The date buttons open pickers, and debouncing keeps a quick double tap from opening two.
    view = Utils.findRequiredView(source, R.id.edit_start_date, "field 'btnStartDate' and method 'setStartDate'");
    target.btnStartDate = Utils.castView(view, R.id.edit_start_date, "field 'btnStartDate'", TextView.class);
    btnStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_end_date, "field 'btnEndDate' and method 'setEndDate'");
    target.btnEndDate = Utils.castView(view, R.id.edit_end_date, "field 'btnEndDate'", TextView.class);
    btnEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEndDate();
      }
    });
    // Views without click handlers need only the typed lookup, which throws if the id is missing
    // or the type differs.
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.dialog_timer, "field 'tvTimer'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarDate = Utils.findRequiredViewAsType(source, R.id.progressBar_date, "field 'progressBarDate'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartAnalysisDialog target = this.target;
    // target is nulled on the first call, so any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPeriod = null;
    target.btnStart = null;
    target.btnCancel = null;
    target.layoutDate = null;
    target.btnStartDate = null;
    target.btnEndDate = null;
    target.tvTimer = null;
    target.progressBar = null;
    target.progressBarDate = null;

    // Detaching the listeners drops each anonymous listener's reference to the dialog.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnStartDateView.setOnClickListener(null);
    btnStartDateView = null;
    btnEndDateView.setOnClickListener(null);
    btnEndDateView = null;
  }
}
