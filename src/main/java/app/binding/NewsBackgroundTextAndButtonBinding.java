/*
 * Holds typed references to the child views of a news item layout whose root is a
 * NewsBackgroundTextAndButtonView. The static bind method looks up each required child under the
 * given root and hands the loading indicator subtree to NewsLoadingIndicatorBinding.bind. Only
 * after that does it cast the root and build the instance, and the private constructor just stores
 * what bind found. Callers read getRoot and the public fields once bind has returned.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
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
  @NonNull
  private final NewsBackgroundTextAndButtonView rootView;

  @NonNull
  public final SecondaryButtonCompact button;

  @NonNull
  public final NewsCloseButtonView closeButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Body2TextView description;

  /**
   * Nested binding over the view with id
   * news_background_text_and_button_loading_indicator_background; that view's own loadingIndicator
   * field is reached through this object.
   */
  @NonNull
  public final NewsLoadingIndicatorBinding loadingIndicatorBinding;

  @NonNull
  public final CaptionTextView title;

  private NewsBackgroundTextAndButtonBinding(@NonNull NewsBackgroundTextAndButtonView rootView,
      @NonNull SecondaryButtonCompact button, @NonNull NewsCloseButtonView closeButton,
      @NonNull ConstraintLayout container, @NonNull Body2TextView description,
      @NonNull NewsLoadingIndicatorBinding loadingIndicatorBinding, @NonNull CaptionTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.closeButton = closeButton;
    this.container = container;
    this.description = description;
    this.loadingIndicatorBinding = loadingIndicatorBinding;
    this.title = title;
  }

  @Override
  @NonNull
  public NewsBackgroundTextAndButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsBackgroundTextAndButtonBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.news_background_text_and_button_button;
      SecondaryButtonCompact button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_close_button;
      NewsCloseButtonView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_description;
      Body2TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.news_background_text_and_button_loading_indicator_background;
      View loadingIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorBackground == null) {
        break missingId;
      }
      // No null check follows because the nested bind either returns a binding or throws its own
      // NullPointerException. A missing inner progress bar is therefore reported as
      // news_loading_indicator, not under one of this layout's ids.
      NewsLoadingIndicatorBinding loadingIndicatorBinding = NewsLoadingIndicatorBinding.bind(loadingIndicatorBackground);

      id = R.id.news_background_text_and_button_title;
      CaptionTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong class raises
      // ClassCastException rather than the missing-view message.
      return new NewsBackgroundTextAndButtonBinding((NewsBackgroundTextAndButtonView) rootView,
          button, closeButton, container, description, loadingIndicatorBinding, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
