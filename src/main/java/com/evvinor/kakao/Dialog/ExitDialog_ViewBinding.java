/*
 * Connects an ExitDialog's view fields and click methods to its layout. ButterKnife.bind on the
 * dialog builds this object, which fills btnExit, btnReview, adView and loading and routes the
 * three buttons' clicks to clickExit, clickReview and clickRecommend. unbind reverses this once,
 * clearing the fields and the listeners.
 */
package com.evvinor.kakao.Dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvinor.kakao.R;
import com.google.android.gms.ads.AdView;

public class ExitDialog_ViewBinding implements Unbinder {
  private ExitDialog target;

  private View btnExitView;
  private View btnReviewView;
  private View btnRecommendView;

  @UiThread
  public ExitDialog_ViewBinding(ExitDialog target) {
    // The dialog's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitDialog_ViewBinding(final ExitDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, with a message naming the field and method that
    // needed it.
    btnExitView = Utils.findRequiredView(source, R.id.dialog_btn_exit, "field 'btnExit' and method 'clickExit'");
    target.btnExit = Utils.castView(btnExitView, R.id.dialog_btn_exit, "field 'btnExit'", TextView.class);
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a quick
    // double tap calls clickExit once.
    btnExitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExit();
      }
    });

    btnReviewView = Utils.findRequiredView(source, R.id.dialog_btn_review, "field 'btnReview' and method 'clickReview'");
    target.btnReview = Utils.castView(btnReviewView, R.id.dialog_btn_review, "field 'btnReview'", TextView.class);
    btnReviewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReview();
      }
    });

    target.adView = Utils.findRequiredViewAsType(source, R.id.ads, "field 'adView'", AdView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);

    // The recommend button has no field; its view is kept only so unbind can remove its listener.
    btnRecommendView = Utils.findRequiredView(source, R.id.dialog_btn_recommend, "method 'clickRecommend'");
    btnRecommendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitDialog target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExit = null;
    target.btnReview = null;
    target.adView = null;
    target.loading = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    btnReviewView.setOnClickListener(null);
    btnReviewView = null;
    btnRecommendView.setOnClickListener(null);
    btnRecommendView = null;
  }
}
