/*
 * Binds the fragment_token_offer_transaction_detail layout to typed, final view references so
 * callers can reach its views without repeated lookups. Callers either inflate, which builds the
 * view tree and passes it to bind, or call bind directly on a tree they already hold. bind looks
 * up each required ID in a fixed order, casts the root to TokenOfferStateDetailFragmentView, and
 * hands every reference to the private constructor. If any ID is absent, bind throws rather than
 * returning a partly filled binding.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferStateDetailFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * Instances are created only through bind, directly or via inflate, so each field is set once and
 * refers to a view that was found in the tree.
 */
public final class FragmentTokenOfferTransactionDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so that the ViewBinding contract returns the layout's
   * own root type rather than a plain View.
   */
  @NonNull
  private final TokenOfferStateDetailFragmentView rootView;

  /**
   * A ConstraintLayout Group has no drawing of its own; changing its visibility applies to every
   * view the layout lists for it, so one call shows or hides that set together.
   */
  @NonNull
  public final Group transactionDetailAdditionalInformationHintGroup;

  @NonNull
  public final DentTextView transactionDetailAdditionalInformationHintTextView;

  @NonNull
  public final DentTextView transactionDetailAdditionalInformationHintTitleTextView;

  @NonNull
  public final DentTextView transactionDetailAddress;

  @NonNull
  public final View transactionDetailAddressBackground;

  @NonNull
  public final DentTextView transactionDetailAddressCopy;

  @NonNull
  public final View transactionDetailAddressFade;

  @NonNull
  public final DentTextView transactionDetailAddressTitle;

  @NonNull
  public final DentTextView transactionDetailAmount;

  @NonNull
  public final View transactionDetailAmountBackground;

  @NonNull
  public final DentTextView transactionDetailAmountCopy;

  @NonNull
  public final DentTextView transactionDetailAmountTitle;

  @NonNull
  public final DentButton transactionDetailCancelButton;

  @NonNull
  public final ConstraintLayout transactionDetailContainer;

  @NonNull
  public final View transactionDetailOverlayBackground;

  /**
   * Like the hint group, this Group lets callers toggle all of its referenced views with a single
   * visibility change instead of setting each view separately.
   */
  @NonNull
  public final Group transactionDetailOverlayGroup;

  @NonNull
  public final DentTextView transactionDetailOverlayInfo;

  @NonNull
  public final DentTextView transactionDetailOverlayRetry;

  @NonNull
  public final DentTextView transactionDetailOverlayTitle;

  @NonNull
  public final ImageView transactionDetailQrCode;

  @NonNull
  public final View transactionDetailQrCodeBackground;

  @NonNull
  public final DentTextView transactionDetailRemainingDuration;

  @NonNull
  public final DentTextView transactionDetailRemainingDurationTitle;

  /**
   * This is not looked up by ID: bind fills it with the same root object it casts for rootView, so
   * it and getRoot() always return one and the same instance.
   */
  @NonNull
  public final TokenOfferStateDetailFragmentView transactionDetailRoot;

  @NonNull
  public final ScrollView transactionDetailScrollContainer;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that none of
   * these arguments is null. The parameter order must match the argument order in bind exactly,
   * because most parameters share a type and a swap would still compile.
   */
  private FragmentTokenOfferTransactionDetailBinding(
      @NonNull TokenOfferStateDetailFragmentView rootView,
      @NonNull Group transactionDetailAdditionalInformationHintGroup,
      @NonNull DentTextView transactionDetailAdditionalInformationHintTextView,
      @NonNull DentTextView transactionDetailAdditionalInformationHintTitleTextView,
      @NonNull DentTextView transactionDetailAddress, @NonNull View transactionDetailAddressBackground,
      @NonNull DentTextView transactionDetailAddressCopy,
      @NonNull View transactionDetailAddressFade, @NonNull DentTextView transactionDetailAddressTitle,
      @NonNull DentTextView transactionDetailAmount,
      @NonNull View transactionDetailAmountBackground, @NonNull DentTextView transactionDetailAmountCopy,
      @NonNull DentTextView transactionDetailAmountTitle,
      @NonNull DentButton transactionDetailCancelButton,
      @NonNull ConstraintLayout transactionDetailContainer,
      @NonNull View transactionDetailOverlayBackground, @NonNull Group transactionDetailOverlayGroup,
      @NonNull DentTextView transactionDetailOverlayInfo,
      @NonNull DentTextView transactionDetailOverlayRetry,
      @NonNull DentTextView transactionDetailOverlayTitle, @NonNull ImageView transactionDetailQrCode,
      @NonNull View transactionDetailQrCodeBackground,
      @NonNull DentTextView transactionDetailRemainingDuration,
      @NonNull DentTextView transactionDetailRemainingDurationTitle,
      @NonNull TokenOfferStateDetailFragmentView transactionDetailRoot,
      @NonNull ScrollView transactionDetailScrollContainer) {
    this.rootView = rootView;
    this.transactionDetailAdditionalInformationHintGroup = transactionDetailAdditionalInformationHintGroup;
    this.transactionDetailAdditionalInformationHintTextView = transactionDetailAdditionalInformationHintTextView;
    this.transactionDetailAdditionalInformationHintTitleTextView = transactionDetailAdditionalInformationHintTitleTextView;
    this.transactionDetailAddress = transactionDetailAddress;
    this.transactionDetailAddressBackground = transactionDetailAddressBackground;
    this.transactionDetailAddressCopy = transactionDetailAddressCopy;
    this.transactionDetailAddressFade = transactionDetailAddressFade;
    this.transactionDetailAddressTitle = transactionDetailAddressTitle;
    this.transactionDetailAmount = transactionDetailAmount;
    this.transactionDetailAmountBackground = transactionDetailAmountBackground;
    this.transactionDetailAmountCopy = transactionDetailAmountCopy;
    this.transactionDetailAmountTitle = transactionDetailAmountTitle;
    this.transactionDetailCancelButton = transactionDetailCancelButton;
    this.transactionDetailContainer = transactionDetailContainer;
    this.transactionDetailOverlayBackground = transactionDetailOverlayBackground;
    this.transactionDetailOverlayGroup = transactionDetailOverlayGroup;
    this.transactionDetailOverlayInfo = transactionDetailOverlayInfo;
    this.transactionDetailOverlayRetry = transactionDetailOverlayRetry;
    this.transactionDetailOverlayTitle = transactionDetailOverlayTitle;
    this.transactionDetailQrCode = transactionDetailQrCode;
    this.transactionDetailQrCodeBackground = transactionDetailQrCodeBackground;
    this.transactionDetailRemainingDuration = transactionDetailRemainingDuration;
    this.transactionDetailRemainingDurationTitle = transactionDetailRemainingDurationTitle;
    this.transactionDetailRoot = transactionDetailRoot;
    this.transactionDetailScrollContainer = transactionDetailScrollContainer;
  }

  /**
   * Returns the cast root, so callers receive the layout's own view class without casting it again
   * themselves.
   */
  @Override
  @NonNull
  public TokenOfferStateDetailFragmentView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating a detached tree: with a null parent, no parent layout parameters are
   * applied to the root, and nothing is attached anywhere.
   */
  @NonNull
  public static FragmentTokenOfferTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root; a null parent with true throws NullPointerException.
   */
  @NonNull
  public static FragmentTokenOfferTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching is requested, so that the
    // inflater returns the layout root itself rather than the parent. Passing parent still lets
    // the inflater use its layout parameters.
    View root = inflater.inflate(R.layout.fragment_token_offer_transaction_detail, parent, false);
    // Attaching by hand after inflation gives the same end result as letting the inflater attach,
    // while keeping root pointing at the inflated view that bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then does the lookups and any failure to find a view surfaces from there, after the
    // root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, but it requires rootView to be a
   * TokenOfferStateDetailFragmentView and to contain every listed ID; otherwise it throws.
   */
  @NonNull
  public static FragmentTokenOfferTransactionDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // The labeled block acts as a single failure exit: each null check breaks to the code after
    // the block, and only a full pass reaches the return inside it.
    missingId: {
      // IDs are checked in this order, so when several views are missing, the error names the
      // first of them; for example, if the address and the QR code are both absent, the message
      // names transaction_detail_address.
      id = R.id.transaction_detail_additional_information_hint_group;
      Group transactionDetailAdditionalInformationHintGroup = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAdditionalInformationHintGroup == null) {
        break missingId;
      }

      id = R.id.transaction_detail_additional_information_hint_text_view;
      DentTextView transactionDetailAdditionalInformationHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAdditionalInformationHintTextView == null) {
        break missingId;
      }

      id = R.id.transaction_detail_additional_information_hint_title_text_view;
      DentTextView transactionDetailAdditionalInformationHintTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAdditionalInformationHintTitleTextView == null) {
        break missingId;
      }

      id = R.id.transaction_detail_address;
      DentTextView transactionDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAddress == null) {
        break missingId;
      }

      id = R.id.transaction_detail_address_background;
      View transactionDetailAddressBackground = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAddressBackground == null) {
        break missingId;
      }

      id = R.id.transaction_detail_address_copy;
      DentTextView transactionDetailAddressCopy = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAddressCopy == null) {
        break missingId;
      }

      id = R.id.transaction_detail_address_fade;
      View transactionDetailAddressFade = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAddressFade == null) {
        break missingId;
      }

      id = R.id.transaction_detail_address_title;
      DentTextView transactionDetailAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAddressTitle == null) {
        break missingId;
      }

      id = R.id.transaction_detail_amount;
      DentTextView transactionDetailAmount = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAmount == null) {
        break missingId;
      }

      id = R.id.transaction_detail_amount_background;
      View transactionDetailAmountBackground = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAmountBackground == null) {
        break missingId;
      }

      id = R.id.transaction_detail_amount_copy;
      DentTextView transactionDetailAmountCopy = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAmountCopy == null) {
        break missingId;
      }

      id = R.id.transaction_detail_amount_title;
      DentTextView transactionDetailAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailAmountTitle == null) {
        break missingId;
      }

      id = R.id.transaction_detail_cancelButton;
      DentButton transactionDetailCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailCancelButton == null) {
        break missingId;
      }

      id = R.id.transaction_detail_container;
      ConstraintLayout transactionDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailContainer == null) {
        break missingId;
      }

      id = R.id.transaction_detail_overlay_background;
      View transactionDetailOverlayBackground = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailOverlayBackground == null) {
        break missingId;
      }

      id = R.id.transaction_detail_overlay_group;
      Group transactionDetailOverlayGroup = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailOverlayGroup == null) {
        break missingId;
      }

      id = R.id.transaction_detail_overlay_info;
      DentTextView transactionDetailOverlayInfo = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailOverlayInfo == null) {
        break missingId;
      }

      id = R.id.transaction_detail_overlay_retry;
      DentTextView transactionDetailOverlayRetry = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailOverlayRetry == null) {
        break missingId;
      }

      id = R.id.transaction_detail_overlay_title;
      DentTextView transactionDetailOverlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailOverlayTitle == null) {
        break missingId;
      }

      id = R.id.transaction_detail_qr_code;
      ImageView transactionDetailQrCode = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailQrCode == null) {
        break missingId;
      }

      id = R.id.transaction_detail_qr_code_background;
      View transactionDetailQrCodeBackground = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailQrCodeBackground == null) {
        break missingId;
      }

      id = R.id.transaction_detail_remaining_duration;
      DentTextView transactionDetailRemainingDuration = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRemainingDuration == null) {
        break missingId;
      }

      id = R.id.transaction_detail_remaining_duration_title;
      DentTextView transactionDetailRemainingDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRemainingDurationTitle == null) {
        break missingId;
      }

      // The cast comes before the scroll-container lookup, so a root of the wrong type throws
      // ClassCastException here, even if that later view would also be missing.
      TokenOfferStateDetailFragmentView transactionDetailRoot = (TokenOfferStateDetailFragmentView) rootView;

      // Last required lookup; reaching the return below means all lookups in the block succeeded.
      id = R.id.transaction_detail_scroll_container;
      ScrollView transactionDetailScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailScrollContainer == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, so both root references hold
      // the same object as transactionDetailRoot.
      return new FragmentTokenOfferTransactionDetailBinding((TokenOfferStateDetailFragmentView) rootView,
          transactionDetailAdditionalInformationHintGroup, transactionDetailAdditionalInformationHintTextView,
          transactionDetailAdditionalInformationHintTitleTextView, transactionDetailAddress,
          transactionDetailAddressBackground, transactionDetailAddressCopy, transactionDetailAddressFade,
          transactionDetailAddressTitle, transactionDetailAmount, transactionDetailAmountBackground,
          transactionDetailAmountCopy, transactionDetailAmountTitle, transactionDetailCancelButton,
          transactionDetailContainer, transactionDetailOverlayBackground, transactionDetailOverlayGroup,
          transactionDetailOverlayInfo, transactionDetailOverlayRetry, transactionDetailOverlayTitle,
          transactionDetailQrCode, transactionDetailQrCodeBackground, transactionDetailRemainingDuration,
          transactionDetailRemainingDurationTitle, transactionDetailRoot, transactionDetailScrollContainer);
    }
    // Reached only through a break, so id names the view that was not found. getResourceName turns
    // the numeric ID into a readable form such as package:id/transaction_detail_qr_code.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose so that a layout lacking a required view fails
    // at bind time, not later at first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
