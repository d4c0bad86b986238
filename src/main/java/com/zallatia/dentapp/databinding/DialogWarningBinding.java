/*
 * Binds the warning dialog layout: a WarningView root with a title, an image, a body and a
 * continue text. bind looks these up in the order body, continue, image, title and stops at the
 * first missing one, naming it in the exception. Only when all four exist is the root cast and the
 * binding built. Both inflate overloads route through bind, so freshly inflated and existing views
 * get the same checks.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.voip.WarningView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class DialogWarningBinding implements ViewBinding {
  @NonNull
  private final WarningView rootView;

  @NonNull
  public final DentTextView dialogWarningBody;

  /**
   * Typed as a DentTextView; the binding attaches no listener to it.
   */
  @NonNull
  public final DentTextView dialogWarningContinue;

  @NonNull
  public final ImageView dialogWarningImage;

  @NonNull
  public final DentTextView dialogWarningTitle;

  private DialogWarningBinding(@NonNull WarningView rootView,
      @NonNull DentTextView dialogWarningBody, @NonNull DentTextView dialogWarningContinue,
      @NonNull ImageView dialogWarningImage, @NonNull DentTextView dialogWarningTitle) {
    this.rootView = rootView;
    this.dialogWarningBody = dialogWarningBody;
    this.dialogWarningContinue = dialogWarningContinue;
    this.dialogWarningImage = dialogWarningImage;
    this.dialogWarningTitle = dialogWarningTitle;
  }

  @Override
  @NonNull
  public WarningView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_warning, parent, false);
    // With attachToParent true, a null parent makes the addView call throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBinding bind(@NonNull View rootView) {
    // Holds the id being checked so the failure path can name it.
    int id;
    missingId: {
      // Lookups run body, continue, image, title. For example, if body and title are both missing,
      // the message names only dialog_warning_body.
      id = R.id.dialog_warning_body;
      DentTextView dialogWarningBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningBody == null) {
        break missingId;
      }

      id = R.id.dialog_warning_continue;
      DentTextView dialogWarningContinue = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningContinue == null) {
        break missingId;
      }

      id = R.id.dialog_warning_image;
      // A child with this id that is not an ImageView throws a ClassCastException here instead of
      // breaking out.
      ImageView dialogWarningImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningImage == null) {
        break missingId;
      }

      id = R.id.dialog_warning_title;
      DentTextView dialogWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningTitle == null) {
        break missingId;
      }

      // The cast runs only after all four children are found.
      return new DialogWarningBinding((WarningView) rootView, dialogWarningBody,
          dialogWarningContinue, dialogWarningImage, dialogWarningTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
