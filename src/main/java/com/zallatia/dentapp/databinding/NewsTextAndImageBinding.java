/*
 * Wraps an inflated news_text_and_image layout, whose root must be a NewsTextAndImageView, and
 * holds references to its close button, container, hint, image, title and loading overlay. Both
 * inflate overloads end in bind, which checks the children one at a time in a fixed order and
 * throws on the first absent id. The overlay child is bound straight away through
 * NewsLoadingOverlayBinding, so its progress bar is reached through this binding. Because only
 * bind constructs instances, every public field is non-null and final.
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
import com.zallatia.dentapp.ui.news.NewsCloseButtonView;
import com.zallatia.dentapp.ui.news.NewsTextAndImageView;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NewsTextAndImageBinding implements ViewBinding {
  @NonNull
  private final NewsTextAndImageView rootView;

  @NonNull
  public final NewsCloseButtonView newsTextAndImageCloseButton;

  @NonNull
  public final ConstraintLayout newsTextAndImageContainer;

  @NonNull
  public final DentTextView newsTextAndImageHint;

  @NonNull
  public final ImageViewWithUrl newsTextAndImageImage;

  @NonNull
  public final NewsLoadingOverlayBinding newsTextAndImageLoadingIndicatorBackground;

  @NonNull
  public final DentTextView newsTextAndImageTitle;

  /**
   * Private; bind supplies only views that its lookups have already found.
   */
  private NewsTextAndImageBinding(@NonNull NewsTextAndImageView rootView,
      @NonNull NewsCloseButtonView newsTextAndImageCloseButton,
      @NonNull ConstraintLayout newsTextAndImageContainer,
      @NonNull DentTextView newsTextAndImageHint, @NonNull ImageViewWithUrl newsTextAndImageImage,
      @NonNull NewsLoadingOverlayBinding newsTextAndImageLoadingIndicatorBackground,
      @NonNull DentTextView newsTextAndImageTitle) {
    this.rootView = rootView;
    this.newsTextAndImageCloseButton = newsTextAndImageCloseButton;
    this.newsTextAndImageContainer = newsTextAndImageContainer;
    this.newsTextAndImageHint = newsTextAndImageHint;
    this.newsTextAndImageImage = newsTextAndImageImage;
    this.newsTextAndImageLoadingIndicatorBackground = newsTextAndImageLoadingIndicatorBackground;
    this.newsTextAndImageTitle = newsTextAndImageTitle;
  }

  @Override
  @NonNull
  public NewsTextAndImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTextAndImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsTextAndImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent;
    // with attachToParent true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.news_text_and_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTextAndImageBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.news_text_and_image_close_button;
      // Each lookup searches below rootView; the first null stops the block, so a layout lacking
      // both hint and title reports only the hint.
      NewsCloseButtonView newsTextAndImageCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (newsTextAndImageCloseButton == null) {
        break missingId;
      }

      id = R.id.news_text_and_image_container;
      ConstraintLayout newsTextAndImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsTextAndImageContainer == null) {
        break missingId;
      }

      id = R.id.news_text_and_image_hint;
      DentTextView newsTextAndImageHint = ViewBindings.findChildViewById(rootView, id);
      if (newsTextAndImageHint == null) {
        break missingId;
      }

      id = R.id.news_text_and_image_image;
      ImageViewWithUrl newsTextAndImageImage = ViewBindings.findChildViewById(rootView, id);
      if (newsTextAndImageImage == null) {
        break missingId;
      }

      id = R.id.news_text_and_image_loading_indicator_background;
      View newsLoadingIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (newsLoadingIndicatorBackground == null) {
        break missingId;
      }
      // Any failure inside the overlay, such as a missing progress bar, is thrown from
      // NewsLoadingOverlayBinding.bind before the title is looked up.
      NewsLoadingOverlayBinding newsTextAndImageLoadingIndicatorBackground = NewsLoadingOverlayBinding.bind(newsLoadingIndicatorBackground);

      id = R.id.news_text_and_image_title;
      DentTextView newsTextAndImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTextAndImageTitle == null) {
        break missingId;
      }

      // The cast requires a NewsTextAndImageView root; another root type fails with
      // ClassCastException, not the missing-view error.
      return new NewsTextAndImageBinding((NewsTextAndImageView) rootView,
          newsTextAndImageCloseButton, newsTextAndImageContainer, newsTextAndImageHint,
          newsTextAndImageImage, newsTextAndImageLoadingIndicatorBackground, newsTextAndImageTitle);
    }
    // id is the lookup that failed; with no container, for example, the message ends in a name
    // like com.zallatia.dentapp:id/news_text_and_image_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
