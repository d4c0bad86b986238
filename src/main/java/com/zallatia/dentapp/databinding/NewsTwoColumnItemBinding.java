/*
 * Wraps an inflated news_two_column_item layout, whose root must be a NewsTwoColumnView, and holds
 * references to its close button, container, hint, image and title plus two nested bindings. Both
 * inflate overloads end in bind, which checks children one at a time in a fixed order and throws
 * on the first absent id. The button child is wrapped by ButtonRedChevronEndBinding and the
 * overlay child by NewsLoadingOverlayBinding, each bound as soon as it is found. Only bind
 * constructs instances, so every public field is non-null and final.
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
import com.zallatia.dentapp.ui.news.NewsTwoColumnView;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.databinding.ButtonRedChevronEndBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NewsTwoColumnItemBinding implements ViewBinding {
  @NonNull
  private final NewsTwoColumnView rootView;

  /**
   * Nested binding rather than a bare view, so the button's own children are reached through it.
   */
  @NonNull
  public final ButtonRedChevronEndBinding newsTwoColumnButton;

  @NonNull
  public final NewsCloseButtonView newsTwoColumnCloseButton;

  @NonNull
  public final ConstraintLayout newsTwoColumnContainer;

  @NonNull
  public final DentTextView newsTwoColumnHint;

  @NonNull
  public final ImageViewWithUrl newsTwoColumnImage;

  @NonNull
  public final NewsLoadingOverlayBinding newsTwoColumnLoadingIndicatorBackground;

  @NonNull
  public final DentTextView newsTwoColumnTitle;

  /**
   * Private; bind passes only views its lookups have found and the two nested bindings it has
   * already built.
   */
  private NewsTwoColumnItemBinding(@NonNull NewsTwoColumnView rootView,
      @NonNull ButtonRedChevronEndBinding newsTwoColumnButton,
      @NonNull NewsCloseButtonView newsTwoColumnCloseButton,
      @NonNull ConstraintLayout newsTwoColumnContainer, @NonNull DentTextView newsTwoColumnHint,
      @NonNull ImageViewWithUrl newsTwoColumnImage,
      @NonNull NewsLoadingOverlayBinding newsTwoColumnLoadingIndicatorBackground,
      @NonNull DentTextView newsTwoColumnTitle) {
    this.rootView = rootView;
    this.newsTwoColumnButton = newsTwoColumnButton;
    this.newsTwoColumnCloseButton = newsTwoColumnCloseButton;
    this.newsTwoColumnContainer = newsTwoColumnContainer;
    this.newsTwoColumnHint = newsTwoColumnHint;
    this.newsTwoColumnImage = newsTwoColumnImage;
    this.newsTwoColumnLoadingIndicatorBackground = newsTwoColumnLoadingIndicatorBackground;
    this.newsTwoColumnTitle = newsTwoColumnTitle;
  }

  @Override
  @NonNull
  public NewsTwoColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTwoColumnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsTwoColumnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; with
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.news_two_column_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTwoColumnItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.news_two_column_button;
      // The button is checked first; lookups search below rootView, and the first null stops the
      // block, so later children go unchecked.
      View newsTwoColumnButton = ViewBindings.findChildViewById(rootView, id);
      if (newsTwoColumnButton == null) {
        break missingId;
      }
      // Bound before the close button lookup, so an exception from ButtonRedChevronEndBinding.bind
      // surfaces ahead of any missing-id error for later children.
      ButtonRedChevronEndBinding newsTwoColumnButtonBinding = ButtonRedChevronEndBinding.bind(newsTwoColumnButton);

      id = R.id.news_two_column_close_button;
      NewsCloseButtonView newsTwoColumnCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (newsTwoColumnCloseButton == null) {
        break missingId;
      }

      id = R.id.news_two_column_container;
      ConstraintLayout newsTwoColumnContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsTwoColumnContainer == null) {
        break missingId;
      }

      id = R.id.news_two_column_hint;
      DentTextView newsTwoColumnHint = ViewBindings.findChildViewById(rootView, id);
      if (newsTwoColumnHint == null) {
        break missingId;
      }

      id = R.id.news_two_column_image;
      ImageViewWithUrl newsTwoColumnImage = ViewBindings.findChildViewById(rootView, id);
      if (newsTwoColumnImage == null) {
        break missingId;
      }

      id = R.id.news_two_column_loading_indicator_background;
      View newsLoadingIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (newsLoadingIndicatorBackground == null) {
        break missingId;
      }
      // An overlay missing its progress bar throws from NewsLoadingOverlayBinding.bind, before the
      // title lookup runs.
      NewsLoadingOverlayBinding newsTwoColumnLoadingIndicatorBackground = NewsLoadingOverlayBinding.bind(newsLoadingIndicatorBackground);

      id = R.id.news_two_column_title;
      DentTextView newsTwoColumnTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTwoColumnTitle == null) {
        break missingId;
      }

      // The cast requires a NewsTwoColumnView root; another root type throws ClassCastException
      // instead of the missing-view error.
      return new NewsTwoColumnItemBinding((NewsTwoColumnView) rootView, newsTwoColumnButtonBinding,
          newsTwoColumnCloseButton, newsTwoColumnContainer, newsTwoColumnHint, newsTwoColumnImage,
          newsTwoColumnLoadingIndicatorBackground, newsTwoColumnTitle);
    }
    // id is the lookup that failed; with no hint, for example, the message ends in a name like
    // com.zallatia.dentapp:id/news_two_column_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
