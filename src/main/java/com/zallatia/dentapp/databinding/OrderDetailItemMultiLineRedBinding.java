/*
 * Binds the order_detail_item_multi_line_red layout, whose root must be an
 * OrderDetailItemViewMultiLineRed, to typed fields for two text views and a nested price binding.
 * Every inflate path goes through bind, which finds infoDetailTextView, then infoTextView, then
 * valueTextView, and throws a NullPointerException with the resource name of the first one absent.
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
import com.zallatia.dentapp.ui.tokenoffer.OrderDetailItemViewMultiLineRed;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class OrderDetailItemMultiLineRedBinding implements ViewBinding {
  @NonNull
  private final OrderDetailItemViewMultiLineRed rootView;

  @NonNull
  public final DentTextView infoDetailTextView;

  @NonNull
  public final DentTextView infoTextView;

  /**
   * Holds the nested binding of the included price view found under this id.
   */
  @NonNull
  public final ViewPriceBinding valueTextView;

  private OrderDetailItemMultiLineRedBinding(@NonNull OrderDetailItemViewMultiLineRed rootView,
      @NonNull DentTextView infoDetailTextView, @NonNull DentTextView infoTextView,
      @NonNull ViewPriceBinding valueTextView) {
    this.rootView = rootView;
    this.infoDetailTextView = infoDetailTextView;
    this.infoTextView = infoTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public OrderDetailItemViewMultiLineRed getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailItemMultiLineRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailItemMultiLineRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so bind receives
    // the layout root, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.order_detail_item_multi_line_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailItemMultiLineRedBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw, leaving id set to the missing view's id so later
    // lookups are skipped.
    missingId: {
      id = R.id.infoDetailTextView;
      DentTextView infoDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoDetailTextView == null) {
        break missingId;
      }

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
      // The price view is wrapped in its own binding, so callers reach its children through this
      // field.
      ViewPriceBinding binding_valueTextView = ViewPriceBinding.bind(valueTextView);

      // Throws ClassCastException if the root is not an OrderDetailItemViewMultiLineRed.
      return new OrderDetailItemMultiLineRedBinding((OrderDetailItemViewMultiLineRed) rootView,
          infoDetailTextView, infoTextView, binding_valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
