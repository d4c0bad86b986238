/*
 * Binds the order_detail_item_single_line_red layout, whose root must be an
 * OrderDetailItemViewSingleLineRed, to a text view and a nested price binding. Each inflate
 * overload ends in bind, which looks up infoTextView and then valueTextView and throws a
 * NullPointerException with the resource name of the first one not found.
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
import com.zallatia.dentapp.ui.tokenoffer.OrderDetailItemViewSingleLineRed;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class OrderDetailItemSingleLineRedBinding implements ViewBinding {
  @NonNull
  private final OrderDetailItemViewSingleLineRed rootView;

  @NonNull
  public final DentTextView infoTextView;

  @NonNull
  public final ViewPriceBinding valueTextView;

  private OrderDetailItemSingleLineRedBinding(@NonNull OrderDetailItemViewSingleLineRed rootView,
      @NonNull DentTextView infoTextView, @NonNull ViewPriceBinding valueTextView) {
    this.rootView = rootView;
    this.infoTextView = infoTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public OrderDetailItemViewSingleLineRed getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailItemSingleLineRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailItemSingleLineRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent; the view is added by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.order_detail_item_single_line_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailItemSingleLineRedBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup jumps to the throw with id still naming the view that was not found.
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
      // Wraps the included price view in its own binding before the instance is built.
      ViewPriceBinding binding_valueTextView = ViewPriceBinding.bind(valueTextView);

      // Throws ClassCastException if the root is not an OrderDetailItemViewSingleLineRed.
      return new OrderDetailItemSingleLineRedBinding((OrderDetailItemViewSingleLineRed) rootView,
          infoTextView, binding_valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
