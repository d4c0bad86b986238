/*
 * Binds the seven required views of a layout with a headline, body text, an image, a frame, a
 * content container and two buttons, one primary and one red text button. bind finds each by id in
 * a fixed order and throws at the first missing one. The root stays a plain View, so no root cast
 * is made.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;
import com.zallatia.dentuicore.ui.views.style.RedTextButton;

public final class PrimaryActionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Body2TextView bodyText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Headline1TextView headlineText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PrimaryButtonLarge primaryButton;

  @NonNull
  public final RedTextButton redButton;

  /**
   * Parameters come in the order of the lookups, body text first and headline last; each field is
   * set from its matching parameter.
   */
  private PrimaryActionBinding(@NonNull View rootView, @NonNull Body2TextView bodyText,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
      @NonNull FrameLayout frameLayout, @NonNull PrimaryButtonLarge primaryButton,
      @NonNull RedTextButton redButton, @NonNull Headline1TextView headlineText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.primaryButton = primaryButton;
    this.redButton = redButton;
    this.headlineText = headlineText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimaryActionBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup; when a lookup fails, the break leaves it pointing at
    // that id for the error message.
    int id;
    missingId: {
      // Body text is looked up before the headline, so if both are missing the message names
      // action_body.
      id = R.id.action_body;
      Body2TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.action_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.action_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.action_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.action_primary_button;
      // The value is cast to PrimaryButtonLarge on assignment; a view of another class under
      // action_primary_button throws ClassCastException rather than being reported as missing.
      PrimaryButtonLarge primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.action_red_button;
      RedTextButton redButton = ViewBindings.findChildViewById(rootView, id);
      if (redButton == null) {
        break missingId;
      }

      id = R.id.action_headline;
      Headline1TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      return new PrimaryActionBinding(rootView, bodyText, contentLayout, imageView, frameLayout, primaryButton, redButton, headlineText);
    }
    // getResourceName turns the int id into its full resource name, so the message shows a
    // readable name, such as the one for action_red_button, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
