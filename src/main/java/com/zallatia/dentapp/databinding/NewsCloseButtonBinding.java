/*
 * Wraps an inflated news_close_button layout, whose root must be a ConstraintLayout, and exposes
 * its close icon ImageView. Both inflate overloads end in bind, which finds the icon below the
 * root and throws a NullPointerException naming the id if it is absent.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class NewsCloseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newsCloseIconImageView;

  private NewsCloseButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newsCloseIconImageView) {
    this.rootView = rootView;
    this.newsCloseIconImageView = newsCloseIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_close_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCloseButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.news_close_icon_imageView;
      ImageView newsCloseIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsCloseIconImageView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new NewsCloseButtonBinding((ConstraintLayout) rootView, newsCloseIconImageView);
    }
    // Only one lookup exists, so the name reported here is always that of
    // news_close_icon_imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
