/*
 * Binds fragment_flash_call_authorization_success: a MsisdnFlashCallAuthorizationSuccessView root
 * with a done button, a title image, and title and description texts. bind checks the four
 * children by ID in a set order and fails on the first one that is absent. When all exist, it
 * casts the root and stores it in both root and the public rootView field. inflate builds the tree
 * and hands it to bind, and the private constructor leaves bind as the only way in.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallAuthorizationSuccessView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentFlashCallAuthorizationSuccessBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind passes the same instance here and to rootView.
   */
  @NonNull
  private final MsisdnFlashCallAuthorizationSuccessView root;

  @NonNull
  public final DentButton msisdnFlashCallAuthorizationSuccessButtonDone;

  @NonNull
  public final DentTextView msisdnFlashCallAuthorizationSuccessDescriptionTextView;

  @NonNull
  public final AppCompatImageView msisdnFlashCallAuthorizationSuccessTitleImageView;

  @NonNull
  public final DentTextView msisdnFlashCallAuthorizationSuccessTitleTextView;

  /**
   * Public field holding the same instance as root, readable without calling getRoot.
   */
  @NonNull
  public final MsisdnFlashCallAuthorizationSuccessView rootView;

  private FragmentFlashCallAuthorizationSuccessBinding(@NonNull MsisdnFlashCallAuthorizationSuccessView root,
      @NonNull DentButton msisdnFlashCallAuthorizationSuccessButtonDone,
      @NonNull DentTextView msisdnFlashCallAuthorizationSuccessDescriptionTextView,
      @NonNull AppCompatImageView msisdnFlashCallAuthorizationSuccessTitleImageView,
      @NonNull DentTextView msisdnFlashCallAuthorizationSuccessTitleTextView,
      @NonNull MsisdnFlashCallAuthorizationSuccessView rootView) {
    this.root = root;
    this.msisdnFlashCallAuthorizationSuccessButtonDone = msisdnFlashCallAuthorizationSuccessButtonDone;
    this.msisdnFlashCallAuthorizationSuccessDescriptionTextView = msisdnFlashCallAuthorizationSuccessDescriptionTextView;
    this.msisdnFlashCallAuthorizationSuccessTitleImageView = msisdnFlashCallAuthorizationSuccessTitleImageView;
    this.msisdnFlashCallAuthorizationSuccessTitleTextView = msisdnFlashCallAuthorizationSuccessTitleTextView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MsisdnFlashCallAuthorizationSuccessView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFlashCallAuthorizationSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashCallAuthorizationSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done by hand so that bind gets the
    // inflated root instead of the parent. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_flash_call_authorization_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashCallAuthorizationSuccessBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Every null result breaks out with id left at the ID just tried. For example, if the
    // description text view is absent, id is
    // msisdn_flash_call_authorization_success_description_text_view and the image and title
    // lookups are skipped.
    missingId: {
      // The done button is checked first, so its absence is what gets reported when several
      // children are missing.
      id = R.id.msisdn_flash_call_authorization_success_button_done;
      DentButton msisdnFlashCallAuthorizationSuccessButtonDone = ViewBindings.findChildViewById(rootView, id);
      if (msisdnFlashCallAuthorizationSuccessButtonDone == null) {
        break missingId;
      }

      id = R.id.msisdn_flash_call_authorization_success_description_text_view;
      DentTextView msisdnFlashCallAuthorizationSuccessDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (msisdnFlashCallAuthorizationSuccessDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.msisdn_flash_call_authorization_success_title_image_view;
      AppCompatImageView msisdnFlashCallAuthorizationSuccessTitleImageView = ViewBindings.findChildViewById(rootView, id);
      if (msisdnFlashCallAuthorizationSuccessTitleImageView == null) {
        break missingId;
      }

      id = R.id.msisdn_flash_call_authorization_success_title_text_view;
      DentTextView msisdnFlashCallAuthorizationSuccessTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (msisdnFlashCallAuthorizationSuccessTitleTextView == null) {
        break missingId;
      }

      // The root is cast once here and again in the constructor call. Both casts produce the same
      // reference, and either throws ClassCastException if the root element is of another type.
      MsisdnFlashCallAuthorizationSuccessView rootView2 = (MsisdnFlashCallAuthorizationSuccessView) rootView;

      return new FragmentFlashCallAuthorizationSuccessBinding((MsisdnFlashCallAuthorizationSuccessView) rootView,
          msisdnFlashCallAuthorizationSuccessButtonDone,
          msisdnFlashCallAuthorizationSuccessDescriptionTextView,
          msisdnFlashCallAuthorizationSuccessTitleImageView,
          msisdnFlashCallAuthorizationSuccessTitleTextView, rootView2);
    }
    // The message is built from the full resource name of the failed ID, in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
