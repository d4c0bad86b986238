/*
 * Binds a hint layout with a title and a body text view, inflated directly into a required parent
 * that then serves as the binding's root. bind looks up the body first and then the title. It
 * throws a NullPointerException naming the first id not found under the root.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;

import java.util.Objects;

public final class ViewCheckoutHintBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Body2TextView bodyTextView;

  @NonNull
  public final Body1TextView titleTextView;

  private ViewCheckoutHintBinding(@NonNull View rootView, @NonNull Body2TextView bodyTextView,
      @NonNull Body1TextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutHintBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to parent, so the binding's getRoot
    // returns parent and not a newly created view.
    inflater.inflate(R.layout.view_checkout_hint, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutHintBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      // Lookup order decides which id the exception names: with both views absent, it reports
      // body_text_view.
      id = R.id.body_text_view;
      Body2TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      Body1TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewCheckoutHintBinding(rootView, bodyTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
