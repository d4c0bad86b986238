/*
 * Gives typed access to the views of a withdrawal wallet-selection screen whose root is a
 * WithdrawalWalletSelectionFragmentView. These include titles, bullet points, an
 * ItemSelectionView, a continue button, a scroll view with a border view and several containers.
 * bind looks up all thirteen children by id under the root in field-name order and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it casts the root and stores
 * every view through the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public final class WithdrawalWalletSelectionFragmentBinding implements ViewBinding {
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
   * Held as a plain View, so any view class with id scroll_border_view satisfies bind. It is
   * looked up separately from scrollView and need not be inside it.
   */
  @NonNull
  public final View scrollBorderView;

  /**
   * Typed as DentScrollView, so a plain ScrollView under scroll_view in this layout would fail the
   * assignment in bind with ClassCastException. WithdrawalConfirmationFragmentBinding binds the
   * same id constant as a ScrollView, which works because each lookup is limited to its own root.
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

  /**
   * Found among rootView's descendants, so it is a different view from the
   * WithdrawalWalletSelectionFragmentView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout wholeScreenContainer;

  @NonNull
  public final Headline3TextView withdrawalInformationTitleTextView;

  private WithdrawalWalletSelectionFragmentBinding(@NonNull WithdrawalWalletSelectionFragmentView rootView,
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
  public static WithdrawalWalletSelectionFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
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

      // itemSelectionView and itemSelectionContainer are each resolved by their own id; bind does
      // not require one to contain the other.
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

      // Reached only after all thirteen lookups returned a view. The cast of rootView is done
      // last, so a root of another class raises ClassCastException, not the missing-view message.
      return new WithdrawalWalletSelectionFragmentBinding((WithdrawalWalletSelectionFragmentView) rootView,
          bulletPointsContainer, continueButton, itemSelectionContainer, itemSelectionView,
          lowerScreenContainer, scrollBorderView, scrollView, subtitleTextView, titleTextView,
          upperScreenContainer, walletSelectionLabelTextView, wholeScreenContainer,
          withdrawalInformationTitleTextView);
    }
    // For example, a layout without the wallet label produces "Missing required view with ID: "
    // followed by the package name and id/wallet_selection_label_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
