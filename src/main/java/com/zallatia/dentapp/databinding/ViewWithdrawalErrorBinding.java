/*
 * Gives typed access to an error icon and a CaptionTextView caption. inflate places the layout's
 * views straight into the given parent, which becomes the root. bind checks that both views are
 * present under that root before building the binding.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

/**
 * This class represents a view binding object for the R.layout.view_withdrawal_error layout.
 */
public final class ViewWithdrawalErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView errorIconImageView;

  @NonNull
  public final CaptionTextView errorTextView;

  private ViewWithdrawalErrorBinding(@NonNull View rootView, @NonNull ImageView errorIconImageView,
      @NonNull CaptionTextView errorTextView) {
    this.rootView = rootView;
    this.errorIconImageView = errorIconImageView;
    this.errorTextView = errorTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWithdrawalErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate call attaches the inflated views to parent, which is why bind runs
    // on parent rather than on a returned view.
    inflater.inflate(R.layout.view_withdrawal_error, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewWithdrawalErrorBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked before the text. If the icon is missing, the exception names
    // error_icon_image_view even when the text is missing too.
    missingId: {
      id = R.id.error_icon_image_view;
      ImageView errorIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorIconImageView == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      CaptionTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      return new ViewWithdrawalErrorBinding(rootView, errorIconImageView, errorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
