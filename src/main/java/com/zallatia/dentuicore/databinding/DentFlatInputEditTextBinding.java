/*
 * Binds the dent_flat_input_edit_text layout, a ConstraintLayout root with a description text view
 * and an edit field. bind looks up both by ID, description first, and throws a
 * NullPointerException naming the first absent ID. The inflate overloads produce the tree and pass
 * it to bind, so the same checks apply on every path.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DentFlatInputEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView dentFlatInputEditTextDescriptionTextView;

  @NonNull
  public final DentEditText dentFlatInputEditTextEdit;

  private DentFlatInputEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView dentFlatInputEditTextDescriptionTextView,
      @NonNull DentEditText dentFlatInputEditTextEdit) {
    this.rootView = rootView;
    this.dentFlatInputEditTextDescriptionTextView = dentFlatInputEditTextDescriptionTextView;
    this.dentFlatInputEditTextEdit = dentFlatInputEditTextEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DentFlatInputEditTextBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the ID of the missing view.
    int id;
    // The label lets a failed lookup skip the return: break jumps to the lines after the block,
    // where id still holds the ID that was not found.
    missingId: {
      id = R.id.dent_flat_input_edit_text_description_text_view;
      DentTextView dentFlatInputEditTextDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (dentFlatInputEditTextDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.dent_flat_input_edit_text_edit;
      DentEditText dentFlatInputEditTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (dentFlatInputEditTextEdit == null) {
        break missingId;
      }

      // Both children exist at this point, but the cast still throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DentFlatInputEditTextBinding((ConstraintLayout) rootView,
          dentFlatInputEditTextDescriptionTextView, dentFlatInputEditTextEdit);
    }
    // For example, if only the edit field is missing, id was last set to its ID, so the message
    // carries that resource name and not the description's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DentFlatInputEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DentFlatInputEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dent_flat_input_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
