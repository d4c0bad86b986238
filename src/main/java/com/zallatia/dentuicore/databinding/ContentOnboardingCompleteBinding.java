/*
 * Wraps the root view of the content_onboarding_complete layout behind the ViewBinding interface,
 * with no child view references. bind accepts any non-null view, and the inflate overloads inflate
 * the layout and pass the result to bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class ContentOnboardingCompleteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentOnboardingCompleteBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentOnboardingCompleteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentOnboardingCompleteBinding(rootView);
  }

  @NonNull
  public static ContentOnboardingCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentOnboardingCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attachment, when requested, happens through
    // parent.addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.content_onboarding_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
