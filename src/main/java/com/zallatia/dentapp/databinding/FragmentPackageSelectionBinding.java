/*
 * Gives the package selection screen typed access to its list and to an included tab bar, whose
 * views are wrapped in a PackageSelectionItemPackageTypeBinding. inflate builds the layout and
 * passes the root to bind, which looks both views up by id and binds the include. If either is
 * absent, bind throws a NullPointerException naming the first missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class FragmentPackageSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listPackageSelection;

  /**
   * Nested binding over the included tab bar's root; the tab bar's own views are reached through
   * it.
   */
  @NonNull
  public final PackageSelectionItemPackageTypeBinding tabBarInclude;

  private FragmentPackageSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listPackageSelection,
      @NonNull PackageSelectionItemPackageTypeBinding tabBarInclude) {
    this.rootView = rootView;
    this.listPackageSelection = listPackageSelection;
    this.tabBarInclude = tabBarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_package_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.listPackageSelection;
      RecyclerView listPackageSelection = ViewBindings.findChildViewById(rootView, id);
      if (listPackageSelection == null) {
        break missingId;
      }

      // Checked after the list, so if both are missing only listPackageSelection is named in the
      // error.
      id = R.id.tabBarInclude;
      View tabBarInclude = ViewBindings.findChildViewById(rootView, id);
      if (tabBarInclude == null) {
        break missingId;
      }
      // The nested bind can throw by itself if the included layout lacks one of its required
      // views.
      PackageSelectionItemPackageTypeBinding tabBarIncludeBinding = PackageSelectionItemPackageTypeBinding.bind(tabBarInclude);

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentPackageSelectionBinding((ConstraintLayout) rootView, listPackageSelection,
          tabBarIncludeBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
