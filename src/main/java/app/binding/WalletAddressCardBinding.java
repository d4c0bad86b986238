/*
 * Holds typed, final references to the fifteen child views of a card layout whose root must be a
 * WalletActivityFragmentView. The static bind method is the only way to build an instance. It
 * looks up each child by resource ID in field order and stops at the first one that is absent,
 * throwing with that ID's resource name. Only when all fifteen are present does it cast the root
 * and pass everything to the private constructor. bind works on a view tree the caller has already
 * inflated, and getRoot returns that same root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.wallet.WalletActivityFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

/**
 * Every public field is final and set once, so the references stay fixed for the life of the
 * binding.
 */
public final class WalletAddressCardBinding implements ViewBinding {
  @NonNull
  private final WalletActivityFragmentView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayoutContent;

  @NonNull
  public final ImageView imageViewQrCode;

  @NonNull
  public final CaptionTextView networkLabelTextView;

  @NonNull
  public final Body2TextView networkTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DentTextView textViewWalletHint;

  @NonNull
  public final ImageView walletAddressCopyImageView;

  @NonNull
  public final CaptionTextView walletAddressLabelTextView;

  @NonNull
  public final ConstraintLayout walletAddressLayout;

  @NonNull
  public final ImageView walletAddressShareImageView;

  @NonNull
  public final Body2TextView walletAddressTextView;

  @NonNull
  public final ImageView walletHelpHintImageView;

  @NonNull
  public final ConstraintLayout walletHelpHintLayout;

  @NonNull
  public final CaptionTextView walletHelpHintTextView;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found; the constructor itself does no checks.
   */
  private WalletAddressCardBinding(@NonNull WalletActivityFragmentView rootView,
      @NonNull CardView cardView, @NonNull ConstraintLayout constraintLayoutContent,
      @NonNull ImageView imageViewQrCode, @NonNull CaptionTextView networkLabelTextView,
      @NonNull Body2TextView networkTextView, @NonNull ProgressBar progressBar,
      @NonNull DentTextView textViewWalletHint, @NonNull ImageView walletAddressCopyImageView,
      @NonNull CaptionTextView walletAddressLabelTextView,
      @NonNull ConstraintLayout walletAddressLayout,
      @NonNull ImageView walletAddressShareImageView,
      @NonNull Body2TextView walletAddressTextView, @NonNull ImageView walletHelpHintImageView,
      @NonNull ConstraintLayout walletHelpHintLayout,
      @NonNull CaptionTextView walletHelpHintTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayoutContent = constraintLayoutContent;
    this.imageViewQrCode = imageViewQrCode;
    this.networkLabelTextView = networkLabelTextView;
    this.networkTextView = networkTextView;
    this.progressBar = progressBar;
    this.textViewWalletHint = textViewWalletHint;
    this.walletAddressCopyImageView = walletAddressCopyImageView;
    this.walletAddressLabelTextView = walletAddressLabelTextView;
    this.walletAddressLayout = walletAddressLayout;
    this.walletAddressShareImageView = walletAddressShareImageView;
    this.walletAddressTextView = walletAddressTextView;
    this.walletHelpHintImageView = walletHelpHintImageView;
    this.walletHelpHintLayout = walletHelpHintLayout;
    this.walletHelpHintTextView = walletHelpHintTextView;
  }

  @Override
  @NonNull
  public WalletActivityFragmentView getRoot() {
    return rootView;
  }

  /**
   * Each findChildViewById result is assigned to a typed local, so a child with the right ID but
   * another class fails at that assignment with ClassCastException. A null result breaks out at
   * once. If both progressBar and walletHelpHintLayout are absent, only progressBar is reported,
   * because it is looked up first.
   */
  @NonNull
  public static WalletAddressCardBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it names exactly the view that was not found.
    int id;
    // Labeled block used as a forward jump: any break falls through to the error path below, while
    // success returns from inside the block.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraintLayoutContent;
      ConstraintLayout constraintLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutContent == null) {
        break missingId;
      }

      id = R.id.imageViewQrCode;
      ImageView imageViewQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewQrCode == null) {
        break missingId;
      }

      id = R.id.networkLabelTextView;
      CaptionTextView networkLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (networkLabelTextView == null) {
        break missingId;
      }

      id = R.id.networkTextView;
      Body2TextView networkTextView = ViewBindings.findChildViewById(rootView, id);
      if (networkTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewWalletHint;
      DentTextView textViewWalletHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewWalletHint == null) {
        break missingId;
      }

      id = R.id.walletAddressCopyImageView;
      ImageView walletAddressCopyImageView = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressCopyImageView == null) {
        break missingId;
      }

      id = R.id.walletAddressLabelTextView;
      CaptionTextView walletAddressLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressLabelTextView == null) {
        break missingId;
      }

      id = R.id.walletAddressLayout;
      ConstraintLayout walletAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressLayout == null) {
        break missingId;
      }

      id = R.id.walletAddressShareImageView;
      ImageView walletAddressShareImageView = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressShareImageView == null) {
        break missingId;
      }

      id = R.id.walletAddressTextView;
      Body2TextView walletAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressTextView == null) {
        break missingId;
      }

      id = R.id.walletHelpHintImageView;
      ImageView walletHelpHintImageView = ViewBindings.findChildViewById(rootView, id);
      if (walletHelpHintImageView == null) {
        break missingId;
      }

      id = R.id.walletHelpHintLayout;
      ConstraintLayout walletHelpHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletHelpHintLayout == null) {
        break missingId;
      }

      id = R.id.walletHelpHintTextView;
      CaptionTextView walletHelpHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletHelpHintTextView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root cast runs last, so a root of another
      // class with all children present fails here with ClassCastException rather than the
      // missing-ID error.
      return new WalletAddressCardBinding((WalletActivityFragmentView) rootView, cardView,
          constraintLayoutContent, imageViewQrCode, networkLabelTextView, networkTextView,
          progressBar, textViewWalletHint, walletAddressCopyImageView, walletAddressLabelTextView,
          walletAddressLayout, walletAddressShareImageView, walletAddressTextView,
          walletHelpHintImageView, walletHelpHintLayout, walletHelpHintTextView);
    }
    // Turns the numeric ID into a name of the form package:type/entry, such as one ending in
    // id/progressBar. getResourceName throws Resources.NotFoundException for an ID those resources
    // do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
