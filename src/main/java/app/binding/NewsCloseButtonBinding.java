/*
 * Binds the close-button layout, a ConstraintLayout root holding one ImageView, either by
 * inflating it with inflate or by wrapping an existing view with bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class NewsCloseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIconImageView;

  private NewsCloseButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIconImageView) {
    this.rootView = rootView;
    this.closeIconImageView = closeIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params, and
    // attaching is done by hand afterwards. Because bind runs after addView, a missing icon throws
    // with the view already added to parent.
    View root = inflater.inflate(R.layout.news_close_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsCloseButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.news_close_icon_imageView;
      ImageView closeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeIconImageView == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if bind is given a root of another
      // class.
      return new NewsCloseButtonBinding((ConstraintLayout) rootView, closeIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
