/*
 * Binds the flash-call authorization layout to final typed fields, so callers reach its button,
 * image and two text views without repeated lookups. Both inflate overloads end in bind, which
 * looks up each required child in a fixed order and casts the root to the fragment view type. It
 * then builds one holder, or throws a NullPointerException naming the missing resource.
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
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallAuthorizationFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentFlashCallVerificationAuthorizationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the narrowed root type instead of
   * plain View.
   */
  @NonNull
  private final MsisdnFlashCallAuthorizationFragmentView rootView;

  @NonNull
  public final DentButton buttonGivePermission;

  @NonNull
  public final ImageView imageViewFlashCallVerification;

  @NonNull
  public final DentTextView textView9;

  @NonNull
  public final DentTextView textViewBody;

  private FragmentFlashCallVerificationAuthorizationBinding(
      @NonNull MsisdnFlashCallAuthorizationFragmentView rootView,
      @NonNull DentButton buttonGivePermission,
      @NonNull ImageView imageViewFlashCallVerification, @NonNull DentTextView textView9,
      @NonNull DentTextView textViewBody) {
    this.rootView = rootView;
    this.buttonGivePermission = buttonGivePermission;
    this.imageViewFlashCallVerification = imageViewFlashCallVerification;
    this.textView9 = textView9;
    this.textViewBody = textViewBody;
  }

  @Override
  @NonNull
  public MsisdnFlashCallAuthorizationFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashCallVerificationAuthorizationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes have no parent to resolve against, and
    // the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashCallVerificationAuthorizationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters. Attaching is deferred
    // to the check below, so the inflater returns the layout root itself rather than the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.fragment_flash_call_verification_authorization, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashCallVerificationAuthorizationBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.buttonGivePermission;
      DentButton buttonGivePermission = ViewBindings.findChildViewById(rootView, id);
      if (buttonGivePermission == null) {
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

      id = R.id.textViewBody;
      DentTextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not that fragment view type, for
      // example when bind is handed some other inflated view.
      return new FragmentFlashCallVerificationAuthorizationBinding((MsisdnFlashCallAuthorizationFragmentView) rootView,
          buttonGivePermission, imageViewFlashCallVerification, textView9, textViewBody);
    }
    // For example, when textView9 and textViewBody are both absent, only textView9 is reported
    // because it is checked first, with a name ending in id/textView9.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
