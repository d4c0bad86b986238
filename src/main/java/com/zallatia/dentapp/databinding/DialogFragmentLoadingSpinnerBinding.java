/*
 * Binds the loading spinner dialog layout: a LoadingSpinnerDialogFragmentView root with a single
 * required label. inflate builds the view and can attach it to a parent, then calls bind, which
 * checks for the label before casting the root.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.account.LoadingSpinnerDialogFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DialogFragmentLoadingSpinnerBinding implements ViewBinding {
  @NonNull
  private final LoadingSpinnerDialogFragmentView rootView;

  @NonNull
  public final DentTextView loadingSpinnerLabel;

  private DialogFragmentLoadingSpinnerBinding(@NonNull LoadingSpinnerDialogFragmentView rootView,
      @NonNull DentTextView loadingSpinnerLabel) {
    this.rootView = rootView;
    this.loadingSpinnerLabel = loadingSpinnerLabel;
  }

  @Override
  @NonNull
  public LoadingSpinnerDialogFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLoadingSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the view has no layout params from a container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLoadingSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true. The addView below does the attaching,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_loading_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLoadingSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_spinner_label;
      // Returns null when no descendant has this id, which leads to the break; a match of another
      // type throws a ClassCastException instead.
      DentTextView loadingSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinnerLabel == null) {
        break missingId;
      }

      // A root of the wrong type throws a ClassCastException, and only after the label was found.
      return new DialogFragmentLoadingSpinnerBinding((LoadingSpinnerDialogFragmentView) rootView,
          loadingSpinnerLabel);
    }
    // At this point id can only be R.id.loading_spinner_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
