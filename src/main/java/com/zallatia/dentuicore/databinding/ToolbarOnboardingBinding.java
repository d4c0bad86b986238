/*
 * Binds the onboarding toolbar layout, exposing a back icon and a title image. Its one inflate
 * overload requires a parent, inflates the layout straight into that parent and then binds the
 * parent itself. As a result, getRoot returns the caller's ViewGroup, not a view created by the
 * layout.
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

public final class ToolbarOnboardingBinding implements ViewBinding {
  /**
   * Typed as plain View because bind stores the view it receives without casting. After inflate,
   * this is the parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView onboardingToolbarBackIcon;

  @NonNull
  public final ImageView onboardingToolbarTitleImage;

  private ToolbarOnboardingBinding(@NonNull View rootView,
      @NonNull ImageView onboardingToolbarBackIcon,
      @NonNull ImageView onboardingToolbarTitleImage) {
    this.rootView = rootView;
    this.onboardingToolbarBackIcon = onboardingToolbarBackIcon;
    this.onboardingToolbarTitleImage = onboardingToolbarTitleImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's content to parent, so the images are found
    // under parent. That is why parent, not the returned view, is bound.
    inflater.inflate(R.layout.toolbar_onboarding, parent);
    return bind(parent);
  }

  @NonNull
  public static ToolbarOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.onboarding_toolbar_back_icon;
      ImageView onboardingToolbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (onboardingToolbarBackIcon == null) {
        break missingId;
      }

      id = R.id.onboarding_toolbar_title_image;
      ImageView onboardingToolbarTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingToolbarTitleImage == null) {
        break missingId;
      }

      return new ToolbarOnboardingBinding(rootView, onboardingToolbarBackIcon,
          onboardingToolbarTitleImage);
    }
    // If the back icon is missing, the message names onboarding_toolbar_back_icon even when the
    // title image is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
