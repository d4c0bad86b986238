/*
 * Binds a layout whose only required child is a large primary button, inflating it straight into a
 * caller-supplied parent. Because inflation attaches the layout's views to parent and bind is then
 * given parent, the parent itself becomes the binding's root. bind throws a NullPointerException
 * naming the id when the button is absent.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

import java.util.Objects;

public final class ViewCheckoutButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PrimaryButtonLarge button;

  private ViewCheckoutButtonBinding(@NonNull View rootView,
      @NonNull PrimaryButtonLarge button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the layout's views are placed into it and it is the view that
    // gets bound.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_checkout_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutButtonBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      id = R.id.button;
      PrimaryButtonLarge button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ViewCheckoutButtonBinding(rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
