/*
 * Wraps the earn-root layout so callers reach the root view and its chart list through typed
 * fields instead of repeated id lookups. Both inflate overloads lead to bind, which finds the one
 * required child, casts the root to EarnRootFragmentView and builds the binding. If the child is
 * missing, bind throws a NullPointerException that names the id.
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
import com.zallatia.dentapp.controls.PriceChartRecyclerView;
import com.zallatia.dentapp.ui.earn.EarnRootFragmentView;

public final class FragmentEarnRootBinding implements ViewBinding {
  @NonNull
  private final EarnRootFragmentView rootView;

  /**
   * Set once by bind, and only after the lookup found the view, so it stays non-null for the life
   * of the binding.
   */
  @NonNull
  public final PriceChartRecyclerView earnRootRecyclerView;

  private FragmentEarnRootBinding(@NonNull EarnRootFragmentView rootView,
      @NonNull PriceChartRecyclerView earnRootRecyclerView) {
    this.rootView = rootView;
    this.earnRootRecyclerView = earnRootRecyclerView;
  }

  @Override
  @NonNull
  public EarnRootFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarnRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarnRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the layout root itself and not the parent,
    // which is the view bind needs; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_earn_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarnRootBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.earn_root_recycler_view;
      PriceChartRecyclerView earnRootRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (earnRootRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not an EarnRootFragmentView.
      return new FragmentEarnRootBinding((EarnRootFragmentView) rootView, earnRootRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
