/*
 * Binds a capsule loading placeholder and a text view that a layout adds directly to a parent the
 * caller gives. inflate attaches the layout's views to the parent and binds the parent, so getRoot
 * returns it. bind finds both children by ID and throws a NullPointerException naming the first
 * one that is missing.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderCapsuleView;

import java.util.Objects;

public final class PlaceholderTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingPlaceholderCapsuleView placeholderCapsule;

  @NonNull
  public final DentTextView textView;

  private PlaceholderTextBinding(@NonNull View rootView,
      @NonNull LoadingPlaceholderCapsuleView placeholderCapsule, @NonNull DentTextView textView) {
    this.rootView = rootView;
    this.placeholderCapsule = placeholderCapsule;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the parent becomes the root. A null parent fails here with the message
    // "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(sdkui.R.layout.placeholder_text, parent);
    // The line above attached the views to parent, so the lookups in bind run under parent.
    return bind(parent);
  }

  @NonNull
  public static PlaceholderTextBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.placeholder_capsule;
      LoadingPlaceholderCapsuleView placeholderCapsule =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderCapsule == null) {
        break missingId;
      }

      id = sdkui.R.id.text_view;
      DentTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new PlaceholderTextBinding(rootView, placeholderCapsule, textView);
    }
    // id still holds the ID of the failed lookup. For example, if the capsule is found but the
    // text view is missing, the message reports text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
