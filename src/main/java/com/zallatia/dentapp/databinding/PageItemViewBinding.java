/*
 * Binds page_item_view, whose root must be a PageItemView, to its single LinearLayout child,
 * contentContainer. The inflate overloads create the view tree and hand its root to bind. bind
 * looks the child up and either returns the binding or throws a NullPointerException naming
 * contentContainer's resource.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.PageItemView;

public final class PageItemViewBinding implements ViewBinding {
  @NonNull
  private final PageItemView rootView;

  @NonNull
  public final LinearLayout contentContainer;

  private PageItemViewBinding(@NonNull PageItemView rootView,
      @NonNull LinearLayout contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public PageItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; adding to it is separate, so bind always gets the
    // layout root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.page_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root, so the root itself cannot satisfy this id. A
      // child with this id that is not a LinearLayout fails with a ClassCastException rather than
      // the missing-id error.
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      return new PageItemViewBinding((PageItemView) rootView, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
