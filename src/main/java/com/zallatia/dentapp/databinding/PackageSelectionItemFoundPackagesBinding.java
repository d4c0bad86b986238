/*
 * Binds the found-packages item layout, whose root is a ConstraintLayout, to a holder for two text
 * views: a hint and a found-packages label. bind resolves them in that order from within the root
 * and throws a NullPointerException naming the first missing ID, so callers get both references or
 * none. inflate builds the tree, attaches it on request, and binds it.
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

public final class PackageSelectionItemFoundPackagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final: set once in the constructor, then read directly by callers, who cannot
   * reassign it.
   */
  @NonNull
  public final DentTextView packageSelectionVoipHint;

  @NonNull
  public final DentTextView textViewFoundPackages;

  private PackageSelectionItemFoundPackagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView packageSelectionVoipHint,
      @NonNull DentTextView textViewFoundPackages) {
    this.rootView = rootView;
    this.packageSelectionVoipHint = packageSelectionVoipHint;
    this.textViewFoundPackages = textViewFoundPackages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSelectionItemFoundPackagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageSelectionItemFoundPackagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // If attachToParent is true the parent must be non-null, since addView is then called on it.
    // With false, a null parent is allowed.
    View root = inflater.inflate(R.layout.package_selection_item_found_packages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageSelectionItemFoundPackagesBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    missingId: {
      id = R.id.package_selection_voip_hint;
      DentTextView packageSelectionVoipHint = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectionVoipHint == null) {
        break missingId;
      }

      // If the hint was found but this label is absent, id now holds the label's ID, and the break
      // hands that ID to the error path.
      id = R.id.textViewFoundPackages;
      DentTextView textViewFoundPackages = ViewBindings.findChildViewById(rootView, id);
      if (textViewFoundPackages == null) {
        break missingId;
      }

      return new PackageSelectionItemFoundPackagesBinding((ConstraintLayout) rootView, packageSelectionVoipHint,
          textViewFoundPackages);
    }
    // The message concatenates the fixed prefix with the resolved resource name, such as one
    // ending in "id/textViewFoundPackages".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
