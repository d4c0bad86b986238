/*
 * Binds the news_background_text_and_button layout, whose root is a
 * NewsBackgroundTextAndButtonView. The bound children are its button, close button, container,
 * description, title and loading overlay. inflate builds the tree and hands it to bind, which
 * resolves the children in a fixed order and throws on the first one it cannot find. The loading
 * overlay is an included layout, so it is wrapped in a NewsLoadingOverlayBinding and exposed as
 * that binding. After one successful bind, all six public fields are non-null and point into the
 * same view tree as getRoot.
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
import com.zallatia.dentapp.ui.news.NewsBackgroundTextAndButtonView;
import com.zallatia.dentapp.ui.news.NewsCloseButtonView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompact;

public final class NewsBackgroundTextAndButtonBinding implements ViewBinding {
  /**
   * Kept private and typed as the concrete root class, so getRoot is the only way to reach it.
   */
  @NonNull
  private final NewsBackgroundTextAndButtonView rootView;

  @NonNull
  public final SecondaryButtonCompact newsBackgroundTextAndButtonButton;

  @NonNull
  public final NewsCloseButtonView newsBackgroundTextAndButtonCloseButton;

  @NonNull
  public final ConstraintLayout newsBackgroundTextAndButtonContainer;

  @NonNull
  public final Body2TextView newsBackgroundTextAndButtonDescription;

  /**
   * A binding rather than a view: the overlay's children are read through this object's own fields
   * and root.
   */
  @NonNull
  public final NewsLoadingOverlayBinding newsBackgroundTextAndButtonLoadingIndicatorBackground;

  @NonNull
  public final CaptionTextView newsBackgroundTextAndButtonTitle;

  private NewsBackgroundTextAndButtonBinding(@NonNull NewsBackgroundTextAndButtonView rootView,
      @NonNull SecondaryButtonCompact newsBackgroundTextAndButtonButton,
      @NonNull NewsCloseButtonView newsBackgroundTextAndButtonCloseButton,
      @NonNull ConstraintLayout newsBackgroundTextAndButtonContainer,
      @NonNull Body2TextView newsBackgroundTextAndButtonDescription,
      @NonNull NewsLoadingOverlayBinding newsBackgroundTextAndButtonLoadingIndicatorBackground,
      @NonNull CaptionTextView newsBackgroundTextAndButtonTitle) {
    this.rootView = rootView;
    this.newsBackgroundTextAndButtonButton = newsBackgroundTextAndButtonButton;
    this.newsBackgroundTextAndButtonCloseButton = newsBackgroundTextAndButtonCloseButton;
    this.newsBackgroundTextAndButtonContainer = newsBackgroundTextAndButtonContainer;
    this.newsBackgroundTextAndButtonDescription = newsBackgroundTextAndButtonDescription;
    this.newsBackgroundTextAndButtonLoadingIndicatorBackground = newsBackgroundTextAndButtonLoadingIndicatorBackground;
    this.newsBackgroundTextAndButtonTitle = newsBackgroundTextAndButtonTitle;
  }

  @Override
  @NonNull
  public NewsBackgroundTextAndButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsBackgroundTextAndButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsBackgroundTextAndButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attaching stays under
    // attachToParent, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.news_background_text_and_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsBackgroundTextAndButtonBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id, used for the error below.
    int id;
    missingId: {
      // Children are checked in this order: button, close button, container, description, loading
      // overlay, title. That order decides the id named in the error when several are absent.
      id = R.id.news_background_text_and_button_button;
      SecondaryButtonCompact newsBackgroundTextAndButtonButton = ViewBindings.findChildViewById(rootView, id);
      if (newsBackgroundTextAndButtonButton == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_close_button;
      NewsCloseButtonView newsBackgroundTextAndButtonCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (newsBackgroundTextAndButtonCloseButton == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_container;
      ConstraintLayout newsBackgroundTextAndButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsBackgroundTextAndButtonContainer == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_description;
      Body2TextView newsBackgroundTextAndButtonDescription = ViewBindings.findChildViewById(rootView, id);
      if (newsBackgroundTextAndButtonDescription == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_loading_indicator_background;
      // Looked up as a plain View because it is handed straight to the overlay binding below.
      View newsBackgroundTextAndButtonLoadingIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (newsBackgroundTextAndButtonLoadingIndicatorBackground == null) {
        break missingId;
      }
      // The overlay is bound before the title lookup, so this runs even when the title is absent
      // and the method then throws.
      NewsLoadingOverlayBinding binding_newsBackgroundTextAndButtonLoadingIndicatorBackground = NewsLoadingOverlayBinding.bind(newsBackgroundTextAndButtonLoadingIndicatorBackground);

      id = R.id.news_background_text_and_button_title;
      CaptionTextView newsBackgroundTextAndButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsBackgroundTextAndButtonTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast fails with ClassCastException if the
      // root is not a NewsBackgroundTextAndButtonView.
      return new NewsBackgroundTextAndButtonBinding((NewsBackgroundTextAndButtonView) rootView,
          newsBackgroundTextAndButtonButton, newsBackgroundTextAndButtonCloseButton,
          newsBackgroundTextAndButtonContainer, newsBackgroundTextAndButtonDescription,
          binding_newsBackgroundTextAndButtonLoadingIndicatorBackground,
          newsBackgroundTextAndButtonTitle);
    }
    // If the title is absent, id still equals R.id.news_background_text_and_button_title here, so
    // the message is the fixed prefix followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
