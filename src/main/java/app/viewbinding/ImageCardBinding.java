/*
 * Binds an image card layout to eleven typed fields through bind only, with no inflate helper, so
 * the caller must already hold an inflated view tree. bind checks the ids in a fixed order, from
 * card_image to card_body, and stops at the first one it cannot find. The card is built only when
 * all eleven are present, and the root is kept as a plain View with no cast.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

@SuppressWarnings("all")
public final class ImageCardBinding implements ViewBinding {
  /**
   * The view passed to bind, kept unchanged and returned by getRoot; every field below is found
   * beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final CaptionTextView captionView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final CaptionTextView subCaptionView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final CardView cardView;

  /**
   * Distinct from imageView: this one is the ImageViewWithUrl found under card_url_image, while
   * imageView comes from card_image.
   */
  @NonNull
  public final ImageViewWithUrl imageUrlView;

  @NonNull
  public final Body1TextView bodyView;

  private ImageCardBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView badgeIcon, @NonNull CaptionTextView captionView,
      @NonNull ImageView thumbnail, @NonNull CaptionTextView subCaptionView,
      @NonNull ImageView chevron, @NonNull CardView cardView,
      @NonNull ImageViewWithUrl imageUrlView, @NonNull Body1TextView bodyView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.badgeIcon = badgeIcon;
    this.captionView = captionView;
    this.thumbnail = thumbnail;
    this.subCaptionView = subCaptionView;
    this.chevron = chevron;
    this.cardView = cardView;
    this.imageUrlView = imageUrlView;
    this.bodyView = bodyView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Calling bind twice on the same tree gives two bindings that refer to the same view objects,
   * since each run only looks views up and creates none.
   */
  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.card_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.card_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.card_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.card_badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.card_caption;
      // captionView and subCaptionView share the class CaptionTextView, so only their ids,
      // card_caption and card_sub_caption, keep them apart.
      CaptionTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.card_thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.card_sub_caption;
      CaptionTextView subCaptionView = ViewBindings.findChildViewById(rootView, id);
      if (subCaptionView == null) {
        break missingId;
      }

      id = R.id.card_chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.cardView;
      // Found by id like the others, so a CardView nested anywhere under rootView satisfies this
      // lookup, whether or not it wraps the views found above.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.card_url_image;
      ImageViewWithUrl imageUrlView = ViewBindings.findChildViewById(rootView, id);
      if (imageUrlView == null) {
        break missingId;
      }

      id = R.id.card_body;
      Body1TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      return new ImageCardBinding(rootView, imageView, progressBar, contentLayout,
          badgeIcon, captionView, thumbnail, subCaptionView, chevron, cardView, imageUrlView,
          bodyView);
    }
    // Example: if the first seven views are found but card_chevron is absent, id still holds
    // R.id.card_chevron here and the message names it; the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
