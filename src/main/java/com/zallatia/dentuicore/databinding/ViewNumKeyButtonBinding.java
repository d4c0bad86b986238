/*
 * Gives typed access to the three child views of a single numeric key: a background view, a
 * caption subtitle and a title, all added into a caller-supplied parent. inflate attaches the
 * layout to that parent and then binds the parent, so getRoot returns the parent rather than a
 * freshly inflated view. bind can also be called on its own for a parent that already holds these
 * children.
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
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

public final class ViewNumKeyButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods from this field.
   */
  @NonNull
  public final View numKeyBackgroundView;

  @NonNull
  public final CaptionTextView numKeySubtitleTextView;

  @NonNull
  public final Title1TextView numKeyTitleTextView;

  private ViewNumKeyButtonBinding(@NonNull View rootView, @NonNull View numKeyBackgroundView,
      @NonNull CaptionTextView numKeySubtitleTextView,
      @NonNull Title1TextView numKeyTitleTextView) {
    this.rootView = rootView;
    this.numKeyBackgroundView = numKeyBackgroundView;
    this.numKeySubtitleTextView = numKeySubtitleTextView;
    this.numKeyTitleTextView = numKeyTitleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumKeyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the content is attached straight to parent; a null parent stops
    // the call before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_num_key_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNumKeyButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order background, subtitle, title. If only the title is missing, id ends
    // at R.id.num_key_title_text_view and the message names that resource.
    missingId: {
      id = R.id.num_key_background_view;
      View numKeyBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (numKeyBackgroundView == null) {
        break missingId;
      }

      id = R.id.num_key_subtitle_text_view;
      CaptionTextView numKeySubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (numKeySubtitleTextView == null) {
        break missingId;
      }

      id = R.id.num_key_title_text_view;
      Title1TextView numKeyTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (numKeyTitleTextView == null) {
        break missingId;
      }

      return new ViewNumKeyButtonBinding(rootView, numKeyBackgroundView, numKeySubtitleTextView,
          numKeyTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
