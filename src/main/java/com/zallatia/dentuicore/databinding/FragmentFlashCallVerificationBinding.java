/*
 * Binds the flash-call verification layout, an image, a progress bar and three text views, to
 * final typed fields of one holder. Both inflate overloads end in bind, which looks up the five
 * required children in declaration order and casts the root to the flash-call fragment view type.
 * It fails fast with a NullPointerException naming the first absent ID. The holder is built only
 * after every lookup succeeds, so no field is left null.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentFlashCallVerificationBinding implements ViewBinding {
  @NonNull
  private final MsisdnFlashCallFragmentView rootView;

  @NonNull
  public final ImageView imageViewFlashCallVerification;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final DentTextView textView9;

  @NonNull
  public final DentTextView textViewBody;

  @NonNull
  public final DentTextView textViewStatus;

  private FragmentFlashCallVerificationBinding(@NonNull MsisdnFlashCallFragmentView rootView,
      @NonNull ImageView imageViewFlashCallVerification, @NonNull ProgressBar progressBar3,
      @NonNull DentTextView textView9, @NonNull DentTextView textViewBody,
      @NonNull DentTextView textViewStatus) {
    this.rootView = rootView;
    this.imageViewFlashCallVerification = imageViewFlashCallVerification;
    this.progressBar3 = progressBar3;
    this.textView9 = textView9;
    this.textViewBody = textViewBody;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public MsisdnFlashCallFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashCallVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller adds getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashCallVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_flash_call_verification, parent, false);
    if (attachToParent) {
      // Setting attachToParent true with a null parent fails here with a NullPointerException
      // before any binding takes place.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashCallVerificationBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.imageViewFlashCallVerification;
      ImageView imageViewFlashCallVerification = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlashCallVerification == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      // The local's declared type drives the generic lookup, so a view of another class carrying
      // this ID fails with ClassCastException rather than giving a null result.
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.textView9;
      DentTextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewBody;
      DentTextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      DentTextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      return new FragmentFlashCallVerificationBinding((MsisdnFlashCallFragmentView) rootView,
          imageViewFlashCallVerification, progressBar3, textView9, textViewBody, textViewStatus);
    }
    // id still holds the lookup that failed. For example, a missing progressBar3 yields a message
    // ending in id/progressBar3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
