/*
 * Binds the top headline layout, whose ConstraintLayout root contains one required headline text
 * view. The inflate methods create the view and can attach it; bind finds the headline and throws
 * with its resource name if it is absent.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DashboardItemTopHeadlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView textViewHeadline;

  private DashboardItemTopHeadlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView textViewHeadline) {
    this.rootView = rootView;
    this.textViewHeadline = textViewHeadline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemTopHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemTopHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the addView below is called on
    // it.
    View root = inflater.inflate(R.layout.dashboard_item_top_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemTopHeadlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one required child, so at a break id is always R.id.textViewHeadline.
      id = R.id.textViewHeadline;
      DentTextView textViewHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeadline == null) {
        break missingId;
      }

      // The root is cast only after the child is found. A view lacking the headline therefore
      // reports the missing id even if it is not a ConstraintLayout, while a wrong root type alone
      // fails with a ClassCastException.
      return new DashboardItemTopHeadlineBinding((ConstraintLayout) rootView, textViewHeadline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
