/*
 * Binds payment_options_item, whose root must be a PaymentOptionsItemView, to an ImageView and a
 * DentTextView found by id below the root. Both inflate overloads end in bind, so every binding
 * has both children non-null. A missing child makes bind throw a NullPointerException with the
 * resource name of the first missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.PaymentOptionsItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PaymentOptionsItemBinding implements ViewBinding {
  @NonNull
  private final PaymentOptionsItemView rootView;

  @NonNull
  public final ImageView paymentOptionIcon;

  @NonNull
  public final DentTextView paymentOptionName;

  private PaymentOptionsItemBinding(@NonNull PaymentOptionsItemView rootView,
      @NonNull ImageView paymentOptionIcon, @NonNull DentTextView paymentOptionName) {
    this.rootView = rootView;
    this.paymentOptionIcon = paymentOptionIcon;
    this.paymentOptionName = paymentOptionName;
  }

  @Override
  @NonNull
  public PaymentOptionsItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; adding it is done by hand
    // so bind receives the root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up before the name, so if both are absent, the icon's id is reported.
      // The cast of the root to PaymentOptionsItemView comes last, after both children are found.
      id = R.id.payment_option_icon;
      ImageView paymentOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionIcon == null) {
        break missingId;
      }

      id = R.id.payment_option_name;
      DentTextView paymentOptionName = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionName == null) {
        break missingId;
      }

      return new PaymentOptionsItemBinding((PaymentOptionsItemView) rootView, paymentOptionIcon,
          paymentOptionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
