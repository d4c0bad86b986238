/*
 * Binds the newsletter subscription success screen, giving typed, non-null access to its done
 * button, main image, button container and two text views. The inflate overloads produce the view
 * tree and delegate to bind. bind resolves each child by id in a fixed order before calling the
 * private constructor. A missing child makes bind throw with the first missing id's resource name
 * instead of returning a partial binding.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.newslettersubscription.NewsletterSubscriptionSuccessFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentNewsletterSubscriptionSuccessBinding implements ViewBinding {
  /**
   * The root as given to bind, cast to the custom success-screen view class and exposed through
   * getRoot.
   */
  @NonNull
  private final NewsletterSubscriptionSuccessFragmentView rootView;

  @NonNull
  public final DentButton newsletterSubscriptionSuccessBtnDone;

  @NonNull
  public final ImageView newsletterSubscriptionSuccessImgMain;

  @NonNull
  public final ConstraintLayout newsletterSubscriptionSuccessLayoutButton;

  @NonNull
  public final DentTextView newsletterSubscriptionSuccessTextViewSubtitle;

  @NonNull
  public final DentTextView newsletterSubscriptionSuccessTextViewTitle;

  private FragmentNewsletterSubscriptionSuccessBinding(
      @NonNull NewsletterSubscriptionSuccessFragmentView rootView,
      @NonNull DentButton newsletterSubscriptionSuccessBtnDone,
      @NonNull ImageView newsletterSubscriptionSuccessImgMain,
      @NonNull ConstraintLayout newsletterSubscriptionSuccessLayoutButton,
      @NonNull DentTextView newsletterSubscriptionSuccessTextViewSubtitle,
      @NonNull DentTextView newsletterSubscriptionSuccessTextViewTitle) {
    this.rootView = rootView;
    this.newsletterSubscriptionSuccessBtnDone = newsletterSubscriptionSuccessBtnDone;
    this.newsletterSubscriptionSuccessImgMain = newsletterSubscriptionSuccessImgMain;
    this.newsletterSubscriptionSuccessLayoutButton = newsletterSubscriptionSuccessLayoutButton;
    this.newsletterSubscriptionSuccessTextViewSubtitle = newsletterSubscriptionSuccessTextViewSubtitle;
    this.newsletterSubscriptionSuccessTextViewTitle = newsletterSubscriptionSuccessTextViewTitle;
  }

  @Override
  @NonNull
  public NewsletterSubscriptionSuccessFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsletterSubscriptionSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching, so the returned
    // root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsletterSubscriptionSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the root passed to bind is
    // this layout's root and not the parent; here the parent only supplies layout params. A true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_newsletter_subscription_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsletterSubscriptionSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The done button is checked first, so if it and the title are both absent, the message
      // names newsletter_subscription_success_btn_done.
      id = R.id.newsletter_subscription_success_btn_done;
      DentButton newsletterSubscriptionSuccessBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionSuccessBtnDone == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_success_img_main;
      ImageView newsletterSubscriptionSuccessImgMain = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionSuccessImgMain == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_success_layout_button;
      ConstraintLayout newsletterSubscriptionSuccessLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionSuccessLayoutButton == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_success_text_view_subtitle;
      DentTextView newsletterSubscriptionSuccessTextViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionSuccessTextViewSubtitle == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_success_text_view_title;
      DentTextView newsletterSubscriptionSuccessTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionSuccessTextViewTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast requires the layout's root
      // to be the custom success view class.
      return new FragmentNewsletterSubscriptionSuccessBinding((NewsletterSubscriptionSuccessFragmentView) rootView,
          newsletterSubscriptionSuccessBtnDone, newsletterSubscriptionSuccessImgMain,
          newsletterSubscriptionSuccessLayoutButton, newsletterSubscriptionSuccessTextViewSubtitle,
          newsletterSubscriptionSuccessTextViewTitle);
    }
    // id still holds the lookup that failed; getResourceName gives its package:type/entry name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
