/*
 * Binds the image view and text view of the shared_component_parameter_view layout after inflating
 * that layout straight into a parent the caller supplies. The binding has no root of its own:
 * inflate attaches the content to parent and then binds the parent itself, so getRoot returns that
 * parent.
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
import com.zallatia.dentuicore.ui.views.DentTextView;

import java.util.Objects;

public final class SharedComponentParameterViewBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView sharedComponentParameterViewImageView;

  @NonNull
  public final DentTextView sharedComponentParameterViewTextView;

  private SharedComponentParameterViewBinding(@NonNull View rootView,
      @NonNull ImageView sharedComponentParameterViewImageView,
      @NonNull DentTextView sharedComponentParameterViewTextView) {
    this.rootView = rootView;
    this.sharedComponentParameterViewImageView = sharedComponentParameterViewImageView;
    this.sharedComponentParameterViewTextView = sharedComponentParameterViewTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is mandatory: requireNonNull fails fast with the message "parent" before any inflation,
   * and no overload without a parent exists.
   */
  @NonNull
  public static SharedComponentParameterViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent at once. Its return value
    // is not needed, since the binding is built on parent.
    inflater.inflate(R.layout.shared_component_parameter_view, parent);
    return bind(parent);
  }

  /**
   * Looks up the image view first, then the text view, and the first missing id is the one named
   * in the exception. rootView is never cast, so any View can serve as the root.
   */
  @NonNull
  public static SharedComponentParameterViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.shared_component_parameter_view_imageView;
      ImageView sharedComponentParameterViewImageView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentParameterViewImageView == null) {
        break missingId;
      }

      id = R.id.shared_component_parameter_view_textView;
      DentTextView sharedComponentParameterViewTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentParameterViewTextView == null) {
        break missingId;
      }

      return new SharedComponentParameterViewBinding(rootView, sharedComponentParameterViewImageView,
          sharedComponentParameterViewTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
