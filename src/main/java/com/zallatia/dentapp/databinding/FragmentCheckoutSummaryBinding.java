/*
 * Binds the checkout-summary layout to a class whose fields give typed, non-null access to its
 * buttons, text views, containers, separators and spacers. inflate creates the view tree without
 * attaching it, adds it to the parent if asked, and then calls bind. bind looks up every required
 * id in a fixed order, wraps the loading view and the two payment option boxes in their own
 * bindings, and casts the root to CheckoutSummaryFragmentView. Only the private constructor
 * creates instances, and bind reaches it only after every lookup succeeds, so a returned binding
 * never holds a null field. A missing id instead ends bind with a NullPointerException that names
 * it.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * Calling bind twice on the same root gives two separate instances that point at the same view
 * objects; an instance only holds references to the views.
 */
public final class FragmentCheckoutSummaryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as
   * CheckoutSummaryFragmentView instead of plain View.
   */
  @NonNull
  private final CheckoutSummaryFragmentView rootView;

  /**
   * Declared as plain View, so a widget of any class under this id passes the lookup, and callers
   * that need a narrower type must cast it themselves.
   */
  @NonNull
  public final View buyWithGoogleButton;

  @NonNull
  public final DentButton checkoutButton;

  @NonNull
  public final FrameLayout checkoutButtonsContainer;

  /**
   * Holds a nested binding for the included loading layout instead of the included View, so its
   * children are reached through this binding's fields.
   */
  @NonNull
  public final FragmentPackageSelectionLoadingBinding loadingView;

  @NonNull
  public final View lowerSeparator;

  @NonNull
  public final LinearLayout orderDetailContentContainer;

  @NonNull
  public final LinearLayout orderDetailErrorContainer;

  @NonNull
  public final DentTextView orderDetailHeadlineView;

  @NonNull
  public final ConstraintLayout orderDetailsContainer;

  @NonNull
  public final ConstraintLayout paymentMethodContainer;

  @NonNull
  public final View paymentMethodContainerSeparator;

  @NonNull
  public final DentTextView paymentMethodHeadlineView;

  /**
   * paymentOptionsBox and walletAccountsBox share the PaymentOptionsBoxCheckoutBinding type but
   * are bound to two different included views, so each refers to its own separate set of child
   * views.
   */
  @NonNull
  public final PaymentOptionsBoxCheckoutBinding paymentOptionsBox;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout summaryContainer;

  @NonNull
  public final DentTextView summaryHeadlineView;

  @NonNull
  public final DentTextView termsTextView;

  /**
   * Fields from snake_case ids are named in camelCase, for example
   * token_offer_summary_use_balance_checkbox becomes tokenOfferSummaryUseBalanceCheckbox, while
   * camelCase ids such as checkoutButton keep their names.
   */
  @NonNull
  public final AppCompatCheckBox tokenOfferSummaryUseBalanceCheckbox;

  @NonNull
  public final View tokenOfferSummaryUseBalanceClickableView;

  @NonNull
  public final Space tokenOfferSummaryUseBalanceClickableViewBottomSpacer;

  @NonNull
  public final Space tokenOfferSummaryUseBalanceClickableViewTopSpacer;

  @NonNull
  public final ConstraintLayout tokenOfferSummaryUseBalanceContainer;

  @NonNull
  public final DentTextView tokenOfferSummaryUseBalanceText;

  @NonNull
  public final DentTextView tokenOfferSummaryUseBalanceValue;

  @NonNull
  public final View upperSeparator;

  @NonNull
  public final PaymentOptionsBoxCheckoutBinding walletAccountsBox;

  @NonNull
  public final ConstraintLayout walletAccountsContainer;

  @NonNull
  public final DentTextView walletAccountsHeadlineView;

  @NonNull
  public final CardView walletDeeplinkButton;

  @NonNull
  public final ConstraintLayout walletDeeplinkButtonContainer;

  @NonNull
  public final DentTextView walletDeeplinkButtonTextView;

  @NonNull
  public final DentTextView walletStatusInfoText;

  /**
   * Private, so bind is the only way to build one, and every argument it receives has already
   * passed a null check there.
   */
  private FragmentCheckoutSummaryBinding(@NonNull CheckoutSummaryFragmentView rootView,
      @NonNull View buyWithGoogleButton, @NonNull DentButton checkoutButton,
      @NonNull FrameLayout checkoutButtonsContainer,
      @NonNull FragmentPackageSelectionLoadingBinding loadingView, @NonNull View lowerSeparator,
      @NonNull LinearLayout orderDetailContentContainer,
      @NonNull LinearLayout orderDetailErrorContainer,
      @NonNull DentTextView orderDetailHeadlineView,
      @NonNull ConstraintLayout orderDetailsContainer,
      @NonNull ConstraintLayout paymentMethodContainer,
      @NonNull View paymentMethodContainerSeparator,
      @NonNull DentTextView paymentMethodHeadlineView,
      @NonNull PaymentOptionsBoxCheckoutBinding paymentOptionsBox, @NonNull ScrollView scrollView,
      @NonNull ConstraintLayout summaryContainer, @NonNull DentTextView summaryHeadlineView,
      @NonNull DentTextView termsTextView,
      @NonNull AppCompatCheckBox tokenOfferSummaryUseBalanceCheckbox,
      @NonNull View tokenOfferSummaryUseBalanceClickableView,
      @NonNull Space tokenOfferSummaryUseBalanceClickableViewBottomSpacer,
      @NonNull Space tokenOfferSummaryUseBalanceClickableViewTopSpacer,
      @NonNull ConstraintLayout tokenOfferSummaryUseBalanceContainer,
      @NonNull DentTextView tokenOfferSummaryUseBalanceText,
      @NonNull DentTextView tokenOfferSummaryUseBalanceValue, @NonNull View upperSeparator,
      @NonNull PaymentOptionsBoxCheckoutBinding walletAccountsBox,
      @NonNull ConstraintLayout walletAccountsContainer,
      @NonNull DentTextView walletAccountsHeadlineView, @NonNull CardView walletDeeplinkButton,
      @NonNull ConstraintLayout walletDeeplinkButtonContainer,
      @NonNull DentTextView walletDeeplinkButtonTextView,
      @NonNull DentTextView walletStatusInfoText) {
    // Only assignments happen here: no view is checked or changed, and each argument is stored as
    // passed.
    this.rootView = rootView;
    this.buyWithGoogleButton = buyWithGoogleButton;
    this.checkoutButton = checkoutButton;
    this.checkoutButtonsContainer = checkoutButtonsContainer;
    this.loadingView = loadingView;
    this.lowerSeparator = lowerSeparator;
    this.orderDetailContentContainer = orderDetailContentContainer;
    this.orderDetailErrorContainer = orderDetailErrorContainer;
    this.orderDetailHeadlineView = orderDetailHeadlineView;
    this.orderDetailsContainer = orderDetailsContainer;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodContainerSeparator = paymentMethodContainerSeparator;
    this.paymentMethodHeadlineView = paymentMethodHeadlineView;
    this.paymentOptionsBox = paymentOptionsBox;
    this.scrollView = scrollView;
    this.summaryContainer = summaryContainer;
    this.summaryHeadlineView = summaryHeadlineView;
    this.termsTextView = termsTextView;
    this.tokenOfferSummaryUseBalanceCheckbox = tokenOfferSummaryUseBalanceCheckbox;
    this.tokenOfferSummaryUseBalanceClickableView = tokenOfferSummaryUseBalanceClickableView;
    this.tokenOfferSummaryUseBalanceClickableViewBottomSpacer = tokenOfferSummaryUseBalanceClickableViewBottomSpacer;
    this.tokenOfferSummaryUseBalanceClickableViewTopSpacer = tokenOfferSummaryUseBalanceClickableViewTopSpacer;
    this.tokenOfferSummaryUseBalanceContainer = tokenOfferSummaryUseBalanceContainer;
    this.tokenOfferSummaryUseBalanceText = tokenOfferSummaryUseBalanceText;
    this.tokenOfferSummaryUseBalanceValue = tokenOfferSummaryUseBalanceValue;
    this.upperSeparator = upperSeparator;
    this.walletAccountsBox = walletAccountsBox;
    this.walletAccountsContainer = walletAccountsContainer;
    this.walletAccountsHeadlineView = walletAccountsHeadlineView;
    this.walletDeeplinkButton = walletDeeplinkButton;
    this.walletDeeplinkButtonContainer = walletDeeplinkButtonContainer;
    this.walletDeeplinkButtonTextView = walletDeeplinkButtonTextView;
    this.walletStatusInfoText = walletStatusInfoText;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, so callers get the custom root view
   * without a cast.
   */
  @Override
  @NonNull
  public CheckoutSummaryFragmentView getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent: no parent supplies layout params and nothing is attached.
   */
  @NonNull
  public static FragmentCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the inflated layout root instead of the
    // parent, and a non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_checkout_summary, parent, false);
    // When this is true, parent must be non-null, because addView is called on it without a check;
    // the view goes at the end of the parent's children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Can also be called directly on a view tree that is already inflated; that tree must hold views
   * for all 32 ids looked up below, and its root must be a CheckoutSummaryFragmentView.
   */
  @NonNull
  public static FragmentCheckoutSummaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Used like a goto: any null lookup breaks out here to the throw and skips the constructor,
    // and lookups stop at the first missing id, so only that one is reported.
    missingId: {
      // findChildViewById returns whatever type the receiving variable asks for, so a view of
      // another class under an id fails at the assignment with ClassCastException instead of the
      // NullPointerException below.
      id = R.id.buyWithGoogleButton;
      View buyWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (buyWithGoogleButton == null) {
        break missingId;
      }

      id = R.id.checkoutButton;
      DentButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkoutButtonsContainer;
      FrameLayout checkoutButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButtonsContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // Found as a plain View only so that it can be wrapped; the raw included view is not stored
      // in any field.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // The included loading view is bound as soon as it is found, so anything thrown while
      // binding its children propagates before the lookups after it run.
      FragmentPackageSelectionLoadingBinding binding_loadingView = FragmentPackageSelectionLoadingBinding.bind(loadingView);

      id = R.id.lowerSeparator;
      View lowerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lowerSeparator == null) {
        break missingId;
      }

      id = R.id.orderDetailContentContainer;
      LinearLayout orderDetailContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailContentContainer == null) {
        break missingId;
      }

      id = R.id.orderDetailErrorContainer;
      LinearLayout orderDetailErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailErrorContainer == null) {
        break missingId;
      }

      id = R.id.orderDetailHeadlineView;
      DentTextView orderDetailHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailHeadlineView == null) {
        break missingId;
      }

      id = R.id.orderDetailsContainer;
      ConstraintLayout orderDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContainer == null) {
        break missingId;
      }

      id = R.id.paymentMethodContainer;
      ConstraintLayout paymentMethodContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.paymentMethodContainerSeparator;
      View paymentMethodContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodContainerSeparator == null) {
        break missingId;
      }

      id = R.id.paymentMethodHeadlineView;
      DentTextView paymentMethodHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodHeadlineView == null) {
        break missingId;
      }

      // Looked up as a plain View and wrapped on the next line; only the wrapper is kept, in
      // paymentOptionsBox.
      id = R.id.paymentOptionsBox;
      View paymentOptionsBox = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsBox == null) {
        break missingId;
      }
      // This is the same nested binding class as walletAccountsBox below, but this instance wraps
      // only the view found under paymentOptionsBox.
      PaymentOptionsBoxCheckoutBinding binding_paymentOptionsBox = PaymentOptionsBoxCheckoutBinding.bind(paymentOptionsBox);

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.summaryContainer;
      ConstraintLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.summaryHeadlineView;
      DentTextView summaryHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (summaryHeadlineView == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      DentTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.token_offer_summary_use_balance_checkbox;
      AppCompatCheckBox tokenOfferSummaryUseBalanceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferSummaryUseBalanceCheckbox == null) {
        break missingId;
      }

      id = R.id.token_offer_summary_use_balance_clickable_view;
      View tokenOfferSummaryUseBalanceClickableView = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferSummaryUseBalanceClickableView == null) {
        break missingId;
      }

      // The checks follow alphabetical field order, with the bottom spacer before the top spacer,
      // so when a layout lacks several views the reported id is the alphabetically first of them.
      id = R.id.token_offer_summary_use_balance_clickable_view_bottom_spacer;
      Space tokenOfferSummaryUseBalanceClickableViewBottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferSummaryUseBalanceClickableViewBottomSpacer == null) {
        break missingId;
      }

      id = R.id.token_offer_summary_use_balance_clickable_view_top_spacer;
      Space tokenOfferSummaryUseBalanceClickableViewTopSpacer = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferSummaryUseBalanceClickableViewTopSpacer == null) {
        break missingId;
      }

      id = R.id.token_offer_summary_use_balance_container;
      ConstraintLayout tokenOfferSummaryUseBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferSummaryUseBalanceContainer == null) {
        break missingId;
      }

      id = R.id.token_offer_summary_use_balance_text;
      DentTextView tokenOfferSummaryUseBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferSummaryUseBalanceText == null) {
        break missingId;
      }

      id = R.id.token_offer_summary_use_balance_value;
      DentTextView tokenOfferSummaryUseBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tokenOfferSummaryUseBalanceValue == null) {
        break missingId;
      }

      id = R.id.upperSeparator;
      View upperSeparator = ViewBindings.findChildViewById(rootView, id);
      if (upperSeparator == null) {
        break missingId;
      }

      id = R.id.walletAccountsBox;
      View walletAccountsBox = ViewBindings.findChildViewById(rootView, id);
      if (walletAccountsBox == null) {
        break missingId;
      }
      // Bound after paymentOptionsBox, so if both included boxes are absent, the exception names
      // paymentOptionsBox.
      PaymentOptionsBoxCheckoutBinding binding_walletAccountsBox = PaymentOptionsBoxCheckoutBinding.bind(walletAccountsBox);

      id = R.id.walletAccountsContainer;
      ConstraintLayout walletAccountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletAccountsContainer == null) {
        break missingId;
      }

      id = R.id.walletAccountsHeadlineView;
      DentTextView walletAccountsHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (walletAccountsHeadlineView == null) {
        break missingId;
      }

      id = R.id.walletDeeplinkButton;
      CardView walletDeeplinkButton = ViewBindings.findChildViewById(rootView, id);
      if (walletDeeplinkButton == null) {
        break missingId;
      }

      id = R.id.walletDeeplinkButtonContainer;
      ConstraintLayout walletDeeplinkButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (walletDeeplinkButtonContainer == null) {
        break missingId;
      }

      id = R.id.walletDeeplinkButtonTextView;
      DentTextView walletDeeplinkButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletDeeplinkButtonTextView == null) {
        break missingId;
      }

      id = R.id.walletStatusInfoText;
      DentTextView walletStatusInfoText = ViewBindings.findChildViewById(rootView, id);
      if (walletStatusInfoText == null) {
        break missingId;
      }

      // These arguments follow the same order as the lookups and the constructor parameters. A new
      // view must go at the matching place in all three, because many parameters share a type and
      // a swapped pair would still compile.
      return new FragmentCheckoutSummaryBinding((CheckoutSummaryFragmentView) rootView,
          buyWithGoogleButton, checkoutButton, checkoutButtonsContainer, binding_loadingView,
          lowerSeparator, orderDetailContentContainer, orderDetailErrorContainer,
          orderDetailHeadlineView, orderDetailsContainer, paymentMethodContainer,
          paymentMethodContainerSeparator, paymentMethodHeadlineView, binding_paymentOptionsBox,
          scrollView, summaryContainer, summaryHeadlineView, termsTextView,
          tokenOfferSummaryUseBalanceCheckbox, tokenOfferSummaryUseBalanceClickableView,
          tokenOfferSummaryUseBalanceClickableViewBottomSpacer,
          tokenOfferSummaryUseBalanceClickableViewTopSpacer, tokenOfferSummaryUseBalanceContainer,
          tokenOfferSummaryUseBalanceText, tokenOfferSummaryUseBalanceValue, upperSeparator,
          binding_walletAccountsBox, walletAccountsContainer, walletAccountsHeadlineView,
          walletDeeplinkButton, walletDeeplinkButtonContainer, walletDeeplinkButtonTextView,
          walletStatusInfoText);
    }
    // Reached only through a break, so id holds the failed lookup; getResourceName gives the full
    // package:type/entry name, for example one ending in id/walletStatusInfoText when only that
    // last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no throws clause or
    // catch to compile.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
