/*
 * Gives typed access to the package_selection_item_selection layout: a ConstraintLayout root with
 * a CardView and two text views for a name and a phone number. inflate builds the tree and hands
 * the root to bind. bind resolves the three children in a fixed order and builds the holder only
 * if all three exist.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageSelectionItemSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set once in the private constructor, only from lookups that
   * all succeeded.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final DentTextView textViewName;

  @NonNull
  public final DentTextView textViewPhoneNumber;

  private PackageSelectionItemSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull DentTextView textViewName,
      @NonNull DentTextView textViewPhoneNumber) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.textViewName = textViewName;
    this.textViewPhoneNumber = textViewPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSelectionItemSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageSelectionItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.package_selection_item_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageSelectionItemSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when one lookup fails, id still holds that view's
    // id. Views already found are simply discarded.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.textViewName;
      DentTextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPhoneNumber;
      DentTextView textViewPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhoneNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, matching the type getRoot
      // returns.
      return new PackageSelectionItemSelectionBinding((ConstraintLayout) rootView, cardView,
          textViewName, textViewPhoneNumber);
    }
    // Example: if cardView and textViewName are found but textViewPhoneNumber is not, the break
    // leaves id as R.id.textViewPhoneNumber, and the message ends in id/textViewPhoneNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
