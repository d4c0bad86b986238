/*
 * Gives the package trading root screen typed access to its one required child, a RecyclerView.
 * inflate creates the layout and passes the root to bind, which finds the list by id and either
 * returns the binding or throws a NullPointerException carrying the missing id's resource name.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.PackageTradingRootFragmentView;

public final class FragmentPackageTradingRootBinding implements ViewBinding {
  @NonNull
  private final PackageTradingRootFragmentView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPackageTradingRootBinding(@NonNull PackageTradingRootFragmentView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public PackageTradingRootFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackageTradingRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackageTradingRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so bind receives the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_package_trading_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackageTradingRootBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup stays under this root, so a view with the same id elsewhere in the window is
      // never picked up.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a PackageTradingRootFragmentView.
      return new FragmentPackageTradingRootBinding((PackageTradingRootFragmentView) rootView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
