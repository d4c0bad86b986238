/*
 * Wraps one inflated layout and its single required text view, so callers reach that child through
 * a typed field instead of looking it up themselves. Both inflate methods lead into bind, which
 * finds the child, casts the root and builds the instance. getRoot hands back that same root.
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
import com.zallatia.dentapp.ui.tokenoffer.OrderInfoItemViewMultiLine;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class OrderInfoItemMultiLineBinding implements ViewBinding {
  @NonNull
  private final OrderInfoItemViewMultiLine rootView;

  @NonNull
  public final DentTextView infoTextView;

  private OrderInfoItemMultiLineBinding(@NonNull OrderInfoItemViewMultiLine rootView,
      @NonNull DentTextView infoTextView) {
    this.rootView = rootView;
    this.infoTextView = infoTextView;
  }

  @Override
  @NonNull
  public OrderInfoItemViewMultiLine getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderInfoItemMultiLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderInfoItemMultiLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it. Attachment is
    // always left false here and done by addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.order_info_item_multi_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderInfoItemMultiLineBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    missingId: {
      id = R.id.infoTextView;
      DentTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not of this view type.
      return new OrderInfoItemMultiLineBinding((OrderInfoItemViewMultiLine) rootView, infoTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
