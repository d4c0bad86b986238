/*
 * Gives the newsletter subscription choice screen typed access to its image, text and button views
 * after inflation. The inflate overloads create the view tree from its layout resource and
 * delegate to bind. bind looks up each of the eight required children by id in a fixed order and
 * constructs the binding only once all are found. If any is absent, bind throws instead of
 * returning a partial object, naming the first missing id. The root is exposed through getRoot as
 * the custom choice-screen view class.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.newslettersubscription.NewsletterSubscriptionChoiceFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentNewsletterSubscriptionChoiceBinding implements ViewBinding {
  /**
   * Private root reference, reached through getRoot; it is the same object passed to bind, cast to
   * the custom view class.
   */
  @NonNull
  private final NewsletterSubscriptionChoiceFragmentView rootView;

  /**
   * Public, final and set only by the constructor from a successful lookup, like the other view
   * fields, so callers can use it without null checks.
   */
  @NonNull
  public final DentTextView newsletterSubscriptionChoiceBtnLater;

  @NonNull
  public final DentButton newsletterSubscriptionChoiceBtnSubscribe;

  @NonNull
  public final ImageView newsletterSubscriptionChoiceImgLater;

  @NonNull
  public final ImageView newsletterSubscriptionChoiceImgMain;

  @NonNull
  public final ConstraintLayout newsletterSubscriptionChoiceLayoutButtons;

  @NonNull
  public final LinearLayout newsletterSubscriptionChoiceLayoutLater;

  @NonNull
  public final DentTextView newsletterSubscriptionChoiceTextViewSubtitle;

  @NonNull
  public final DentTextView newsletterSubscriptionChoiceTextViewTitle;

  private FragmentNewsletterSubscriptionChoiceBinding(@NonNull
      NewsletterSubscriptionChoiceFragmentView rootView,
      @NonNull DentTextView newsletterSubscriptionChoiceBtnLater,
      @NonNull DentButton newsletterSubscriptionChoiceBtnSubscribe,
      @NonNull ImageView newsletterSubscriptionChoiceImgLater,
      @NonNull ImageView newsletterSubscriptionChoiceImgMain,
      @NonNull ConstraintLayout newsletterSubscriptionChoiceLayoutButtons,
      @NonNull LinearLayout newsletterSubscriptionChoiceLayoutLater,
      @NonNull DentTextView newsletterSubscriptionChoiceTextViewSubtitle,
      @NonNull DentTextView newsletterSubscriptionChoiceTextViewTitle) {
    this.rootView = rootView;
    this.newsletterSubscriptionChoiceBtnLater = newsletterSubscriptionChoiceBtnLater;
    this.newsletterSubscriptionChoiceBtnSubscribe = newsletterSubscriptionChoiceBtnSubscribe;
    this.newsletterSubscriptionChoiceImgLater = newsletterSubscriptionChoiceImgLater;
    this.newsletterSubscriptionChoiceImgMain = newsletterSubscriptionChoiceImgMain;
    this.newsletterSubscriptionChoiceLayoutButtons = newsletterSubscriptionChoiceLayoutButtons;
    this.newsletterSubscriptionChoiceLayoutLater = newsletterSubscriptionChoiceLayoutLater;
    this.newsletterSubscriptionChoiceTextViewSubtitle = newsletterSubscriptionChoiceTextViewSubtitle;
    this.newsletterSubscriptionChoiceTextViewTitle = newsletterSubscriptionChoiceTextViewTitle;
  }

  /**
   * Overrides ViewBinding's View-returning method with the narrower root class, so callers get the
   * custom view without a cast.
   */
  @Override
  @NonNull
  public NewsletterSubscriptionChoiceFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsletterSubscriptionChoiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the result's root is detached and
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsletterSubscriptionChoiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this call, so the parent, when given, only supplies layout params,
    // and the explicit addView below does the attaching. Setting attachToParent to true with a
    // null parent reaches addView on null.
    View root = inflater.inflate(R.layout.fragment_newsletter_subscription_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsletterSubscriptionChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order. If both the later subscribe button and the title are
      // missing, only the button's id is reported, because the block is left at the first failure.
      id = R.id.newsletter_subscription_choice_btn_later;
      // findChildViewById is generic, so its result is cast to the declared local type; a view of
      // another class under this id throws ClassCastException here rather than a missing-view
      // error.
      DentTextView newsletterSubscriptionChoiceBtnLater = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceBtnLater == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_choice_btn_subscribe;
      DentButton newsletterSubscriptionChoiceBtnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceBtnSubscribe == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_choice_img_later;
      ImageView newsletterSubscriptionChoiceImgLater = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceImgLater == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_choice_img_main;
      ImageView newsletterSubscriptionChoiceImgMain = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceImgMain == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_choice_layout_buttons;
      ConstraintLayout newsletterSubscriptionChoiceLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceLayoutButtons == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_choice_layout_later;
      LinearLayout newsletterSubscriptionChoiceLayoutLater = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceLayoutLater == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_choice_text_view_subtitle;
      DentTextView newsletterSubscriptionChoiceTextViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceTextViewSubtitle == null) {
        break missingId;
      }

      id = R.id.newsletter_subscription_choice_text_view_title;
      DentTextView newsletterSubscriptionChoiceTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsletterSubscriptionChoiceTextViewTitle == null) {
        break missingId;
      }

      // All eight lookups succeeded, so every argument is non-null; the root is cast to the custom
      // view class, which the layout's root must be.
      return new FragmentNewsletterSubscriptionChoiceBinding((NewsletterSubscriptionChoiceFragmentView) rootView,
          newsletterSubscriptionChoiceBtnLater, newsletterSubscriptionChoiceBtnSubscribe,
          newsletterSubscriptionChoiceImgLater, newsletterSubscriptionChoiceImgMain,
          newsletterSubscriptionChoiceLayoutButtons, newsletterSubscriptionChoiceLayoutLater,
          newsletterSubscriptionChoiceTextViewSubtitle,
          newsletterSubscriptionChoiceTextViewTitle);
    }
    // Only reached through a break, with id still holding the failed lookup's id, which
    // getResourceName turns into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
