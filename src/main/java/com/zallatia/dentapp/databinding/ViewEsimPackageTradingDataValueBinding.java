/*
 * Binds the eSIM package trading data value layout: a ConstraintLayout root holding a hint text
 * view and a DentTwoValuesTextView. inflate builds the tree and delegates to bind, which checks
 * the two children in order and throws on the first one missing, naming its ID. The container
 * field is not looked up at all; it is the root itself, so it and getRoot return the same object.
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
import com.zallatia.dentapp.controls.DentTwoValuesTextView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewEsimPackageTradingDataValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView esimPackageTradingDataHintTextView;

  /**
   * Same object as rootView; bind assigns the cast root to it.
   */
  @NonNull
  public final ConstraintLayout esimPackageTradingDataValueContainer;

  @NonNull
  public final DentTwoValuesTextView esimPackageTradingDataValueTextView;

  private ViewEsimPackageTradingDataValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView esimPackageTradingDataHintTextView,
      @NonNull ConstraintLayout esimPackageTradingDataValueContainer,
      @NonNull DentTwoValuesTextView esimPackageTradingDataValueTextView) {
    this.rootView = rootView;
    this.esimPackageTradingDataHintTextView = esimPackageTradingDataHintTextView;
    this.esimPackageTradingDataValueContainer = esimPackageTradingDataValueContainer;
    this.esimPackageTradingDataValueTextView = esimPackageTradingDataValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEsimPackageTradingDataValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEsimPackageTradingDataValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; addView below does it instead, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_esim_package_trading_data_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEsimPackageTradingDataValueBinding bind(@NonNull View rootView) {
    // id holds the ID reported if a required child view is missing.
    int id;
    // id is reassigned before each lookup, so the error path after this block reports whichever
    // child was missing first; the hint is checked before the value view.
    missingId: {
      id = R.id.esim_package_trading_data_hint_text_view;
      DentTextView esimPackageTradingDataHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingDataHintTextView == null) {
        break missingId;
      }

      // The container is the root view, found without any ID lookup, so a wrong root type fails
      // with ClassCastException rather than the missing-ID error.
      ConstraintLayout esimPackageTradingDataValueContainer = (ConstraintLayout) rootView;

      id = R.id.esim_package_trading_data_value_text_view;
      DentTwoValuesTextView esimPackageTradingDataValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingDataValueTextView == null) {
        break missingId;
      }

      return new ViewEsimPackageTradingDataValueBinding((ConstraintLayout) rootView,
          esimPackageTradingDataHintTextView, esimPackageTradingDataValueContainer,
          esimPackageTradingDataValueTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it throws if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
