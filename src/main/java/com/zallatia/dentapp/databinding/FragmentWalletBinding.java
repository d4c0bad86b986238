/*
 * Collects typed references to the fragment_wallet layout: a WalletActivityFragmentView root plus
 * a share button, card, content container, QR image, progress bar and two text views. Callers get
 * an instance from inflate, which creates and optionally attaches the tree before delegating to
 * bind, or from bind directly on an existing root. bind resolves the seven IDs in declaration
 * order and throws on the first one it cannot find. Every reference is therefore non-null once the
 * holder exists.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.wallet.WalletActivityFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentWalletBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its WalletActivityFragmentView type.
   */
  @NonNull
  private final WalletActivityFragmentView rootView;

  @NonNull
  public final DentButton buttonShare;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayoutContent;

  @NonNull
  public final ImageView imageViewQrCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DentTextView textViewEtherAddress;

  @NonNull
  public final DentTextView textViewWalletHint;

  private FragmentWalletBinding(@NonNull WalletActivityFragmentView rootView,
      @NonNull DentButton buttonShare, @NonNull CardView cardView,
      @NonNull ConstraintLayout constraintLayoutContent, @NonNull ImageView imageViewQrCode,
      @NonNull ProgressBar progressBar, @NonNull DentTextView textViewEtherAddress,
      @NonNull DentTextView textViewWalletHint) {
    this.rootView = rootView;
    this.buttonShare = buttonShare;
    this.cardView = cardView;
    this.constraintLayoutContent = constraintLayoutContent;
    this.imageViewQrCode = imageViewQrCode;
    this.progressBar = progressBar;
    this.textViewEtherAddress = textViewEtherAddress;
    this.textViewWalletHint = textViewWalletHint;
  }

  @Override
  @NonNull
  public WalletActivityFragmentView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without layout params from a
   * parent and is not attached anywhere.
   */
  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself rather than the
    // parent; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    // parent.addView is called directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up so the failure path can name it.
    int id;
    // Any null lookup breaks out of this block, skipping the return, and falls through to the
    // throw below.
    missingId: {
      id = R.id.buttonShare;
      DentButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewEtherAddress;
      DentTextView textViewEtherAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewEtherAddress == null) {
        break missingId;
      }

      id = R.id.textViewWalletHint;
      DentTextView textViewWalletHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewWalletHint == null) {
        break missingId;
      }

      // The cast requires rootView to be a WalletActivityFragmentView; any other class throws
      // ClassCastException here.
      return new FragmentWalletBinding((WalletActivityFragmentView) rootView, buttonShare, cardView,
          constraintLayoutContent, imageViewQrCode, progressBar, textViewEtherAddress,
          textViewWalletHint);
    }
    // Names only the first missing ID in lookup order. If buttonShare and progressBar are both
    // absent, only buttonShare is reported, as a full name ending in id/buttonShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
