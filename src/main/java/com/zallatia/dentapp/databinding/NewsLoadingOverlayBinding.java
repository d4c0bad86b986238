/*
 * Wraps an inflated news_loading_overlay layout, whose root must be a ConstraintLayout, and
 * exposes its ProgressBar. The other news bindings in this package call bind on their own overlay
 * child, so a failure here surfaces while they are being bound.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class NewsLoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar newsLoadingIndicator;

  private NewsLoadingOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar newsLoadingIndicator) {
    this.rootView = rootView;
    this.newsLoadingIndicator = newsLoadingIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLoadingOverlayBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.news_loading_indicator;
      ProgressBar newsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newsLoadingIndicator == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; when reached from another binding, that is the
      // overlay child view it found.
      return new NewsLoadingOverlayBinding((ConstraintLayout) rootView, newsLoadingIndicator);
    }
    // The only lookup is news_loading_indicator, so that is the name always reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
