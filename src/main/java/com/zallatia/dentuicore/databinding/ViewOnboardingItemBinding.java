/*
 * Binds an onboarding card whose root is an OnboardingItemView and exposes its container, title,
 * description, image, image background and scroll view as typed fields. The inflate overloads
 * create a standalone root, add it to a parent only on request, and pass it to bind. bind looks up
 * all six children in a fixed order and either builds the holder or throws a NullPointerException
 * naming the first missing id. Title and description share the DentTextView type, so only their
 * ids tell them apart.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.onboarding.OnboardingItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewOnboardingItemBinding implements ViewBinding {
  /**
   * Kept as OnboardingItemView so getRoot returns that subtype; the cast in bind enforces this
   * type.
   */
  @NonNull
  private final OnboardingItemView rootView;

  @NonNull
  public final LinearLayout onboardingCardContainer;

  @NonNull
  public final DentTextView onboardingCardDescription;

  @NonNull
  public final ImageView onboardingCardImage;

  /**
   * A plain View, matched only by its id, with no more specific type required of it.
   */
  @NonNull
  public final View onboardingCardImageBackground;

  @NonNull
  public final ScrollView onboardingCardScrollView;

  @NonNull
  public final DentTextView onboardingCardTitle;

  private ViewOnboardingItemBinding(@NonNull OnboardingItemView rootView,
      @NonNull LinearLayout onboardingCardContainer,
      @NonNull DentTextView onboardingCardDescription, @NonNull ImageView onboardingCardImage,
      @NonNull View onboardingCardImageBackground, @NonNull ScrollView onboardingCardScrollView,
      @NonNull DentTextView onboardingCardTitle) {
    this.rootView = rootView;
    this.onboardingCardContainer = onboardingCardContainer;
    this.onboardingCardDescription = onboardingCardDescription;
    this.onboardingCardImage = onboardingCardImage;
    this.onboardingCardImageBackground = onboardingCardImageBackground;
    this.onboardingCardScrollView = onboardingCardScrollView;
    this.onboardingCardTitle = onboardingCardTitle;
  }

  @Override
  @NonNull
  public OnboardingItemView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is neither attached nor given layout params
   * generated against a parent.
   */
  @NonNull
  public static ViewOnboardingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate runs with attachToRoot false so the returned view is the layout root, not the parent,
   * and addView does the attaching. Passing attachToParent true with a null parent throws at
   * addView.
   */
  @NonNull
  public static ViewOnboardingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_onboarding_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.onboarding_card_container;
      LinearLayout onboardingCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_card_description;
      DentTextView onboardingCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardDescription == null) {
        break missingId;
      }

      id = R.id.onboarding_card_image;
      ImageView onboardingCardImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardImage == null) {
        break missingId;
      }

      id = R.id.onboarding_card_image_background;
      View onboardingCardImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardImageBackground == null) {
        break missingId;
      }

      id = R.id.onboarding_card_scrollView;
      ScrollView onboardingCardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardScrollView == null) {
        break missingId;
      }

      id = R.id.onboarding_card_title;
      DentTextView onboardingCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is a different view type, even though
      // all six children were found.
      return new ViewOnboardingItemBinding((OnboardingItemView) rootView, onboardingCardContainer,
          onboardingCardDescription, onboardingCardImage, onboardingCardImageBackground,
          onboardingCardScrollView, onboardingCardTitle);
    }
    // If, say, onboarding_card_image is absent, the container and description are found first, id
    // stays at R.id.onboarding_card_image, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
