/*
 * Holds the loading layout's FrameLayout root and its single ProgressBar, which is found by ID
 * when bound. Both inflate overloads end in bind, which either returns a fully populated binding
 * or throws an exception naming the missing ID.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class ViewEarnLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar earnRootProgressBar;

  private ViewEarnLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar earnRootProgressBar) {
    this.rootView = rootView;
    this.earnRootProgressBar = earnRootProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEarnLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEarnLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_earn_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEarnLoadingBinding bind(@NonNull View rootView) {
    // id holds the ID reported if a required child view is missing.
    int id;
    // With one required child, reaching the code after this block always means the progress bar ID
    // was not found under rootView.
    missingId: {
      id = R.id.earn_root_progress_bar;
      ProgressBar earnRootProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (earnRootProgressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ViewEarnLoadingBinding((FrameLayout) rootView, earnRootProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
