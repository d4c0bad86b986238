/*
 * Gives typed access to the package_selection_item_headline layout. The inflate methods build the
 * view tree and pass its root to bind. bind looks up the single headline text view and stores it,
 * together with the root, in an immutable holder. The constructor is private, so every instance
 * comes from bind with both references set.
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

public final class PackageSelectionItemHeadlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView textViewHeadline;

  private PackageSelectionItemHeadlineBinding(@NonNull ConstraintLayout rootView,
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
  public static PackageSelectionItemHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root gets layout params suited to that parent, but never
   * lets the inflater attach it. Attaching happens by hand below, and only when attachToParent is
   * true.
   */
  @NonNull
  public static PackageSelectionItemHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.package_selection_item_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageSelectionItemHeadlineBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump past the constructor to the throw below. At
    // that point id still holds the id that was not found.
    missingId: {
      id = R.id.textViewHeadline;
      DentTextView textViewHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeadline == null) {
        break missingId;
      }

      return new PackageSelectionItemHeadlineBinding((ConstraintLayout) rootView, textViewHeadline
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
