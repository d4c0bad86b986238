/*
 * Binds a layout whose root is a PackageTradingSaleCalloutContent and holds its title DentTextView
 * and its DentTwoValuesTextView. Callers either inflate the layout resource or pass an existing
 * root to bind. Both paths end in bind, which finds each child by id among the root's descendants.
 * It either returns a fully populated binding or throws a NullPointerException naming the first id
 * it could not find.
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
import com.zallatia.dentapp.controls.DentTwoValuesTextView;
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleCalloutContent;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageTradingSizeCalloutContentBinding implements ViewBinding {
  @NonNull
  private final PackageTradingSaleCalloutContent rootView;

  @NonNull
  public final DentTextView tradingSizeCalloutTitle;

  @NonNull
  public final DentTwoValuesTextView tradingSizeCalloutValues;

  private PackageTradingSizeCalloutContentBinding(@NonNull
      PackageTradingSaleCalloutContent rootView, @NonNull DentTextView tradingSizeCalloutTitle,
      @NonNull DentTwoValuesTextView tradingSizeCalloutValues) {
    this.rootView = rootView;
    this.tradingSizeCalloutTitle = tradingSizeCalloutTitle;
    this.tradingSizeCalloutValues = tradingSizeCalloutValues;
  }

  @Override
  @NonNull
  public PackageTradingSaleCalloutContent getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingSizeCalloutContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageTradingSizeCalloutContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params derived from the parent
    // while keeping the returned view the layout root, which bind needs; attaching happens by hand
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.package_trading_size_callout_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to PackageTradingSaleCalloutContent only after both lookups succeed. A root
   * of another type that does have both children fails with a ClassCastException, not the
   * missing-id error.
   */
  @NonNull
  public static PackageTradingSizeCalloutContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.trading_size_callout_title;
      DentTextView tradingSizeCalloutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tradingSizeCalloutTitle == null) {
        break missingId;
      }

      // Lookup order only affects the error: if the title is also absent, the loop has already
      // broken out, so the title's id is the one named.
      id = R.id.trading_size_callout_values;
      DentTwoValuesTextView tradingSizeCalloutValues = ViewBindings.findChildViewById(rootView, id);
      if (tradingSizeCalloutValues == null) {
        break missingId;
      }

      return new PackageTradingSizeCalloutContentBinding((PackageTradingSaleCalloutContent) rootView, tradingSizeCalloutTitle, tradingSizeCalloutValues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
