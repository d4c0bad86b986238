/*
 * Binds the two child views of the loading text layout. inflate adds the layout's views straight
 * into a caller-supplied parent, and bind then looks up the placeholder capsule and the text view
 * under that parent. If either is absent, bind throws a NullPointerException that names the first
 * ID it could not find.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderCapsuleView;

import java.util.Objects;

public final class LoadingTextViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingPlaceholderCapsuleView loadingView;

  @NonNull
  public final DentTextView textView;

  private LoadingTextViewBinding(@NonNull View rootView,
      @NonNull LoadingPlaceholderCapsuleView loadingView, @NonNull DentTextView textView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because inflating with a non-null root attaches the views to it, and
    // that same parent then becomes the binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.loading_text_view, parent);
    // bind receives the parent rather than a new view, so getRoot returns the caller's own
    // container.
    return bind(parent);
  }

  @NonNull
  public static LoadingTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingView;
      LoadingPlaceholderCapsuleView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.textView;
      DentTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LoadingTextViewBinding(rootView, loadingView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
