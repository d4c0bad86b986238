/*
 * Gives typed access to the contact image layout: two background views and two image views.
 * inflate adds the layout's views into the given parent and binds that parent as root. bind finds
 * all four by ID in order and throws NullPointerException naming the first one missing.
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

import java.util.Objects;

public final class ViewContactImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View contactImageBackgroundGray;

  @NonNull
  public final View contactImageBackgroundWhite;

  @NonNull
  public final ImageView contactImageDefault;

  @NonNull
  public final ImageView contactImageUser;

  private ViewContactImageBinding(@NonNull View rootView,
      @NonNull View contactImageBackgroundGray, @NonNull View contactImageBackgroundWhite,
      @NonNull ImageView contactImageDefault, @NonNull ImageView contactImageUser) {
    this.rootView = rootView;
    this.contactImageBackgroundGray = contactImageBackgroundGray;
    this.contactImageBackgroundWhite = contactImageBackgroundWhite;
    this.contactImageDefault = contactImageDefault;
    this.contactImageUser = contactImageUser;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflation, because the layout's views
    // are attached into it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_contact_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewContactImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The gray background is checked first, so a layout missing several views reports
      // contact_image_background_gray before the others.
      id = R.id.contact_image_background_gray;
      View contactImageBackgroundGray = ViewBindings.findChildViewById(rootView, id);
      if (contactImageBackgroundGray == null) {
        break missingId;
      }

      id = R.id.contact_image_background_white;
      View contactImageBackgroundWhite = ViewBindings.findChildViewById(rootView, id);
      if (contactImageBackgroundWhite == null) {
        break missingId;
      }

      id = R.id.contact_image_default;
      ImageView contactImageDefault = ViewBindings.findChildViewById(rootView, id);
      if (contactImageDefault == null) {
        break missingId;
      }

      id = R.id.contact_image_user;
      ImageView contactImageUser = ViewBindings.findChildViewById(rootView, id);
      if (contactImageUser == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views.
      return new ViewContactImageBinding(rootView, contactImageBackgroundGray,
          contactImageBackgroundWhite, contactImageDefault, contactImageUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
