/*
 * Binds the dent_input_edit_text layout, a FrameLayout root that holds one bordered and one flat
 * input view. bind requires both children, checks the bordered one first, and throws with the
 * resource name of the first missing ID. The inflate overloads inflate the layout and route it
 * through bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentBorderedInputEditText;
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText;

public final class DentInputEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DentBorderedInputEditText dentInputEditTextBordered;

  @NonNull
  public final DentFlatInputEditText dentInputEditTextFlat;

  private DentInputEditTextBinding(@NonNull FrameLayout rootView,
      @NonNull DentBorderedInputEditText dentInputEditTextBordered,
      @NonNull DentFlatInputEditText dentInputEditTextFlat) {
    this.rootView = rootView;
    this.dentInputEditTextBordered = dentInputEditTextBordered;
    this.dentInputEditTextFlat = dentInputEditTextFlat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DentInputEditTextBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the ID of the missing view.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id naming exactly the view that
    // was not found.
    missingId: {
      id = R.id.dent_input_edit_text_bordered;
      DentBorderedInputEditText dentInputEditTextBordered = ViewBindings.findChildViewById(rootView, id);
      if (dentInputEditTextBordered == null) {
        break missingId;
      }

      id = R.id.dent_input_edit_text_flat;
      // Reached only when the bordered view was found. If the bordered view is missing, the flat
      // view is never looked up.
      DentFlatInputEditText dentInputEditTextFlat = ViewBindings.findChildViewById(rootView, id);
      if (dentInputEditTextFlat == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root other than a FrameLayout.
      return new DentInputEditTextBinding((FrameLayout) rootView, dentInputEditTextBordered,
          dentInputEditTextFlat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DentInputEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DentInputEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView below throw NullPointerException,
    // because the parent is only dereferenced there.
    View root = inflater.inflate(R.layout.dent_input_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
