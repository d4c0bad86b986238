/*
 * Binds the shared_component_active_call_view layout's duration text, footer text and icon. Unlike
 * the other bindings, inflate requires a parent, adds the layout's content into it and binds the
 * parent itself. As a result, getRoot returns the parent passed in rather than a view owned by
 * this layout. bind accepts any View without casting and throws naming the first of the three IDs
 * it cannot find.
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

public final class SharedComponentActiveCallViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the content was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DentTextView sharedComponentActiveCallDuration;

  @NonNull
  public final DentTextView sharedComponentActiveCallFooter;

  @NonNull
  public final ImageView sharedComponentActiveCallIcon;

  private SharedComponentActiveCallViewBinding(@NonNull View rootView,
      @NonNull DentTextView sharedComponentActiveCallDuration,
      @NonNull DentTextView sharedComponentActiveCallFooter,
      @NonNull ImageView sharedComponentActiveCallIcon) {
    this.rootView = rootView;
    this.sharedComponentActiveCallDuration = sharedComponentActiveCallDuration;
    this.sharedComponentActiveCallFooter = sharedComponentActiveCallFooter;
    this.sharedComponentActiveCallIcon = sharedComponentActiveCallIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedComponentActiveCallViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with the message parent before inflating; this binding has no
    // overload that works without a parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, the inflater adds the inflated content to parent.
    inflater.inflate(R.layout.shared_component_active_call_view, parent);
    // Lookups run against parent because that is where the inflated children now live.
    return bind(parent);
  }

  @NonNull
  public static SharedComponentActiveCallViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shared_component_active_call_duration;
      DentTextView sharedComponentActiveCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentActiveCallDuration == null) {
        break missingId;
      }

      id = R.id.shared_component_active_call_footer;
      DentTextView sharedComponentActiveCallFooter = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentActiveCallFooter == null) {
        break missingId;
      }

      id = R.id.shared_component_active_call_icon;
      ImageView sharedComponentActiveCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentActiveCallIcon == null) {
        break missingId;
      }

      // No cast is needed since the root field is a plain View.
      return new SharedComponentActiveCallViewBinding(rootView,
          sharedComponentActiveCallDuration, sharedComponentActiveCallFooter,
          sharedComponentActiveCallIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
