/*
 * Gives typed access to the package_selection_item_package_type layout, whose root is a CardView
 * holding one SegmentedView. inflate creates the tree and bind finds the SegmentedView by id, then
 * stores it with the root. A missing SegmentedView makes bind throw instead of returning a partly
 * filled binding.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packageselection.SegmentedView;

public final class PackageSelectionItemPackageTypeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SegmentedView packageTypeSelection;

  private PackageSelectionItemPackageTypeBinding(@NonNull CardView rootView,
      @NonNull SegmentedView packageTypeSelection) {
    this.rootView = rootView;
    this.packageTypeSelection = packageTypeSelection;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSelectionItemPackageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageSelectionItemPackageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate reaches here with a null parent and false. In that case the root is
    // built without parent layout params and stays detached.
    View root = inflater.inflate(R.layout.package_selection_item_package_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageSelectionItemPackageTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.package_type_selection;
      SegmentedView packageTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (packageTypeSelection == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. A root of any other type raises
      // ClassCastException here, not the missing-view error.
      return new PackageSelectionItemPackageTypeBinding((CardView) rootView, packageTypeSelection
      );
    }
    // Reached only through the break. getResourceName turns the int id into its package:type/entry
    // name, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
