/*
 * Binds the flash-call progress screen. bind looks up an icon, a ProgressBar and three
 * DentTextViews in a fixed order, stopping at the first missing id to throw an exception that
 * names it. Once all five are found, the root is cast to MsisdnFlashCallFragmentView and stored
 * with the children in final fields that never change after construction.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;

@SuppressWarnings("all")
public final class MsisdnFlashCallFragmentBinding implements ViewBinding {
  @NonNull
  private final MsisdnFlashCallFragmentView rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DentTextView titleView;

  @NonNull
  public final DentTextView subtitleView;

  @NonNull
  public final DentTextView messageView;

  private MsisdnFlashCallFragmentBinding(@NonNull MsisdnFlashCallFragmentView rootView,
      @NonNull ImageView iconView, @NonNull ProgressBar progressBar,
      @NonNull DentTextView titleView, @NonNull DentTextView subtitleView,
      @NonNull DentTextView messageView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public MsisdnFlashCallFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static MsisdnFlashCallFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The icon_image and title_text ids are also looked up by the authorization and retry
      // bindings in this package, so each binding finds whichever view carries the id inside the
      // tree it is given.
      id = R.id.icon_image;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      DentTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      DentTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.message_text;
      // The last lookup; reaching the return below means none of the five fields can be null.
      DentTextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // A root of any other class throws ClassCastException here, after every child check has
      // passed.
      return new MsisdnFlashCallFragmentBinding((MsisdnFlashCallFragmentView) rootView, iconView,
          progressBar, titleView, subtitleView, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
