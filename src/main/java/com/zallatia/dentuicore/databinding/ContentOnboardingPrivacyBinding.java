/*
 * Binds the content_onboarding_privacy layout, a ScrollView root with five required child views.
 * bind looks up each child by ID in a fixed order and stops at the first one not found. It then
 * turns that ID into a resource name for the exception message. The inflate overloads create the
 * tree and always go through bind, so an inflated layout that lacks any of these IDs fails at once
 * instead of leaving null fields.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ContentOnboardingPrivacyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final DentButton buttonGoToPrivacy;

  @NonNull
  public final DentButton buttonProceed;

  @NonNull
  public final ImageView imageViewTeaser;

  @NonNull
  public final DentTextView textView7;

  @NonNull
  public final DentTextView textView8;

  private ContentOnboardingPrivacyBinding(@NonNull ScrollView rootView,
      @NonNull DentButton buttonGoToPrivacy, @NonNull DentButton buttonProceed,
      @NonNull ImageView imageViewTeaser, @NonNull DentTextView textView7,
      @NonNull DentTextView textView8) {
    this.rootView = rootView;
    this.buttonGoToPrivacy = buttonGoToPrivacy;
    this.buttonProceed = buttonProceed;
    this.imageViewTeaser = imageViewTeaser;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentOnboardingPrivacyBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the ID of the missing view.
    int id;
    // Labeled block: each failed lookup breaks out past the return, and the code after the block
    // turns the current id into an error. When all five views are found, the method returns inside
    // the block and never reaches that code.
    missingId: {
      id = R.id.buttonGoToPrivacy;
      // Returns null when no view with this ID is found under the root, which is the only signal
      // of a missing view.
      DentButton buttonGoToPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoToPrivacy == null) {
        break missingId;
      }

      id = R.id.buttonProceed;
      DentButton buttonProceed = ViewBindings.findChildViewById(rootView, id);
      if (buttonProceed == null) {
        break missingId;
      }

      id = R.id.imageViewTeaser;
      ImageView imageViewTeaser = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTeaser == null) {
        break missingId;
      }

      id = R.id.textView7;
      DentTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      DentTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even when all five
      // children were found.
      return new ContentOnboardingPrivacyBinding((ScrollView) rootView, buttonGoToPrivacy,
          buttonProceed, imageViewTeaser, textView7, textView8);
    }
    // getResourceName yields the full name in package:type/entry form, so the message names the
    // missing view instead of showing a bare numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContentOnboardingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentOnboardingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_onboarding_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
