/*
 * Binds the badge layout, whose root is itself a BadgeView, to typed fields for its content card,
 * image and caption text. Callers either inflate the layout through one of the two inflate
 * overloads or pass an existing root to bind. Both paths end in bind, which looks up each child by
 * id and throws a NullPointerException naming the first id it cannot find. The root is exposed
 * twice, through getRoot and as badgeBorderCardView.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.marketplace.BadgeView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

public final class ViewBadgeBinding implements ViewBinding {
  /**
   * Same object as badgeBorderCardView, because bind passes the root in both places.
   */
  @NonNull
  private final BadgeView rootView;

  @NonNull
  public final BadgeView badgeBorderCardView;

  @NonNull
  public final CardView badgeContentCardView;

  @NonNull
  public final ImageViewWithUrl badgeImageView;

  @NonNull
  public final CaptionTextView badgeTextView;

  private ViewBadgeBinding(@NonNull BadgeView rootView, @NonNull BadgeView badgeBorderCardView,
      @NonNull CardView badgeContentCardView, @NonNull ImageViewWithUrl badgeImageView,
      @NonNull CaptionTextView badgeTextView) {
    this.rootView = rootView;
    this.badgeBorderCardView = badgeBorderCardView;
    this.badgeContentCardView = badgeContentCardView;
    this.badgeImageView = badgeImageView;
    this.badgeTextView = badgeTextView;
  }

  @Override
  @NonNull
  public BadgeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets parent supply layout params for the root. Attaching is done
    // separately by addView, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      // The root itself is the border view, so it is cast rather than looked up; a root of another
      // type fails here with a ClassCastException.
      BadgeView badgeBorderCardView = (BadgeView) rootView;

      // Lookups run in this order, so when several children are missing the exception names the
      // content card.
      id = R.id.badge_content_card_view;
      CardView badgeContentCardView = ViewBindings.findChildViewById(rootView, id);
      if (badgeContentCardView == null) {
        break missingId;
      }

      id = R.id.badge_image_view;
      ImageViewWithUrl badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = R.id.badge_text_view;
      CaptionTextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      return new ViewBadgeBinding((BadgeView) rootView, badgeBorderCardView, badgeContentCardView,
          badgeImageView, badgeTextView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
