/*
 * Binds a key visual screen whose root is a KeyVisualView. bind starts with a nested
 * ContentBinding built from the key_visual_content subview, then looks up eight more views by id.
 * Each missing view ends the labeled block so the exception names it; when all are found, rootView
 * is cast to KeyVisualView and every field is filled.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.signin.KeyVisualView;
import com.zallatia.dentuicore.ui.views.BottomCropImageView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;

@SuppressWarnings("all")
public final class KeyVisualBinding implements ViewBinding {
  @NonNull
  private final KeyVisualView rootView;

  /**
   * Holds its own typed fields from the key_visual_content subtree; getRoot of this binding
   * returns the KeyVisualView, not that subview.
   */
  @NonNull
  public final ContentBinding headerBinding;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final Body2TextView bodyView;

  @NonNull
  public final Headline1TextView titleView;

  @NonNull
  public final BottomCropImageView cropImageView;

  @NonNull
  public final ImageButton closeButton;

  private KeyVisualBinding(@NonNull KeyVisualView rootView,
      @NonNull ContentBinding headerBinding, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
      @NonNull ImageView backgroundView, @NonNull Body2TextView bodyView,
      @NonNull Headline1TextView titleView, @NonNull BottomCropImageView cropImageView,
      @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.frame = frame;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.backgroundView = backgroundView;
    this.bodyView = bodyView;
    this.titleView = titleView;
    this.cropImageView = cropImageView;
    this.closeButton = closeButton;
  }

  /**
   * The narrowed return type lets callers reach KeyVisualView methods without a cast.
   */
  @Override
  @NonNull
  public KeyVisualView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyVisualBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.key_visual_content;
      // Taken as a plain View because it is only passed on to ContentBinding.bind and is not
      // stored itself.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // Runs before the remaining eight lookups, so anything it throws leaves this method before
      // the frame, images or close button are checked.
      ContentBinding headerBinding = ContentBinding.bind(headerView);

      id = R.id.key_visual_frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.key_visual_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.key_visual_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.key_visual_background;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.key_visual_body;
      Body2TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.key_visual_title;
      Headline1TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.key_visual_crop_image;
      BottomCropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root that is not a KeyVisualView but holds all the
      // children fails here with ClassCastException rather than with the missing-view message.
      return new KeyVisualBinding((KeyVisualView) rootView, headerBinding, frame,
          contentLayout, imageView, backgroundView, bodyView, titleView, cropImageView,
          closeButton);
    }
    // id is read here only after a break, so it holds the id of the lookup that returned null,
    // such as R.id.close_button when only the last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
