/*
 * Gives typed access to the icon and content text views of the bullet-point layout. inflate places
 * the layout's views inside the given parent and binds that parent as root. bind finds the content
 * view first, then the icon, and throws NullPointerException naming the first one missing.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline3TextView;

import java.util.Objects;

public final class ViewBulletPointTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Body2TextView contentTextView;

  @NonNull
  public final Headline3TextView iconTextView;

  private ViewBulletPointTextBinding(@NonNull View rootView,
      @NonNull Body2TextView contentTextView, @NonNull Headline3TextView iconTextView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.iconTextView = iconTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBulletPointTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here because the inflated views are attached into it and bind
    // needs it as the view to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_bullet_point_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBulletPointTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: if both views are missing, the message names
      // content_text_view.
      id = R.id.content_text_view;
      Body2TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.icon_text_view;
      Headline3TextView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      return new ViewBulletPointTextBinding(rootView, contentTextView, iconTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
