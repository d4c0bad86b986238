/*
 * Binds view_single_digit_input_field, whose views are inflated directly into a caller-supplied
 * parent that then serves as the root. bind looks up a ConstraintLayout with ID container and a
 * DentEditText with ID edit_text under that root. If either is absent, it throws with the missing
 * view's resource name.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentEditText;

import java.util.Objects;

public final class ViewSingleDigitInputFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DentEditText editText;

  private ViewSingleDigitInputFieldBinding(@NonNull View rootView,
      @NonNull ConstraintLayout container, @NonNull DentEditText editText) {
    this.rootView = rootView;
    this.container = container;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSingleDigitInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the layout needs a parent to inflate into, and
    // that same parent becomes the binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_single_digit_input_field, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSingleDigitInputFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_text;
      DentEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root is passed without a cast, so any View that holds both children will bind.
      return new ViewSingleDigitInputFieldBinding(rootView, container, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
