/*
 * Binds the order_detail_item_multi_line_gray layout, whose root must be an
 * OrderDetailItemViewMultiLineGray, to typed fields for two text views and one nested price
 * binding. Both inflate overloads end in bind, which looks up infoDetailTextView, infoTextView and
 * valueTextView in that order and throws a NullPointerException naming the first id it cannot
 * find.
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
import com.zallatia.dentapp.ui.tokenoffer.OrderDetailItemViewMultiLineGray;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class OrderDetailItemMultiLineGrayBinding implements ViewBinding {
  @NonNull
  private final OrderDetailItemViewMultiLineGray rootView;

  @NonNull
  public final DentTextView infoDetailTextView;

  @NonNull
  public final DentTextView infoTextView;

  /**
   * Despite its name this is the binding of an included price view, not a text view.
   */
  @NonNull
  public final ViewPriceBinding valueTextView;

  private OrderDetailItemMultiLineGrayBinding(@NonNull OrderDetailItemViewMultiLineGray rootView,
      @NonNull DentTextView infoDetailTextView, @NonNull DentTextView infoTextView,
      @NonNull ViewPriceBinding valueTextView) {
    this.rootView = rootView;
    this.infoDetailTextView = infoDetailTextView;
    this.infoTextView = infoTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public OrderDetailItemViewMultiLineGray getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailItemMultiLineGrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailItemMultiLineGrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching so the returned view is the layout root; a
    // true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.order_detail_item_multi_line_gray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailItemMultiLineGrayBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps past the return to the throw, with id still holding the id that was
    // not found.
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
      // The view found under valueTextView is wrapped in its own binding before the instance is
      // built.
      ViewPriceBinding binding_valueTextView = ViewPriceBinding.bind(valueTextView);

      // Throws ClassCastException if the root view is not an OrderDetailItemViewMultiLineGray.
      return new OrderDetailItemMultiLineGrayBinding((OrderDetailItemViewMultiLineGray) rootView,
          infoDetailTextView, infoTextView, binding_valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
