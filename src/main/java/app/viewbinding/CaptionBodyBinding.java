/*
 * Binds the caption_body layout to a caption text from caption_text and a Body1-styled text from
 * detail_text. inflate places the layout's views inside the given parent and binds that parent as
 * root. bind checks caption_text first, then detail_text, and throws naming whichever is missing
 * first.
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
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class CaptionBodyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CaptionTextView caption;

  @NonNull
  public final Body1TextView body1Text;

  private CaptionBodyBinding(@NonNull View rootView, @NonNull CaptionTextView caption,
      @NonNull Body1TextView body1Text) {
    this.rootView = rootView;
    this.caption = caption;
    this.body1Text = body1Text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptionBodyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to the non-null parent, so the parent, not a new
    // root, holds the children that bind looks up.
    inflater.inflate(R.layout.caption_body, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptionBodyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    // If both ids are missing, only caption_text is reported, because the first break ends the
    // search.
    missingId: {
      id = R.id.caption_text;
      CaptionTextView dvicbCaption;
      dvicbCaption = ViewBindings.findChildViewById(rootView, id);
      if (dvicbCaption == null) {
        break missingId;
      }

      id = R.id.detail_text;
      Body1TextView dvicbBody1;
      dvicbBody1 = ViewBindings.findChildViewById(rootView, id);
      if (dvicbBody1 == null) {
        break missingId;
      }

      return new CaptionBodyBinding(rootView, dvicbCaption, dvicbBody1);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
