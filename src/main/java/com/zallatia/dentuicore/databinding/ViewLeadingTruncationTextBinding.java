/*
 * Binds a horizontal scroll view and a title text view after the layout is inflated directly into
 * a caller-supplied parent, and that parent becomes the binding's root. inflate must run before
 * bind on the same parent, because bind searches the parent for the two child ids and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;
import com.zallatia.dentuicore.ui.views.voip.numpad.LockableHorizontalScrollView;

public final class ViewLeadingTruncationTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LockableHorizontalScrollView scrollView;

  @NonNull
  public final Title1TextView textView;

  private ViewLeadingTruncationTextBinding(@NonNull View rootView,
      @NonNull LockableHorizontalScrollView scrollView, @NonNull Title1TextView textView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the two-argument inflate attaches the layout's content to it; the
   * parent itself, not a new view, is then bound and returned by getRoot.
   */
  @NonNull
  public static ViewLeadingTruncationTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_leading_truncation_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLeadingTruncationTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break leaves it at the id that was not found, and the
    // exception then names that id.
    missingId: {
      id = R.id.scroll_view;
      LockableHorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view;
      Title1TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewLeadingTruncationTextBinding(rootView, scrollView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
