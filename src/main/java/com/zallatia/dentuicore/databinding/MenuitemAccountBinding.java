/*
 * Holds typed references to the seven child views of the account menu item layout, whose root must
 * be an AccountMenuItemView. Both inflate overloads create the layout without attaching it,
 * optionally add it to a parent, and hand the root to bind. bind looks up each child in a fixed
 * order and builds the binding only when all seven are present; otherwise it throws for the first
 * ID it did not find.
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
import com.zallatia.dentuicore.ui.views.AccountMenuItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * A view binding class for the layout coming
 * from @R.layout.menuitem_account
 */
public final class MenuitemAccountBinding implements ViewBinding {
  @NonNull
  private final AccountMenuItemView rootView;

  @NonNull
  public final View accountMenuitemBackground;

  @NonNull
  public final ImageView accountMenuitemIconEnd;

  @NonNull
  public final ImageView accountMenuitemIconEndUserImage;

  @NonNull
  public final View accountMenuitemIconEndUserImageBackground;

  @NonNull
  public final ImageView accountMenuitemIconStart;

  @NonNull
  public final ImageView accountMenuitemIndicator;

  @NonNull
  public final DentTextView accountMenuitemText;

  private MenuitemAccountBinding(@NonNull AccountMenuItemView rootView,
      @NonNull View accountMenuitemBackground, @NonNull ImageView accountMenuitemIconEnd,
      @NonNull ImageView accountMenuitemIconEndUserImage,
      @NonNull View accountMenuitemIconEndUserImageBackground,
      @NonNull ImageView accountMenuitemIconStart, @NonNull ImageView accountMenuitemIndicator,
      @NonNull DentTextView accountMenuitemText) {
    this.rootView = rootView;
    this.accountMenuitemBackground = accountMenuitemBackground;
    this.accountMenuitemIconEnd = accountMenuitemIconEnd;
    this.accountMenuitemIconEndUserImage = accountMenuitemIconEndUserImage;
    this.accountMenuitemIconEndUserImageBackground = accountMenuitemIconEndUserImageBackground;
    this.accountMenuitemIconStart = accountMenuitemIconStart;
    this.accountMenuitemIndicator = accountMenuitemIndicator;
    this.accountMenuitemText = accountMenuitemText;
  }

  @Override
  @NonNull
  public AccountMenuItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuitemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root params are not resolved against any container
    // and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuitemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while leaving
    // the add to the explicit addView below; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.menuitem_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuitemAccountBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was missing.
    int id;
    // Any failed lookup jumps past the return to the shared throw below; the block only completes
    // through that return.
    missingId: {
      id = R.id.account_menuitem_background;
      View accountMenuitemBackground = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuitemBackground == null) {
        break missingId;
      }

      id = R.id.account_menuitem_icon_end;
      ImageView accountMenuitemIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuitemIconEnd == null) {
        break missingId;
      }

      id = R.id.account_menuitem_icon_end_user_image;
      ImageView accountMenuitemIconEndUserImage = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuitemIconEndUserImage == null) {
        break missingId;
      }

      id = R.id.account_menuitem_icon_end_user_image_background;
      View accountMenuitemIconEndUserImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuitemIconEndUserImageBackground == null) {
        break missingId;
      }

      id = R.id.account_menuitem_icon_start;
      ImageView accountMenuitemIconStart = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuitemIconStart == null) {
        break missingId;
      }

      id = R.id.account_menuitem_indicator;
      ImageView accountMenuitemIndicator = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuitemIndicator == null) {
        break missingId;
      }

      id = R.id.account_menuitem_text;
      DentTextView accountMenuitemText = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuitemText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be an AccountMenuItemView; any other root type
      // fails here with a ClassCastException even though every child was found.
      return new MenuitemAccountBinding((AccountMenuItemView) rootView, accountMenuitemBackground,
          accountMenuitemIconEnd, accountMenuitemIconEndUserImage,
          accountMenuitemIconEndUserImageBackground, accountMenuitemIconStart,
          accountMenuitemIndicator, accountMenuitemText);
    }
    // Turns the numeric ID into its resource name, for example package:id/account_menuitem_text
    // when the text view was the first one missing, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
