/*
 * Binds fragment_flash_call_retry, whose MsisdnFlashCallRetryView root holds a retry button, an
 * SMS button, an image and a text view. inflate builds the tree and calls bind. bind finds the
 * four children by ID in that order and throws a NullPointerException naming the first ID that is
 * absent.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallRetryView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentFlashCallRetryBinding implements ViewBinding {
  @NonNull
  private final MsisdnFlashCallRetryView rootView;

  @NonNull
  public final DentButton buttonRetry;

  @NonNull
  public final DentButton buttonSms;

  @NonNull
  public final ImageView imageViewFlashCallVerification;

  @NonNull
  public final DentTextView textView9;

  private FragmentFlashCallRetryBinding(@NonNull MsisdnFlashCallRetryView rootView,
      @NonNull DentButton buttonRetry, @NonNull DentButton buttonSms,
      @NonNull ImageView imageViewFlashCallVerification, @NonNull DentTextView textView9) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.buttonSms = buttonSms;
    this.imageViewFlashCallVerification = imageViewFlashCallVerification;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public MsisdnFlashCallRetryView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashCallRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashCallRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflating with attachToRoot false so that bind receives the
    // inflated retry view; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_flash_call_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashCallRetryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Lookups run in the order buttonRetry, buttonSms, imageViewFlashCallVerification, textView9.
    // A null result breaks out with id still on that ID; for example, if only buttonSms is absent,
    // the error names buttonSms and the image is never looked up.
    missingId: {
      id = R.id.buttonRetry;
      DentButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.buttonSms;
      DentButton buttonSms = ViewBindings.findChildViewById(rootView, id);
      if (buttonSms == null) {
        break missingId;
      }

      id = R.id.imageViewFlashCallVerification;
      ImageView imageViewFlashCallVerification = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlashCallVerification == null) {
        break missingId;
      }

      id = R.id.textView9;
      DentTextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // All four children exist here; the root cast throws ClassCastException if the layout's top
      // element is not a MsisdnFlashCallRetryView.
      return new FragmentFlashCallRetryBinding((MsisdnFlashCallRetryView) rootView, buttonRetry,
          buttonSms, imageViewFlashCallVerification, textView9);
    }
    // getResourceName turns the numeric ID into its full name, which the exception message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
