/*
 * Binds the flash-call retry screen. bind looks up two DentButtons, an icon and one DentTextView
 * by id, then casts the root to MsisdnFlashCallRetryView. Lookups run in order from primary_button
 * to title_text, and the first one that returns null ends the block, so the thrown message names
 * that id; the binding is returned only when all four are found.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallRetryView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

@SuppressWarnings("all")
public final class MsisdnFlashCallRetryBinding implements ViewBinding {
  @NonNull
  private final MsisdnFlashCallRetryView rootView;

  @NonNull
  public final DentButton primaryButton;

  @NonNull
  public final DentButton secondaryButton;

  @NonNull
  public final ImageView iconView;

  /**
   * Filled from the view with id title_text; this binding has no separate title field.
   */
  @NonNull
  public final DentTextView messageView;

  private MsisdnFlashCallRetryBinding(@NonNull MsisdnFlashCallRetryView rootView,
      @NonNull DentButton primaryButton, @NonNull DentButton secondaryButton,
      @NonNull ImageView iconView, @NonNull DentTextView messageView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.iconView = iconView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public MsisdnFlashCallRetryView getRoot() {
    return rootView;
  }

  @NonNull
  public static MsisdnFlashCallRetryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.primary_button;
      // Both buttons are DentButton, so only the ids primary_button and secondary_button decide
      // which field gets which view.
      DentButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      DentButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_text;
      DentTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The cast runs after all four lookups succeed; any other root class throws
      // ClassCastException here.
      return new MsisdnFlashCallRetryBinding((MsisdnFlashCallRetryView) rootView, primaryButton,
          secondaryButton, iconView, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
