/*
 * Binds the hang-up control of the number pad, a BaseButton used as its background and an icon
 * ImageView, after the layout is inflated into a caller-supplied parent. inflate attaches the
 * content to the parent and then binds the parent, so the parent is the root and both views are
 * found beneath it.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.BaseButton;

public final class ViewNumPadHangUpButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as BaseButton, so bind's lookup returns the view with that type; a child of another type
   * under this id fails when it is assigned in bind.
   */
  @NonNull
  public final BaseButton numPadHangUpBackgroundView;

  @NonNull
  public final ImageView numPadHangUpIconImageView;

  private ViewNumPadHangUpButtonBinding(@NonNull View rootView,
      @NonNull BaseButton numPadHangUpBackgroundView,
      @NonNull ImageView numPadHangUpIconImageView) {
    this.rootView = rootView;
    this.numPadHangUpBackgroundView = numPadHangUpBackgroundView;
    this.numPadHangUpIconImageView = numPadHangUpIconImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumPadHangUpButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, because the content is attached straight to parent and parent is what
    // gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_num_pad_hang_up_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNumPadHangUpButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The background is looked up before the icon, so if both are missing the message names the
    // background id.
    missingId: {
      id = R.id.num_pad_hang_up_background_view;
      BaseButton numPadHangUpBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (numPadHangUpBackgroundView == null) {
        break missingId;
      }

      id = R.id.num_pad_hang_up_icon_image_view;
      ImageView numPadHangUpIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (numPadHangUpIconImageView == null) {
        break missingId;
      }

      return new ViewNumPadHangUpButtonBinding(rootView, numPadHangUpBackgroundView,
          numPadHangUpIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
