/*
 * Wraps an inflated news_captioned_image layout, whose root must be a NewsCaptionedImageView, and
 * holds direct references to its gradient, close button, container, image, title and loading
 * overlay. Both inflate overloads end in bind, which looks up each child once, in a fixed order,
 * and either builds the binding or throws on the first id it cannot find. The overlay child is
 * wrapped in its own NewsLoadingOverlayBinding, so its progress bar is reached through this
 * binding. Instances come only from bind, so every public field is set and final.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.news.NewsCaptionedImageView;
import com.zallatia.dentapp.ui.news.NewsCloseButtonView;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NewsCaptionedImageBinding implements ViewBinding {
  @NonNull
  private final NewsCaptionedImageView rootView;

  @NonNull
  public final View newsCaptionedImageBackgroundGradient;

  @NonNull
  public final NewsCloseButtonView newsCaptionedImageCloseButton;

  @NonNull
  public final ConstraintLayout newsCaptionedImageContainer;

  @NonNull
  public final ImageViewWithUrl newsCaptionedImageImage;

  @NonNull
  public final NewsLoadingOverlayBinding newsCaptionedImageLoadingIndicatorBackground;

  @NonNull
  public final DentTextView newsCaptionedImageTitle;

  /**
   * Private, so bind is the only way in, and it passes views only after every lookup has returned
   * non-null.
   */
  private NewsCaptionedImageBinding(@NonNull NewsCaptionedImageView rootView,
      @NonNull View newsCaptionedImageBackgroundGradient,
      @NonNull NewsCloseButtonView newsCaptionedImageCloseButton,
      @NonNull ConstraintLayout newsCaptionedImageContainer,
      @NonNull ImageViewWithUrl newsCaptionedImageImage,
      @NonNull NewsLoadingOverlayBinding newsCaptionedImageLoadingIndicatorBackground,
      @NonNull DentTextView newsCaptionedImageTitle) {
    this.rootView = rootView;
    this.newsCaptionedImageBackgroundGradient = newsCaptionedImageBackgroundGradient;
    this.newsCaptionedImageCloseButton = newsCaptionedImageCloseButton;
    this.newsCaptionedImageContainer = newsCaptionedImageContainer;
    this.newsCaptionedImageImage = newsCaptionedImageImage;
    this.newsCaptionedImageLoadingIndicatorBackground = newsCaptionedImageLoadingIndicatorBackground;
    this.newsCaptionedImageTitle = newsCaptionedImageTitle;
  }

  @Override
  @NonNull
  public NewsCaptionedImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCaptionedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCaptionedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // parent, while attaching is left to the next step; with attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.news_captioned_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCaptionedImageBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.news_captioned_image_background_gradient;
      // findChildViewById searches below rootView; the first null result ends the search, so later
      // children go unchecked and only that one id is named.
      View newsCaptionedImageBackgroundGradient = ViewBindings.findChildViewById(rootView, id);
      if (newsCaptionedImageBackgroundGradient == null) {
        break missingId;
      }

      id = R.id.news_captioned_image_close_button;
      NewsCloseButtonView newsCaptionedImageCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (newsCaptionedImageCloseButton == null) {
        break missingId;
      }

      id = R.id.news_captioned_image_container;
      ConstraintLayout newsCaptionedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsCaptionedImageContainer == null) {
        break missingId;
      }

      id = R.id.news_captioned_image_image;
      ImageViewWithUrl newsCaptionedImageImage = ViewBindings.findChildViewById(rootView, id);
      if (newsCaptionedImageImage == null) {
        break missingId;
      }

      id = R.id.news_captioned_image_loading_indicator_background;
      View newsLoadingIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (newsLoadingIndicatorBackground == null) {
        break missingId;
      }
      // Binding the overlay here means a missing news_loading_indicator inside it throws from
      // NewsLoadingOverlayBinding.bind before the title lookup runs; the overlay view must also be
      // a ConstraintLayout.
      NewsLoadingOverlayBinding newsCaptionedImageLoadingIndicatorBackground = NewsLoadingOverlayBinding.bind(newsLoadingIndicatorBackground);

      id = R.id.news_captioned_image_title;
      DentTextView newsCaptionedImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsCaptionedImageTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NewsCaptionedImageView; any other root type
      // throws ClassCastException instead of the missing-view error.
      return new NewsCaptionedImageBinding((NewsCaptionedImageView) rootView,
          newsCaptionedImageBackgroundGradient, newsCaptionedImageCloseButton,
          newsCaptionedImageContainer, newsCaptionedImageImage,
          newsCaptionedImageLoadingIndicatorBackground, newsCaptionedImageTitle);
    }
    // id holds the last lookup tried; with no title view, for example, the message ends in a name
    // like com.zallatia.dentapp:id/news_captioned_image_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
