/*
 * Binds the dent_bordered_input_edit_text layout, whose LinearLayout root holds an icon, an edit
 * field and a title. bind resolves the three children by ID in order and throws with the resource
 * name of the first one missing. It then reuses the root itself as the input container field
 * instead of looking that field up. The inflate overloads inflate the layout and always finish in
 * bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DentBorderedInputEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dentBorderedInputEditTextIconView;

  @NonNull
  public final DentEditText dentBorderedInputEditTextInput;

  @NonNull
  public final DentTextView dentBorderedInputEditTextTitle;

  /**
   * Refers to the same LinearLayout as rootView and is never searched for by ID.
   */
  @NonNull
  public final LinearLayout jenzigInputEditTextInputContainer;

  private DentBorderedInputEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dentBorderedInputEditTextIconView,
      @NonNull DentEditText dentBorderedInputEditTextInput,
      @NonNull DentTextView dentBorderedInputEditTextTitle,
      @NonNull LinearLayout jenzigInputEditTextInputContainer) {
    this.rootView = rootView;
    this.dentBorderedInputEditTextIconView = dentBorderedInputEditTextIconView;
    this.dentBorderedInputEditTextInput = dentBorderedInputEditTextInput;
    this.dentBorderedInputEditTextTitle = dentBorderedInputEditTextTitle;
    this.jenzigInputEditTextInputContainer = jenzigInputEditTextInputContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DentBorderedInputEditTextBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the ID of the missing view.
    int id;
    // Only the three children are checked here. A missing one breaks out of the block, leaving id
    // set to that view's ID for the message below.
    missingId: {
      id = R.id.dent_bordered_input_edit_text_icon_view;
      ImageView dentBorderedInputEditTextIconView = ViewBindings.findChildViewById(rootView, id);
      if (dentBorderedInputEditTextIconView == null) {
        break missingId;
      }

      // The order of lookups decides which ID is reported. With both the input and the title
      // absent, only the input's ID appears in the exception.
      id = R.id.dent_bordered_input_edit_text_input;
      DentEditText dentBorderedInputEditTextInput = ViewBindings.findChildViewById(rootView, id);
      if (dentBorderedInputEditTextInput == null) {
        break missingId;
      }

      id = R.id.dent_bordered_input_edit_text_title;
      DentTextView dentBorderedInputEditTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (dentBorderedInputEditTextTitle == null) {
        break missingId;
      }

      // The root is cast here and again in the constructor call. A root that is not a LinearLayout
      // throws ClassCastException at this line, after all three lookups succeeded.
      LinearLayout jenzigInputEditTextInputContainer = (LinearLayout) rootView;

      return new DentBorderedInputEditTextBinding((LinearLayout) rootView,
          dentBorderedInputEditTextIconView, dentBorderedInputEditTextInput,
          dentBorderedInputEditTextTitle, jenzigInputEditTextInputContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DentBorderedInputEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the root has no layout parameters taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DentBorderedInputEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dent_bordered_input_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
