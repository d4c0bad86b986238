/*
 * Binds the caption layout by exposing its detail_text view as a CaptionTextView. inflate attaches
 * the layout into the given parent and binds that parent. bind throws a NullPointerException
 * naming detail_text when that view is absent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class CaptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CaptionTextView caption;

  private CaptionBinding(@NonNull View rootView, @NonNull CaptionTextView caption) {
    this.rootView = rootView;
    this.caption = caption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the views are added to it and it becomes the root that
    // getRoot returns.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.caption, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.detail_text;
      CaptionTextView dvicCaption;
      dvicCaption = ViewBindings.findChildViewById(rootView, id);
      if (dvicCaption == null) {
        break missingId;
      }

      // Reached only when the single lookup succeeded. Otherwise control falls to the throw below
      // with id still set to detail_text.
      return new CaptionBinding(rootView, dvicCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
