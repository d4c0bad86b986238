/*
 * Wraps the dashboard_item_headline layout, whose HeadlineView root has one required text child.
 * Both inflate overloads end in bind, which looks up that child, throws if it is absent, and
 * otherwise builds the binding.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.HeadlineView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DashboardItemHeadlineBinding implements ViewBinding {
  /**
   * getRoot returns the root typed as HeadlineView.
   */
  @NonNull
  private final HeadlineView rootView;

  @NonNull
  public final DentTextView textViewHeadline;

  private DashboardItemHeadlineBinding(@NonNull HeadlineView rootView,
      @NonNull DentTextView textViewHeadline) {
    this.rootView = rootView;
    this.textViewHeadline = textViewHeadline;
  }

  @Override
  @NonNull
  public HeadlineView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated HeadlineView is returned for bind. Attaching
    // is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_item_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemHeadlineBinding bind(@NonNull View rootView) {
    // Leaves the block if the required view is missing, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.textViewHeadline;
      DentTextView textViewHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeadline == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a HeadlineView.
      return new DashboardItemHeadlineBinding((HeadlineView) rootView, textViewHeadline);
    }
    // getResourceName gives the readable name of textViewHeadline's id for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
