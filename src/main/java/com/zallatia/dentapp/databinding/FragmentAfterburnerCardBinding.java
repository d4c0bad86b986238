/*
 * Binds the fragment_afterburner_card layout, whose root must be an AfterburnerCardFragmentView,
 * to twelve typed references. These are plain widgets (text views, two markers, a button, a scroll
 * view and two ConstraintLayout containers), a custom view pager, and two nested bindings for a
 * size slider and a loading view. Both inflate overloads end in bind, which checks the ids one by
 * one in the alphabetical order of the field names. The first absent id stops the walk and is
 * reported by resource name in a NullPointerException. Nested bindings are built during the walk,
 * so their own failures surface before later ids are checked.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.afterburner.AfterburnerCardFragmentView;
import com.zallatia.dentapp.ui.afterburner.AfterburnerCardViewPager;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentAfterburnerCardBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to AfterburnerCardFragmentView and returned through
   * getRoot with that type, so callers need no cast.
   */
  @NonNull
  private final AfterburnerCardFragmentView rootView;

  /**
   * Built from the child view by PackageTradingPackageSizeSliderBinding.bind, so its own fields
   * are resolved inside that subtree, not from this root.
   */
  @NonNull
  public final PackageTradingPackageSizeSliderBinding fragmentAfterburnerBalanceSlider;

  @NonNull
  public final DentButton fragmentAfterburnerButton;

  /**
   * findChildViewById's generic result is cast to AfterburnerCardViewPager at the call site, so a
   * different view class under this id fails with ClassCastException.
   */
  @NonNull
  public final AfterburnerCardViewPager fragmentAfterburnerCardContentContainer;

  @NonNull
  public final ConstraintLayout fragmentAfterburnerContentView;

  @NonNull
  public final DentTextView fragmentAfterburnerHighestBalanceValueTextView;

  @NonNull
  public final ImageView fragmentAfterburnerLeftMarker;

  /**
   * Nested binding over the loading subtree; the overview screen's binding uses the same class for
   * its own loading view.
   */
  @NonNull
  public final FragmentPackageSelectionLoadingBinding fragmentAfterburnerLoadingView;

  @NonNull
  public final DentTextView fragmentAfterburnerLockedDepositTextView;

  @NonNull
  public final DentTextView fragmentAfterburnerLowestBalanceValueTextView;

  @NonNull
  public final ImageView fragmentAfterburnerRightMarker;

  @NonNull
  public final ScrollView fragmentAfterburnerScrollView;

  @NonNull
  public final ConstraintLayout fragmentAfterburnerSliderControlsContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentAfterburnerCardBinding(@NonNull AfterburnerCardFragmentView rootView,
      @NonNull PackageTradingPackageSizeSliderBinding fragmentAfterburnerBalanceSlider,
      @NonNull DentButton fragmentAfterburnerButton,
      @NonNull AfterburnerCardViewPager fragmentAfterburnerCardContentContainer,
      @NonNull ConstraintLayout fragmentAfterburnerContentView,
      @NonNull DentTextView fragmentAfterburnerHighestBalanceValueTextView,
      @NonNull ImageView fragmentAfterburnerLeftMarker,
      @NonNull FragmentPackageSelectionLoadingBinding fragmentAfterburnerLoadingView,
      @NonNull DentTextView fragmentAfterburnerLockedDepositTextView,
      @NonNull DentTextView fragmentAfterburnerLowestBalanceValueTextView,
      @NonNull ImageView fragmentAfterburnerRightMarker,
      @NonNull ScrollView fragmentAfterburnerScrollView,
      @NonNull ConstraintLayout fragmentAfterburnerSliderControlsContainer) {
    this.rootView = rootView;
    this.fragmentAfterburnerBalanceSlider = fragmentAfterburnerBalanceSlider;
    this.fragmentAfterburnerButton = fragmentAfterburnerButton;
    this.fragmentAfterburnerCardContentContainer = fragmentAfterburnerCardContentContainer;
    this.fragmentAfterburnerContentView = fragmentAfterburnerContentView;
    this.fragmentAfterburnerHighestBalanceValueTextView = fragmentAfterburnerHighestBalanceValueTextView;
    this.fragmentAfterburnerLeftMarker = fragmentAfterburnerLeftMarker;
    this.fragmentAfterburnerLoadingView = fragmentAfterburnerLoadingView;
    this.fragmentAfterburnerLockedDepositTextView = fragmentAfterburnerLockedDepositTextView;
    this.fragmentAfterburnerLowestBalanceValueTextView = fragmentAfterburnerLowestBalanceValueTextView;
    this.fragmentAfterburnerRightMarker = fragmentAfterburnerRightMarker;
    this.fragmentAfterburnerScrollView = fragmentAfterburnerScrollView;
    this.fragmentAfterburnerSliderControlsContainer = fragmentAfterburnerSliderControlsContainer;
  }

  /**
   * Covariant override that returns the concrete root type instead of View.
   */
  @Override
  @NonNull
  public AfterburnerCardFragmentView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no parent-derived layout params.
   */
  @NonNull
  public static FragmentAfterburnerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterburnerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent, which is the
    // view bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_afterburner_card, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterburnerCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_afterburner_balance_slider;
      View fragmentAfterburnerBalanceSlider = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerBalanceSlider == null) {
        break missingId;
      }
      // The slider subtree is bound right after its lookup; any exception from that bind
      // propagates unchanged and skips the remaining lookups.
      PackageTradingPackageSizeSliderBinding binding_fragmentAfterburnerBalanceSlider = PackageTradingPackageSizeSliderBinding.bind(fragmentAfterburnerBalanceSlider);

      id = R.id.fragment_afterburner_button;
      DentButton fragmentAfterburnerButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerButton == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_card_content_container;
      AfterburnerCardViewPager fragmentAfterburnerCardContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerCardContentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_content_view;
      ConstraintLayout fragmentAfterburnerContentView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerContentView == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_highest_balance_value_text_view;
      DentTextView fragmentAfterburnerHighestBalanceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerHighestBalanceValueTextView == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_left_marker;
      ImageView fragmentAfterburnerLeftMarker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerLeftMarker == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_loading_view;
      View fragmentAfterburnerLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerLoadingView == null) {
        break missingId;
      }
      // The loading subtree is bound here, before the locked-deposit id and the later ids are
      // checked.
      FragmentPackageSelectionLoadingBinding binding_fragmentAfterburnerLoadingView = FragmentPackageSelectionLoadingBinding.bind(fragmentAfterburnerLoadingView);

      id = R.id.fragment_afterburner_locked_deposit_text_view;
      DentTextView fragmentAfterburnerLockedDepositTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerLockedDepositTextView == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_lowest_balance_value_text_view;
      DentTextView fragmentAfterburnerLowestBalanceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerLowestBalanceValueTextView == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_right_marker;
      ImageView fragmentAfterburnerRightMarker = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerRightMarker == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_scroll_view;
      ScrollView fragmentAfterburnerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerScrollView == null) {
        break missingId;
      }

      // Last lookup; when it succeeds, control leaves the checks for the return and never reaches
      // the throw.
      id = R.id.fragment_afterburner_slider_controls_container;
      ConstraintLayout fragmentAfterburnerSliderControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerSliderControlsContainer == null) {
        break missingId;
      }

      // Every reference is non-null at this point; the cast throws ClassCastException if the
      // inflated root is not an AfterburnerCardFragmentView.
      return new FragmentAfterburnerCardBinding((AfterburnerCardFragmentView) rootView,
          binding_fragmentAfterburnerBalanceSlider, fragmentAfterburnerButton,
          fragmentAfterburnerCardContentContainer, fragmentAfterburnerContentView,
          fragmentAfterburnerHighestBalanceValueTextView, fragmentAfterburnerLeftMarker,
          binding_fragmentAfterburnerLoadingView, fragmentAfterburnerLockedDepositTextView,
          fragmentAfterburnerLowestBalanceValueTextView, fragmentAfterburnerRightMarker,
          fragmentAfterburnerScrollView, fragmentAfterburnerSliderControlsContainer);
    }
    // id still holds the value assigned before the failed lookup. A missing right marker, for
    // example, is reported by the full package:type/entry name of
    // fragment_afterburner_right_marker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
