/*
 * Binds the offer wall info layout, giving typed access to its button and two text views. The
 * inflate overloads inflate the layout and delegate to bind. bind resolves the three children by
 * id in order and throws with the first missing id's name if one is absent.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.earn.OfferWallInfoView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentOfferWallInfoBinding implements ViewBinding {
  @NonNull
  private final OfferWallInfoView rootView;

  @NonNull
  public final DentButton claimInfoButton;

  @NonNull
  public final DentTextView claimInfoDescription;

  @NonNull
  public final DentTextView claimInfoTitle;

  private FragmentOfferWallInfoBinding(@NonNull OfferWallInfoView rootView,
      @NonNull DentButton claimInfoButton, @NonNull DentTextView claimInfoDescription,
      @NonNull DentTextView claimInfoTitle) {
    this.rootView = rootView;
    this.claimInfoButton = claimInfoButton;
    this.claimInfoDescription = claimInfoDescription;
    this.claimInfoTitle = claimInfoTitle;
  }

  @Override
  @NonNull
  public OfferWallInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferWallInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferWallInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so bind receives this layout's root; attaching is done separately
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_offer_wall_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferWallInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Button first, then description, then title; if the description is missing, the lookup
      // stops there and the title is never searched.
      id = R.id.claim_info_button;
      DentButton claimInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (claimInfoButton == null) {
        break missingId;
      }

      id = R.id.claim_info_description;
      DentTextView claimInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (claimInfoDescription == null) {
        break missingId;
      }

      id = R.id.claim_info_title;
      DentTextView claimInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (claimInfoTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be the custom info view class; all three children are
      // non-null here.
      return new FragmentOfferWallInfoBinding((OfferWallInfoView) rootView, claimInfoButton,
          claimInfoDescription, claimInfoTitle);
    }
    // Only reached by a break; id is the failed lookup's id, turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
