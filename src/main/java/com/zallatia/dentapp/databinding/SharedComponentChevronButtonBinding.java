/*
 * Binds the shared_component_chevron_button layout, a ConstraintLayout holding a chevron image and
 * a text view. inflate creates the root, and bind looks up the chevron and the text by ID. The
 * root field is taken from the root view itself rather than searched for. A missing chevron or
 * text view makes bind throw with that view's ID name.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class SharedComponentChevronButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sharedComponentChevronButtonChevron;

  /**
   * Holds the same object as rootView, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout sharedComponentChevronButtonRoot;

  @NonNull
  public final DentTextView sharedComponentChevronButtonText;

  private SharedComponentChevronButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sharedComponentChevronButtonChevron,
      @NonNull ConstraintLayout sharedComponentChevronButtonRoot,
      @NonNull DentTextView sharedComponentChevronButtonText) {
    this.rootView = rootView;
    this.sharedComponentChevronButtonChevron = sharedComponentChevronButtonChevron;
    this.sharedComponentChevronButtonRoot = sharedComponentChevronButtonRoot;
    this.sharedComponentChevronButtonText = sharedComponentChevronButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedComponentChevronButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharedComponentChevronButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view the layout root, which bind casts and stores in
    // two fields.
    View root = inflater.inflate(R.layout.shared_component_chevron_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharedComponentChevronButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the chevron is missing, bind fails here before the root cast or the text lookup runs.
      id = R.id.shared_component_chevron_button_chevron;
      ImageView sharedComponentChevronButtonChevron = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentChevronButtonChevron == null) {
        break missingId;
      }

      // The root view itself is the "root" child of this layout.
      ConstraintLayout sharedComponentChevronButtonRoot = (ConstraintLayout) rootView;

      // id is not reassigned for the root step, so it still names the chevron until this line; a
      // missing text view is reported under its own ID.
      id = R.id.shared_component_chevron_button_text;
      DentTextView sharedComponentChevronButtonText = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentChevronButtonText == null) {
        break missingId;
      }

      // The same ConstraintLayout is passed twice, once as rootView and once as the root field. A
      // root of another type has already thrown ClassCastException at the earlier cast.
      return new SharedComponentChevronButtonBinding((ConstraintLayout) rootView,
          sharedComponentChevronButtonChevron, sharedComponentChevronButtonRoot,
          sharedComponentChevronButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
