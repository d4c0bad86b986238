/*
 * Binds the total bar layout to a holder for its amount and title text views. inflate inflates
 * against the optional parent, attaches only on request, and calls bind. bind checks the amount
 * view first and the title second, then either returns a full binding or throws on the first ID it
 * cannot find.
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
import com.zallatia.dentapp.ui.packagebrowser.PackageItemTotalDentsBarView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageItemTotalDentsBarViewBinding implements ViewBinding {
  @NonNull
  private final PackageItemTotalDentsBarView rootView;

  /**
   * Both children share the same text view type, so during lookup only their IDs tell them apart.
   */
  @NonNull
  public final DentTextView totalDentsAmountTextView;

  @NonNull
  public final DentTextView totalDentsTitleTextView;

  private PackageItemTotalDentsBarViewBinding(@NonNull PackageItemTotalDentsBarView rootView,
      @NonNull DentTextView totalDentsAmountTextView,
      @NonNull DentTextView totalDentsTitleTextView) {
    this.rootView = rootView;
    this.totalDentsAmountTextView = totalDentsAmountTextView;
    this.totalDentsTitleTextView = totalDentsTitleTextView;
  }

  @Override
  @NonNull
  public PackageItemTotalDentsBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageItemTotalDentsBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no container-derived layout
    // parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageItemTotalDentsBarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.package_item_total_dents_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageItemTotalDentsBarViewBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    missingId: {
      id = R.id.total_dents_amount_text_view;
      DentTextView totalDentsAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDentsAmountTextView == null) {
        break missingId;
      }

      // Reached only after the amount view was found. If both views are missing, the message names
      // the amount ID, because that check fails first.
      id = R.id.total_dents_title_text_view;
      DentTextView totalDentsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDentsTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not this bar view type.
      return new PackageItemTotalDentsBarViewBinding((PackageItemTotalDentsBarView) rootView, totalDentsAmountTextView,
          totalDentsTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
