/*
 * Wires an OneToOneAnalysisDialog to its layout. The constructors look up ten TextViews by id and
 * store each one directly in the dialog's fields, then attach a debounced click listener to the
 * done button that calls the dialog's onDone. unbind undoes this by nulling every field and
 * detaching the listener, and it can succeed only once per binding.
 */
package com.evvinor.kakao.Dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvinor.kakao.R;

public class OneToOneAnalysisDialog_ViewBinding implements Unbinder {
  private OneToOneAnalysisDialog target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was set on.
   */
  private View btnDoneView;

  @UiThread
  public OneToOneAnalysisDialog_ViewBinding(OneToOneAnalysisDialog target) {
    // Lookups start from the window's decor view, so the dialog's content view must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneToOneAnalysisDialog_ViewBinding(final OneToOneAnalysisDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not a TextView, so a layout
    // lacking one of these ids fails at bind time rather than later.
    target.tvUser1 = Utils.findRequiredViewAsType(source, R.id.tvUser1, "field 'tvUser1'", TextView.class);
    target.tvUser2 = Utils.findRequiredViewAsType(source, R.id.tvUser2, "field 'tvUser2'", TextView.class);
    target.tvUser1Count = Utils.findRequiredViewAsType(source, R.id.tvUser1Count, "field 'tvUser1Count'", TextView.class);
    target.tvUser2Count = Utils.findRequiredViewAsType(source, R.id.tvUser2Count, "field 'tvUser2Count'", TextView.class);
    target.tvUser1FirstAvg = Utils.findRequiredViewAsType(source, R.id.tvUser1FirstAvg, "field 'tvUser1FirstAvg'", TextView.class);
    target.tvUser2FirstAvg = Utils.findRequiredViewAsType(source, R.id.tvUser2FirstAvg, "field 'tvUser2FirstAvg'", TextView.class);
    target.tvUser1Avg = Utils.findRequiredViewAsType(source, R.id.tvUser1Avg, "field 'tvUser1Avg'", TextView.class);
    target.tvUser2Avg = Utils.findRequiredViewAsType(source, R.id.tvUser2Avg, "field 'tvUser2Avg'", TextView.class);
    target.tvFirstAvg = Utils.findRequiredViewAsType(source, R.id.tvFirstAvg, "field 'tvFirstAvg'", TextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tvAvg, "field 'tvAvg'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btnDone, "method 'onDone'");
    btnDoneView = view;
    // The debouncing listener drops a repeat tap that arrives before the first has been handled,
    // so a quick double tap reaches onDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneAnalysisDialog target = this.target;
    // The first call clears target, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUser1 = null;
    target.tvUser2 = null;
    target.tvUser1Count = null;
    target.tvUser2Count = null;
    target.tvUser1FirstAvg = null;
    target.tvUser2FirstAvg = null;
    target.tvUser1Avg = null;
    target.tvUser2Avg = null;
    target.tvFirstAvg = null;
    target.tvAvg = null;

    // Removing the listener drops the anonymous class's reference to the dialog.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
