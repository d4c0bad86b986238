/*
 * Collects typed references to the thirteen child views of the withdrawal wallet selection screen,
 * among them an ItemSelectionView, a DentScrollView and a separate border view. Either inflate
 * method produces the layout root and passes it to bind. bind looks up every ID below that root in
 * alphabetical order, stops at the first one it cannot find and throws with that view's resource
 * name, and otherwise hands all the views to the private constructor. The binding then only stores
 * the references, with no further state.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalWalletSelectionFragmentView;
import com.zallatia.dentuicore.ui.ItemSelectionView;
import com.zallatia.dentuicore.ui.views.DentScrollView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.Headline3TextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

public final class FragmentWithdrawalWalletSelectionBinding implements ViewBinding {
  /**
   * Typed as the screen's own view; the cast in bind makes any other root class fail with a
   * ClassCastException.
   */
  @NonNull
  private final WithdrawalWalletSelectionFragmentView rootView;

  @NonNull
  public final LinearLayout bulletPointsContainer;

  @NonNull
  public final PrimaryButtonLarge continueButton;

  @NonNull
  public final LinearLayout itemSelectionContainer;

  @NonNull
  public final ItemSelectionView itemSelectionView;

  @NonNull
  public final ConstraintLayout lowerScreenContainer;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast, and bind
   * accepts whatever view class carries this ID.
   */
  @NonNull
  public final View scrollBorderView;

  /**
   * Typed as DentScrollView here, while the confirmation screen binds the same scroll_view ID as a
   * plain ScrollView.
   */
  @NonNull
  public final DentScrollView scrollView;

  @NonNull
  public final Body2TextView subtitleTextView;

  @NonNull
  public final Headline1TextView titleTextView;

  @NonNull
  public final ConstraintLayout upperScreenContainer;

  @NonNull
  public final Body2TextView walletSelectionLabelTextView;

  @NonNull
  public final ConstraintLayout wholeScreenContainer;

  @NonNull
  public final Headline3TextView withdrawalInformationTitleTextView;

  /**
   * Parameters come in the same alphabetical order as the fields; three are ConstraintLayout, two
   * LinearLayout and two Body2TextView, so a swap among those would compile yet bind the wrong
   * container or text.
   */
  private FragmentWithdrawalWalletSelectionBinding(
      @NonNull WithdrawalWalletSelectionFragmentView rootView,
      @NonNull LinearLayout bulletPointsContainer, @NonNull PrimaryButtonLarge continueButton,
      @NonNull LinearLayout itemSelectionContainer, @NonNull ItemSelectionView itemSelectionView,
      @NonNull ConstraintLayout lowerScreenContainer, @NonNull View scrollBorderView,
      @NonNull DentScrollView scrollView, @NonNull Body2TextView subtitleTextView,
      @NonNull Headline1TextView titleTextView, @NonNull ConstraintLayout upperScreenContainer,
      @NonNull Body2TextView walletSelectionLabelTextView,
      @NonNull ConstraintLayout wholeScreenContainer,
      @NonNull Headline3TextView withdrawalInformationTitleTextView) {
    this.rootView = rootView;
    this.bulletPointsContainer = bulletPointsContainer;
    this.continueButton = continueButton;
    this.itemSelectionContainer = itemSelectionContainer;
    this.itemSelectionView = itemSelectionView;
    this.lowerScreenContainer = lowerScreenContainer;
    this.scrollBorderView = scrollBorderView;
    this.scrollView = scrollView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.upperScreenContainer = upperScreenContainer;
    this.walletSelectionLabelTextView = walletSelectionLabelTextView;
    this.wholeScreenContainer = wholeScreenContainer;
    this.withdrawalInformationTitleTextView = withdrawalInformationTitleTextView;
  }

  @Override
  @NonNull
  public WithdrawalWalletSelectionFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWithdrawalWalletSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWithdrawalWalletSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root even when a
    // parent is given, so bind gets the screen root; the parent, if any, still provides layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_withdrawal_wallet_selection, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWithdrawalWalletSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the code after this block with id naming that lookup; for example,
    // if scroll_border_view were absent, the five lookups before it would succeed and the
    // exception would name scroll_border_view.
    missingId: {
      id = R.id.bullet_points_container;
      LinearLayout bulletPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bulletPointsContainer == null) {
        break missingId;
      }

      id = R.id.continue_button;
      PrimaryButtonLarge continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.item_selection_container;
      LinearLayout itemSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionContainer == null) {
        break missingId;
      }

      id = R.id.item_selection_view;
      ItemSelectionView itemSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionView == null) {
        break missingId;
      }

      id = R.id.lower_screen_container;
      ConstraintLayout lowerScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowerScreenContainer == null) {
        break missingId;
      }

      id = R.id.scroll_border_view;
      View scrollBorderView = ViewBindings.findChildViewById(rootView, id);
      if (scrollBorderView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      DentScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      Body2TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      Headline1TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.upper_screen_container;
      ConstraintLayout upperScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (upperScreenContainer == null) {
        break missingId;
      }

      id = R.id.wallet_selection_label_text_view;
      Body2TextView walletSelectionLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletSelectionLabelTextView == null) {
        break missingId;
      }

      id = R.id.whole_screen_container;
      ConstraintLayout wholeScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (wholeScreenContainer == null) {
        break missingId;
      }

      id = R.id.withdrawal_information_title_text_view;
      Headline3TextView withdrawalInformationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalInformationTitleTextView == null) {
        break missingId;
      }

      // Only reached once all thirteen lookups have found a view.
      return new FragmentWithdrawalWalletSelectionBinding((WithdrawalWalletSelectionFragmentView) rootView,
          bulletPointsContainer, continueButton, itemSelectionContainer, itemSelectionView,
          lowerScreenContainer, scrollBorderView, scrollView, subtitleTextView, titleTextView,
          upperScreenContainer, walletSelectionLabelTextView, wholeScreenContainer,
          withdrawalInformationTitleTextView);
    }
    // Turns the failing integer ID back into its full resource name for the message; an ID unknown
    // to these resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
