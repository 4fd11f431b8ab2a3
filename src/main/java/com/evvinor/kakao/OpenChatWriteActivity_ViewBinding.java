/*
 * Connects the three text fields of OpenChatWriteActivity and routes submit clicks to onSubmit.
 * The one-argument constructor searches the activity window's decor view, so it only finds the
 * views after setContentView has run. Clicks go through DebouncingOnClickListener, which ignores
 * quick repeated taps on the button. Unbind clears the fields and removes the click listener, and
 * may run once.
 */
package com.evvinor.kakao;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OpenChatWriteActivity_ViewBinding implements Unbinder {
  private OpenChatWriteActivity target;

  /**
   * Holds the submit button so unbind can remove its listener.
   */
  private View view7f090062;

  @UiThread
  public OpenChatWriteActivity_ViewBinding(OpenChatWriteActivity target) {
    // Uses the whole window as the root for finding views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenChatWriteActivity_ViewBinding(final OpenChatWriteActivity target, View source) {
    this.target = target;

    View view;
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", EditText.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'editComment'", EditText.class);
    target.editKakaoLink = Utils.findRequiredViewAsType(source, R.id.editKakaoLink, "field 'editKakaoLink'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmit'");
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the package-visible onSubmit directly on the activity.
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenChatWriteActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTitle = null;
    target.editComment = null;
    target.editKakaoLink = null;

    // Removing the listener drops its reference to the activity.
    view7f090062.setOnClickListener(null);
    view7f090062 = null;
  }
}
