/*
 * Binds activity_success: a FrameLayout root with a single required FragmentContainerView,
 * package_trading_sell_package_success_fragment. inflate builds the tree and optionally attaches
 * it, then bind locates that container. bind throws a NullPointerException naming the container's
 * id when it is absent.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class ActivitySuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a FragmentContainerView rather than a plain FrameLayout, so the holder exposes the
   * fragment host type the layout declares.
   */
  @NonNull
  public final FragmentContainerView packageTradingSellPackageSuccessFragment;

  private ActivitySuccessBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView packageTradingSellPackageSuccessFragment) {
    this.rootView = rootView;
    this.packageTradingSellPackageSuccessFragment = packageTradingSellPackageSuccessFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is the next step, so bind always
    // receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.package_trading_sell_package_success_fragment;
      FragmentContainerView packageTradingSellPackageSuccessFragment = ViewBindings.findChildViewById(rootView, id);
      if (packageTradingSellPackageSuccessFragment == null) {
        break missingId;
      }

      // Reached only after the container was found; the root must be a FrameLayout for this cast
      // to succeed.
      return new ActivitySuccessBinding((FrameLayout) rootView,
          packageTradingSellPackageSuccessFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
