/*
 * Binds a layout whose root is itself the single DentTextView, so the binding's root and
 * signInTermsNoticeTextView are the same object.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewSignInRegisterTermsFooterBinding implements ViewBinding {
  @NonNull
  private final DentTextView rootView;

  @NonNull
  public final DentTextView signInTermsNoticeTextView;

  private ViewSignInRegisterTermsFooterBinding(@NonNull DentTextView rootView,
      @NonNull DentTextView signInTermsNoticeTextView) {
    this.rootView = rootView;
    this.signInTermsNoticeTextView = signInTermsNoticeTextView;
  }

  @Override
  @NonNull
  public DentTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSignInRegisterTermsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters. The view is added afterwards through addView when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static ViewSignInRegisterTermsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sign_in_register_terms_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id lookup is made; rootView itself is cast. A view of any other class fails with
   * ClassCastException, and null fails with a NullPointerException naming rootView.
   */
  @NonNull
  public static ViewSignInRegisterTermsFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    DentTextView signInTermsNoticeTextView = (DentTextView) rootView;

    return new ViewSignInRegisterTermsFooterBinding((DentTextView) rootView,
        signInTermsNoticeTextView);
  }
}
