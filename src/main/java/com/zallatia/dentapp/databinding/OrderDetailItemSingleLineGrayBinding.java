/*
 * Binds the order_detail_item_single_line_gray layout, whose root must be an
 * OrderDetailItemViewSingleLine, to a text view and a nested price binding. Both inflate overloads
 * call bind, which finds infoTextView and then valueTextView and throws a NullPointerException
 * naming the first id that is absent.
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
import com.zallatia.dentapp.ui.tokenoffer.OrderDetailItemViewSingleLine;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class OrderDetailItemSingleLineGrayBinding implements ViewBinding {
  @NonNull
  private final OrderDetailItemViewSingleLine rootView;

  @NonNull
  public final DentTextView infoTextView;

  @NonNull
  public final ViewPriceBinding valueTextView;

  private OrderDetailItemSingleLineGrayBinding(@NonNull OrderDetailItemViewSingleLine rootView,
      @NonNull DentTextView infoTextView, @NonNull ViewPriceBinding valueTextView) {
    this.rootView = rootView;
    this.infoTextView = infoTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public OrderDetailItemViewSingleLine getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailItemSingleLineGrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailItemSingleLineGrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the layout root as the result;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.order_detail_item_single_line_gray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailItemSingleLineGrayBinding bind(@NonNull View rootView) {
    int id;
    // If infoTextView is missing, the valueTextView lookup never runs and only infoTextView is
    // reported.
    missingId: {
      id = R.id.infoTextView;
      DentTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      View valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }
      // The view under valueTextView is an included price layout, so it is wrapped in its own
      // binding.
      ViewPriceBinding binding_valueTextView = ViewPriceBinding.bind(valueTextView);

      // Throws ClassCastException if the root is not an OrderDetailItemViewSingleLine.
      return new OrderDetailItemSingleLineGrayBinding((OrderDetailItemViewSingleLine) rootView,
          infoTextView, binding_valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
