/*
 * Binds the scroll layout, whose root is a ScrollView, without looking up any children by id, so
 * the binding exposes only that root. inflate builds the tree and optionally adds it to a parent.
 * bind just checks for null and casts.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

import java.util.Objects;

public final class ScrollBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ScrollBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message "rootView" before the cast. A root that is not a
    // ScrollView throws ClassCastException instead.
    Objects.requireNonNull(rootView, "rootView");

    return new ScrollBinding((ScrollView) rootView);
  }
}
