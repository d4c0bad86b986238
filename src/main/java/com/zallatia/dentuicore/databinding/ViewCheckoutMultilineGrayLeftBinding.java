/*
 * Binds a two-line layout of a caption description and a body title, attaching its views to a
 * required parent that then acts as the root. bind resolves the description and then the title. It
 * returns a binding only when both exist and otherwise throws a NullPointerException that names
 * the missing id.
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
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class ViewCheckoutMultilineGrayLeftBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CaptionTextView descriptionTextView;

  @NonNull
  public final Body1TextView titleTextView;

  private ViewCheckoutMultilineGrayLeftBinding(@NonNull View rootView,
      @NonNull CaptionTextView descriptionTextView, @NonNull Body1TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutMultilineGrayLeftBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Objects.requireNonNull fails at once with the message parent, before any inflation is done.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_checkout_multiline_gray_left, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutMultilineGrayLeftBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      // Example: if only title_text_view is missing, this lookup succeeds, id is then set to the
      // title id, and that name goes into the message.
      id = R.id.description_text_view;
      CaptionTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      Body1TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewCheckoutMultilineGrayLeftBinding(rootView, descriptionTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
