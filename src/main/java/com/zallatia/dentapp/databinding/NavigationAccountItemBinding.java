/*
 * Connects the navigation_account_item layout to typed fields. The static inflate methods build
 * the view tree from that layout and hand it to bind. bind looks up each required child by id and
 * either returns a binding holding all of them or throws. The root is kept as an
 * AccountNavigationListAccountItem and returned by getRoot. The five child fields are public and
 * final, so callers read them directly after one successful bind.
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
import com.zallatia.dentapp.ui.account.AccountNavigationListAccountItem;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class NavigationAccountItemBinding implements ViewBinding {
  @NonNull
  private final AccountNavigationListAccountItem rootView;

  @NonNull
  public final ConstraintLayout afterburnerCardContainerView;

  @NonNull
  public final DentTextView afterburnerCardTextView;

  @NonNull
  public final DentTextView nameSubtitleView;

  @NonNull
  public final ImageView userImageView;

  @NonNull
  public final DentTextView userNameView;

  private NavigationAccountItemBinding(@NonNull AccountNavigationListAccountItem rootView,
      @NonNull ConstraintLayout afterburnerCardContainerView,
      @NonNull DentTextView afterburnerCardTextView, @NonNull DentTextView nameSubtitleView,
      @NonNull ImageView userImageView, @NonNull DentTextView userNameView) {
    this.rootView = rootView;
    this.afterburnerCardContainerView = afterburnerCardContainerView;
    this.afterburnerCardTextView = afterburnerCardTextView;
    this.nameSubtitleView = nameSubtitleView;
    this.userImageView = userImageView;
    this.userNameView = userNameView;
  }

  @Override
  @NonNull
  public AccountNavigationListAccountItem getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent here only to size layout params, and attaching is done below only
    // when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationAccountItemBinding bind(@NonNull View rootView) {
    // The first missing child view leaves the block with its id, used for the error below.
    int id;
    missingId: {
      id = R.id.afterburnerCardContainerView;
      ConstraintLayout afterburnerCardContainerView = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerCardContainerView == null) {
        break missingId;
      }

      id = R.id.afterburnerCardTextView;
      DentTextView afterburnerCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerCardTextView == null) {
        break missingId;
      }

      id = R.id.nameSubtitleView;
      DentTextView nameSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (nameSubtitleView == null) {
        break missingId;
      }

      id = R.id.userImageView;
      ImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      id = R.id.userNameView;
      DentTextView userNameView = ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if rootView
      // is not an AccountNavigationListAccountItem.
      return new NavigationAccountItemBinding((AccountNavigationListAccountItem) rootView,
          afterburnerCardContainerView, afterburnerCardTextView, nameSubtitleView, userImageView,
          userNameView);
    }
    // If userImageView is absent, id still holds R.id.userImageView here, and the message ends
    // with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
