/*
 * Binds the shared_component_error_box layout, a ConstraintLayout with a title text view and a
 * content text view. inflate creates the root, and bind finds both children by ID, content first,
 * throwing with the name of the first missing ID.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class SharedComponentErrorBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView sharedComponentErrorBoxContentTextView;

  @NonNull
  public final DentTextView sharedComponentErrorBoxTitleTextView;

  /**
   * Only reachable from bind, so both text views are non-null in every instance.
   */
  private SharedComponentErrorBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView sharedComponentErrorBoxContentTextView,
      @NonNull DentTextView sharedComponentErrorBoxTitleTextView) {
    this.rootView = rootView;
    this.sharedComponentErrorBoxContentTextView = sharedComponentErrorBoxContentTextView;
    this.sharedComponentErrorBoxTitleTextView = sharedComponentErrorBoxTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedComponentErrorBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharedComponentErrorBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, comes back from this call, since attaching is deferred to
    // addView below.
    View root = inflater.inflate(R.layout.shared_component_error_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharedComponentErrorBoxBinding bind(@NonNull View rootView) {
    int id;
    // The content lookup runs before the title, so if both are missing the error names the content
    // ID.
    missingId: {
      id = R.id.shared_component_error_box_content_textView;
      DentTextView sharedComponentErrorBoxContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentErrorBoxContentTextView == null) {
        break missingId;
      }

      id = R.id.shared_component_error_box_title_textView;
      DentTextView sharedComponentErrorBoxTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentErrorBoxTitleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here.
      return new SharedComponentErrorBoxBinding((ConstraintLayout) rootView,
          sharedComponentErrorBoxContentTextView, sharedComponentErrorBoxTitleTextView);
    }
    // Reached only through a break, with id naming the text view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
