/*
 * Binds the fragment_voip_review_plan layout to a typed holder: its VoipReviewPlanFragmentView
 * root, twelve child views and the binding of an included plan-info layout. The inflate overloads
 * create the view tree, and bind resolves each required ID under that root in a fixed order. The
 * first lookup that comes back null stops the process with a NullPointerException naming that ID.
 * Otherwise every result goes to the private constructor, so any instance a caller holds has all
 * fields set.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.ContactImageView;
import com.zallatia.dentapp.ui.voip.VoipReviewPlanFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentVoipReviewPlanBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type, so callers can use VoipReviewPlanFragmentView
   * members without casting.
   */
  @NonNull
  private final VoipReviewPlanFragmentView rootView;

  /**
   * Declared as plain View, like the other bottom-box fields and the start-call background; only
   * View methods are available through this field, and the lookup accepts a view of any class for
   * this ID.
   */
  @NonNull
  public final View reviewPlanBottomBox;

  @NonNull
  public final View reviewPlanBottomBoxSmall;

  @NonNull
  public final View reviewPlanBottomBoxTopBorder;

  @NonNull
  public final DentTextView reviewPlanCallUsingPlanTextview;

  @NonNull
  public final ContactImageView reviewPlanContactImage;

  @NonNull
  public final DentTextView reviewPlanFullNameTextview;

  @NonNull
  public final FrameLayout reviewPlanPendingBalanceHint;

  @NonNull
  public final DentTextView reviewPlanPhoneNumberTextview;

  /**
   * Holds a nested binding rather than a view, so the plan-info children are reached as
   * reviewPlanPlanInfo.<field> and its root through reviewPlanPlanInfo.getRoot().
   */
  @NonNull
  public final ViewVoipPlanInfoBinding reviewPlanPlanInfo;

  @NonNull
  public final ScrollView reviewPlanScrollContainer;

  @NonNull
  public final View reviewPlanStartCallBackground;

  @NonNull
  public final ImageView reviewPlanStartCallIcon;

  @NonNull
  public final DentTextView reviewPlanStartCallText;

  /**
   * Only bind calls this, after each argument has passed its null check; the constructor stores
   * the references without further checks.
   */
  private FragmentVoipReviewPlanBinding(@NonNull VoipReviewPlanFragmentView rootView,
      @NonNull View reviewPlanBottomBox, @NonNull View reviewPlanBottomBoxSmall,
      @NonNull View reviewPlanBottomBoxTopBorder,
      @NonNull DentTextView reviewPlanCallUsingPlanTextview,
      @NonNull ContactImageView reviewPlanContactImage,
      @NonNull DentTextView reviewPlanFullNameTextview,
      @NonNull FrameLayout reviewPlanPendingBalanceHint,
      @NonNull DentTextView reviewPlanPhoneNumberTextview,
      @NonNull ViewVoipPlanInfoBinding reviewPlanPlanInfo,
      @NonNull ScrollView reviewPlanScrollContainer,
      @NonNull View reviewPlanStartCallBackground, @NonNull ImageView reviewPlanStartCallIcon,
      @NonNull DentTextView reviewPlanStartCallText) {
    this.rootView = rootView;
    this.reviewPlanBottomBox = reviewPlanBottomBox;
    this.reviewPlanBottomBoxSmall = reviewPlanBottomBoxSmall;
    this.reviewPlanBottomBoxTopBorder = reviewPlanBottomBoxTopBorder;
    this.reviewPlanCallUsingPlanTextview = reviewPlanCallUsingPlanTextview;
    this.reviewPlanContactImage = reviewPlanContactImage;
    this.reviewPlanFullNameTextview = reviewPlanFullNameTextview;
    this.reviewPlanPendingBalanceHint = reviewPlanPendingBalanceHint;
    this.reviewPlanPhoneNumberTextview = reviewPlanPhoneNumberTextview;
    this.reviewPlanPlanInfo = reviewPlanPlanInfo;
    this.reviewPlanScrollContainer = reviewPlanScrollContainer;
    this.reviewPlanStartCallBackground = reviewPlanStartCallBackground;
    this.reviewPlanStartCallIcon = reviewPlanStartCallIcon;
    this.reviewPlanStartCallText = reviewPlanStartCallText;
  }

  @Override
  @NonNull
  public VoipReviewPlanFragmentView getRoot() {
    return rootView;
  }

  /**
   * Convenience form equal to inflate(inflater, null, false): the layout is created detached and
   * without parent-derived layout params.
   */
  @NonNull
  public static FragmentVoipReviewPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoipReviewPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's own root, which bind expects;
    // passing parent still lets the root's layout params be generated for that parent type.
    View root = inflater.inflate(R.layout.fragment_voip_review_plan, parent, false);
    // Attaching happens only after inflation, and only when asked, so parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoipReviewPlanBinding bind(@NonNull View rootView) {
    // Set to each ID just before its lookup, so after a failure it identifies exactly the view
    // that was missing.
    int id;
    // A labeled block stands in for thirteen separate throw statements: any null result breaks
    // here, and the single throw after the block reports the ID.
    missingId: {
      id = R.id.review_plan_bottom_box;
      View reviewPlanBottomBox = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanBottomBox == null) {
        break missingId;
      }

      id = R.id.review_plan_bottom_box_small;
      View reviewPlanBottomBoxSmall = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanBottomBoxSmall == null) {
        break missingId;
      }

      id = R.id.review_plan_bottom_box_top_border;
      View reviewPlanBottomBoxTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanBottomBoxTopBorder == null) {
        break missingId;
      }

      id = R.id.review_plan_call_using_plan_textview;
      DentTextView reviewPlanCallUsingPlanTextview = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanCallUsingPlanTextview == null) {
        break missingId;
      }

      id = R.id.review_plan_contact_image;
      ContactImageView reviewPlanContactImage = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanContactImage == null) {
        break missingId;
      }

      id = R.id.review_plan_full_name_textview;
      DentTextView reviewPlanFullNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanFullNameTextview == null) {
        break missingId;
      }

      id = R.id.review_plan_pending_balance_hint;
      FrameLayout reviewPlanPendingBalanceHint = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanPendingBalanceHint == null) {
        break missingId;
      }

      id = R.id.review_plan_phone_number_textview;
      DentTextView reviewPlanPhoneNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanPhoneNumberTextview == null) {
        break missingId;
      }

      id = R.id.review_plan_plan_info;
      // Looked up as a generic View because this ID belongs to an included layout rather than a
      // single widget.
      View reviewPlanPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanPlanInfo == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built while the outer bind is
      // still in progress.
      ViewVoipPlanInfoBinding binding_reviewPlanPlanInfo = ViewVoipPlanInfoBinding.bind(reviewPlanPlanInfo);

      id = R.id.review_plan_scroll_container;
      ScrollView reviewPlanScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanScrollContainer == null) {
        break missingId;
      }

      id = R.id.review_plan_start_call_background;
      View reviewPlanStartCallBackground = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanStartCallBackground == null) {
        break missingId;
      }

      id = R.id.review_plan_start_call_icon;
      ImageView reviewPlanStartCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanStartCallIcon == null) {
        break missingId;
      }

      id = R.id.review_plan_start_call_text;
      DentTextView reviewPlanStartCallText = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanStartCallText == null) {
        break missingId;
      }

      // The cast to VoipReviewPlanFragmentView throws ClassCastException if rootView is of another
      // class, even after every child lookup has succeeded.
      return new FragmentVoipReviewPlanBinding((VoipReviewPlanFragmentView) rootView,
          reviewPlanBottomBox, reviewPlanBottomBoxSmall, reviewPlanBottomBoxTopBorder,
          reviewPlanCallUsingPlanTextview, reviewPlanContactImage, reviewPlanFullNameTextview,
          reviewPlanPendingBalanceHint, reviewPlanPhoneNumberTextview, binding_reviewPlanPlanInfo,
          reviewPlanScrollContainer, reviewPlanStartCallBackground, reviewPlanStartCallIcon,
          reviewPlanStartCallText);
    }
    // Only the first missing ID in lookup order appears in the message. For example, with only
    // review_plan_start_call_text absent, the resource name ends in
    // id/review_plan_start_call_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
