/*
 * Binds the body_texts layout, exposing its header_text view as a Body2-styled text and its
 * detail_text view as a Body1-styled text. inflate attaches the layout into the given parent and
 * binds that parent. bind fails with a NullPointerException naming the first of the two ids it
 * cannot find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;

import java.util.Objects;

public final class BodyTextsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Body2TextView body2Text;

  @NonNull
  public final Body1TextView body1Text;

  private BodyTextsBinding(@NonNull View rootView, @NonNull Body2TextView body2Text,
      @NonNull Body1TextView body1Text) {
    this.rootView = rootView;
    this.body2Text = body2Text;
    this.body1Text = body1Text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BodyTextsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument call attaches the inflated views to parent, which
    // is why bind receives parent rather than a separately returned root.
    inflater.inflate(R.layout.body_texts, parent);
    return bind(parent);
  }

  @NonNull
  public static BodyTextsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.header_text;
      Body2TextView dvitbBody2;
      dvitbBody2 = ViewBindings.findChildViewById(rootView, id);
      if (dvitbBody2 == null) {
        break missingId;
      }

      id = R.id.detail_text;
      Body1TextView dvitbBody1;
      dvitbBody1 = ViewBindings.findChildViewById(rootView, id);
      if (dvitbBody1 == null) {
        break missingId;
      }

      return new BodyTextsBinding(rootView, dvitbBody2, dvitbBody1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example one ending in id/detail_text when
    // only the second lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
