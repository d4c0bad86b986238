/*
 * Binds the flash-call authorization screen. bind finds a DentButton, an icon and two
 * DentTextViews by id in that order, then casts the root to
 * MsisdnFlashCallAuthorizationFragmentView so getRoot can return it with that type. A missing
 * child throws with its id named; a root of another class throws ClassCastException only after all
 * four children are found.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallAuthorizationFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

@SuppressWarnings("all")
public final class MsisdnFlashCallAuthorizationBinding implements ViewBinding {
  @NonNull
  private final MsisdnFlashCallAuthorizationFragmentView rootView;

  @NonNull
  public final DentButton actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final DentTextView titleView;

  /**
   * Filled from the subtitle_text view, while titleView comes from title_text.
   */
  @NonNull
  public final DentTextView messageView;

  private MsisdnFlashCallAuthorizationBinding(
      @NonNull MsisdnFlashCallAuthorizationFragmentView rootView,
      @NonNull DentButton actionButton, @NonNull ImageView iconView,
      @NonNull DentTextView titleView, @NonNull DentTextView messageView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  /**
   * Returns the same object that was passed to bind, typed with its concrete class.
   */
  @Override
  @NonNull
  public MsisdnFlashCallAuthorizationFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static MsisdnFlashCallAuthorizationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Checked first, so if both the button and the icon are missing the message names
      // actionButton.
      id = R.id.actionButton;
      DentButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_text;
      DentTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      DentTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The constructor needs the narrowed root type, which the public bind signature does not
      // carry, so the cast is made at this point.
      return new MsisdnFlashCallAuthorizationBinding(
          (MsisdnFlashCallAuthorizationFragmentView) rootView, actionButton, iconView, titleView,
          messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
