/*
 * Binds a view holding an icon text view and a content text view. Only bind is offered, so the
 * caller must already have a view that contains both children. bind returns the binding when both
 * are found and otherwise throws, naming the first missing ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline3TextView;

public final class IconTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Body2TextView contentTextView;

  @NonNull
  public final Headline3TextView iconTextView;

  private IconTextBinding(@NonNull View rootView, @NonNull Body2TextView contentTextView,
      @NonNull Headline3TextView iconTextView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.iconTextView = iconTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Searches below rootView for the content text first and the icon text second. rootView is kept
   * as a plain View, so no cast of the root can fail here.
   */
  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_text_view;
      Body2TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.icon_text_view;
      Headline3TextView iconTextView = ViewBindings.findChildViewById(rootView, id);
      if (iconTextView == null) {
        break missingId;
      }

      return new IconTextBinding(rootView, contentTextView, iconTextView);
    }
    // Runs only after a break, with id still set to the lookup that failed, so the message names
    // that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
