/*
 * Binds the fragment_transaction_history_empty layout, whose root is a ConstraintLayout, to its
 * guideline and two text views. inflate builds the tree and passes it to bind, which looks up the
 * three IDs in order, then builds the binding, or throws naming the first ID it could not find.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentTransactionHistoryEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline only positions other views inside the ConstraintLayout and draws nothing, yet bind
   * still treats it as required.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final DentTextView textViewBody;

  @NonNull
  public final DentTextView textViewTitle;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private FragmentTransactionHistoryEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline3, @NonNull DentTextView textViewBody,
      @NonNull DentTextView textViewTitle) {
    this.rootView = rootView;
    this.guideline3 = guideline3;
    this.textViewBody = textViewBody;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionHistoryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionHistoryEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is the layout root; the manual addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transaction_history_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionHistoryEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // With all three IDs present, control reaches the return; for example, if textViewBody is
    // missing, the break leaves id set to textViewBody.
    missingId: {
      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.textViewBody;
      DentTextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      DentTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentTransactionHistoryEmptyBinding((ConstraintLayout) rootView, guideline3,
          textViewBody, textViewTitle);
    }
    // The resource name of the missing ID goes into the message, so the failure points straight at
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
