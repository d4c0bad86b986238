/*
 * Wraps the key-visual view tree so callers reach its nine children through typed final fields
 * instead of repeated lookups; one of the nine is exposed as a nested ButtonSheetViewBinding
 * rather than a view. Both inflate overloads end in bind. bind resolves every child by id under
 * the root and either builds the holder through the private constructor or throws a
 * NullPointerException naming the first id it could not find. The root must be a KeyVisualView,
 * because bind casts it to that type before construction. The fields are assigned once, so the
 * holder stays tied to the views it was bound to.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.signin.KeyVisualView;
import com.zallatia.dentuicore.ui.views.BottomCropImageView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;

public final class ViewKeyVisualBinding implements ViewBinding {
  /**
   * Typed as KeyVisualView so getRoot can return that subtype without a cast at the call site.
   */
  @NonNull
  private final KeyVisualView rootView;

  /**
   * Not a view but the nested binding built from the child found under key_visual_button_sheet, so
   * that child's own views are reached through it.
   */
  @NonNull
  public final ButtonSheetViewBinding keyVisualButtonSheet;

  @NonNull
  public final FrameLayout keyVisualFooterContainer;

  @NonNull
  public final ConstraintLayout keyVisualImageContainer;

  @NonNull
  public final ImageView keyVisualOverlayGradientBottom;

  @NonNull
  public final ImageView keyVisualOverlayGradientTop;

  @NonNull
  public final Body2TextView keyVisualSubtitleTextView;

  @NonNull
  public final Headline1TextView keyVisualTitleTextView;

  @NonNull
  public final BottomCropImageView keyVisualTopImage;

  @NonNull
  public final ImageButton onboardingPlayButton;

  private ViewKeyVisualBinding(@NonNull KeyVisualView rootView,
      @NonNull ButtonSheetViewBinding keyVisualButtonSheet,
      @NonNull FrameLayout keyVisualFooterContainer,
      @NonNull ConstraintLayout keyVisualImageContainer,
      @NonNull ImageView keyVisualOverlayGradientBottom,
      @NonNull ImageView keyVisualOverlayGradientTop,
      @NonNull Body2TextView keyVisualSubtitleTextView,
      @NonNull Headline1TextView keyVisualTitleTextView,
      @NonNull BottomCropImageView keyVisualTopImage,
      @NonNull ImageButton onboardingPlayButton) {
    this.rootView = rootView;
    this.keyVisualButtonSheet = keyVisualButtonSheet;
    this.keyVisualFooterContainer = keyVisualFooterContainer;
    this.keyVisualImageContainer = keyVisualImageContainer;
    this.keyVisualOverlayGradientBottom = keyVisualOverlayGradientBottom;
    this.keyVisualOverlayGradientTop = keyVisualOverlayGradientTop;
    this.keyVisualSubtitleTextView = keyVisualSubtitleTextView;
    this.keyVisualTitleTextView = keyVisualTitleTextView;
    this.keyVisualTopImage = keyVisualTopImage;
    this.onboardingPlayButton = onboardingPlayButton;
  }

  /**
   * Narrows the ViewBinding return type to KeyVisualView and returns the same instance that bind
   * received.
   */
  @Override
  @NonNull
  public KeyVisualView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is neither attached nor given layout params
   * generated against a parent.
   */
  @NonNull
  public static ViewKeyVisualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is passed to inflate only so the root's layout params are generated against it, with
   * attachToRoot false; attaching happens afterwards through addView when attachToParent is true.
   * Passing attachToParent true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static ViewKeyVisualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_key_visual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeyVisualBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup skip the rest with one break, leaving id at the
    // last id tried. For example, if key_visual_image_container is absent, the first two lookups
    // succeed, id stays at R.id.key_visual_image_container, and the exception names that resource.
    missingId: {
      id = R.id.key_visual_button_sheet;
      View keyVisualButtonSheet = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualButtonSheet == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups, so any failure while
      // binding the sheet surfaces before the other children are checked.
      ButtonSheetViewBinding binding_keyVisualButtonSheet = ButtonSheetViewBinding.bind(keyVisualButtonSheet);

      id = R.id.key_visual_footer_container;
      FrameLayout keyVisualFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualFooterContainer == null) {
        break missingId;
      }

      id = R.id.key_visual_image_container;
      ConstraintLayout keyVisualImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualImageContainer == null) {
        break missingId;
      }

      id = R.id.key_visual_overlay_gradient_bottom;
      ImageView keyVisualOverlayGradientBottom = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualOverlayGradientBottom == null) {
        break missingId;
      }

      id = R.id.key_visual_overlay_gradient_top;
      ImageView keyVisualOverlayGradientTop = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualOverlayGradientTop == null) {
        break missingId;
      }

      id = R.id.key_visual_subtitle_text_view;
      Body2TextView keyVisualSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.key_visual_title_text_view;
      Headline1TextView keyVisualTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualTitleTextView == null) {
        break missingId;
      }

      id = R.id.key_visual_top_image;
      BottomCropImageView keyVisualTopImage = ViewBindings.findChildViewById(rootView, id);
      if (keyVisualTopImage == null) {
        break missingId;
      }

      id = R.id.onboarding_play_button;
      ImageButton onboardingPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPlayButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a KeyVisualView, even if every
      // child was found.
      return new ViewKeyVisualBinding((KeyVisualView) rootView, binding_keyVisualButtonSheet,
          keyVisualFooterContainer, keyVisualImageContainer, keyVisualOverlayGradientBottom,
          keyVisualOverlayGradientTop, keyVisualSubtitleTextView, keyVisualTitleTextView,
          keyVisualTopImage, onboardingPlayButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
