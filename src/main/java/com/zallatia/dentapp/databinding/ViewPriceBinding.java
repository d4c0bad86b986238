/*
 * Binds view_price, whose root is a DentPriceView holding one DentTextView for the price text.
 * Both inflate methods end in bind, which looks the text view up under the root and casts the root
 * to DentPriceView. That cast lets getRoot return the specific type.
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
import com.zallatia.dentapp.controls.DentPriceView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewPriceBinding implements ViewBinding {
  @NonNull
  private final DentPriceView rootView;

  @NonNull
  public final DentTextView priceViewPriceText;

  private ViewPriceBinding(@NonNull DentPriceView rootView,
      @NonNull DentTextView priceViewPriceText) {
    this.rootView = rootView;
    this.priceViewPriceText = priceViewPriceText;
  }

  @Override
  @NonNull
  public DentPriceView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand lets the inflater still use parent for the root's
    // layout params while attachment follows attachToParent. The one-argument inflate passes null
    // and false, so that root is left unattached.
    View root = inflater.inflate(R.layout.view_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.price_view_price_text;
      DentTextView priceViewPriceText = ViewBindings.findChildViewById(rootView, id);
      if (priceViewPriceText == null) {
        break missingId;
      }

      return new ViewPriceBinding((DentPriceView) rootView, priceViewPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
