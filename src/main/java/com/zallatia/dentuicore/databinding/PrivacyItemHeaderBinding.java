/*
 * Binds the privacy_item_header layout, whose root is a ConstraintLayout holding an ImageView and
 * a DentTextView. The inflate overloads create the tree and call bind. bind resolves
 * imageViewPrivacyTeaser first and textView6 second, then builds the binding through the private
 * constructor. A missing child ends bind with a NullPointerException that carries the child's
 * resource name.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PrivacyItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewPrivacyTeaser;

  @NonNull
  public final DentTextView textView6;

  private PrivacyItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewPrivacyTeaser, @NonNull DentTextView textView6) {
    this.rootView = rootView;
    this.imageViewPrivacyTeaser = imageViewPrivacyTeaser;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root itself. The optional
    // addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.privacy_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyItemHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the failing id behind; if
      // imageViewPrivacyTeaser is missing, textView6 is never looked up.
      id = R.id.imageViewPrivacyTeaser;
      ImageView imageViewPrivacyTeaser = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPrivacyTeaser == null) {
        break missingId;
      }

      id = R.id.textView6;
      DentTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // Runs only if both lookups succeeded. Casting a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new PrivacyItemHeaderBinding((ConstraintLayout) rootView, imageViewPrivacyTeaser,
          textView6);
    }
    // Reports the failing child by its full resource name instead of its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
