/*
 * Binds a section title layout whose only bound child is a caption text view, inflated into a
 * required parent that is then the binding's root. bind throws a NullPointerException carrying the
 * resource name of title_text_view when that view is not under the root.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class ViewCheckoutSectionTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CaptionTextView titleTextView;

  private ViewCheckoutSectionTitleBinding(@NonNull View rootView,
      @NonNull CaptionTextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_checkout_section_title, parent);
    // Binding parent rather than a new view means getRoot returns the caller's own container.
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutSectionTitleBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      id = R.id.title_text_view;
      CaptionTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewCheckoutSectionTitleBinding(rootView, titleTextView);
    }
    // getResourceName needs the id to exist in the app's resources and produces the name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
