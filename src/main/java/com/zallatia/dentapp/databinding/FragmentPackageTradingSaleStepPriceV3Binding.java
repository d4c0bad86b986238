/*
 * Binds the price step layout fragment_package_trading_sale_step_price_v3 to a holder for its
 * custom root view and twelve required children. These are text views, two LinearLayout
 * containers, a ruler bottom sheet, a package offer item and a constraint Barrier.
 * inflate(inflater) delegates to the three-argument inflate, which inflates detached, optionally
 * attaches the root and hands it to bind. bind resolves every child by id before any object
 * exists, so a returned binding never holds a null field. A missing child ends in a
 * NullPointerException that names it.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.sale.v3.PackageTradingSaleStepPriceV3FragmentView;
import com.zallatia.dentuicore.ui.marketplace.PackageOfferItemView;
import com.zallatia.dentuicore.ui.views.ruler.RulerBottomSheetView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

public final class FragmentPackageTradingSaleStepPriceV3Binding implements ViewBinding {
    /**
     * getRoot returns this field as its declared custom type, so callers reach that view's own
     * methods without casting.
     */
    @NonNull
    private final PackageTradingSaleStepPriceV3FragmentView rootView;

    @NonNull
    public final Body2TextView descriptionView;

    @NonNull
    public final CaptionTextView marketplaceFeeTextView;

    @NonNull
    public final CaptionTextView marketplaceFeeValueTextView;

    @NonNull
    public final PackageOfferItemView packageOfferItemView;

    @NonNull
    public final LinearLayout priceDataContainer;

    @NonNull
    public final LinearLayout priceInformationContainer;

    @NonNull
    public final RulerBottomSheetView rulerBottomSheet;

    /**
     * Although it is a constraint helper rather than content, the Barrier is still required: bind
     * fails if the layout lacks it.
     */
    @NonNull
    public final Barrier rulerBottomSheetBarrier;

    @NonNull
    public final Body2TextView selectedSourceView;

    @NonNull
    public final Title1TextView titleView;

    @NonNull
    public final CaptionTextView userFinalRewardTextView;

    @NonNull
    public final CaptionTextView userFinalRewardValueTextView;

    /**
     * Four parameters share the type CaptionTextView and two share Body2TextView. A swapped
     * argument in the call from bind would still compile but put the wrong view in a field, so
     * that call passes them in field order.
     */
    private FragmentPackageTradingSaleStepPriceV3Binding(
        @NonNull PackageTradingSaleStepPriceV3FragmentView rootView,
        @NonNull Body2TextView descriptionView,
        @NonNull CaptionTextView marketplaceFeeTextView,
        @NonNull CaptionTextView marketplaceFeeValueTextView,
        @NonNull PackageOfferItemView packageOfferItemView,
        @NonNull LinearLayout priceDataContainer, @NonNull LinearLayout priceInformationContainer,
        @NonNull RulerBottomSheetView rulerBottomSheet,
        @NonNull Barrier rulerBottomSheetBarrier, @NonNull Body2TextView selectedSourceView,
        @NonNull Title1TextView titleView, @NonNull CaptionTextView userFinalRewardTextView,
        @NonNull CaptionTextView userFinalRewardValueTextView) {
        this.rootView = rootView;
        this.descriptionView = descriptionView;
        this.marketplaceFeeTextView = marketplaceFeeTextView;
        this.marketplaceFeeValueTextView = marketplaceFeeValueTextView;
        this.packageOfferItemView = packageOfferItemView;
        this.priceDataContainer = priceDataContainer;
        this.priceInformationContainer = priceInformationContainer;
        this.rulerBottomSheet = rulerBottomSheet;
        this.rulerBottomSheetBarrier = rulerBottomSheetBarrier;
        this.selectedSourceView = selectedSourceView;
        this.titleView = titleView;
        this.userFinalRewardTextView = userFinalRewardTextView;
        this.userFinalRewardValueTextView = userFinalRewardValueTextView;
    }

    @Override
    @NonNull
    public PackageTradingSaleStepPriceV3FragmentView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPackageTradingSaleStepPriceV3Binding inflate(
        @NonNull LayoutInflater inflater) {
        // Passing a null parent and false inflates a detached root that gets no layout parameters
        // from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPackageTradingSaleStepPriceV3Binding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false even when attachToParent is true, because inflating attached
        // would return the parent instead of this layout's root.
        View root = inflater.inflate(R.layout.fragment_package_trading_sale_step_price_v3, parent, false);
        // parent must be non-null here, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPackageTradingSaleStepPriceV3Binding bind(@NonNull View rootView) {
        int id;
        // Each check stores its id before the lookup, so when a check breaks out of this block, id
        // names exactly the child that was absent.
        missingId: {
            // Children are searched in this order, and the order decides which id is reported. If
            // both marketplaceFeeTextView and titleView are missing, only marketplaceFeeTextView
            // appears in the message.
            id = R.id.descriptionView;
            Body2TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.marketplaceFeeTextView;
            CaptionTextView marketplaceFeeTextView = ViewBindings.findChildViewById(rootView, id);
            if (marketplaceFeeTextView == null) {
                break missingId;
            }

            id = R.id.marketplaceFeeValueTextView;
            CaptionTextView marketplaceFeeValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (marketplaceFeeValueTextView == null) {
                break missingId;
            }

            id = R.id.packageOfferItemView;
            // The type of each result comes from the declared local. A view of another class under
            // this id therefore fails with a ClassCastException, not null.
            PackageOfferItemView packageOfferItemView = ViewBindings.findChildViewById(rootView, id);
            if (packageOfferItemView == null) {
                break missingId;
            }

            id = R.id.priceDataContainer;
            LinearLayout priceDataContainer = ViewBindings.findChildViewById(rootView, id);
            if (priceDataContainer == null) {
                break missingId;
            }

            id = R.id.priceInformationContainer;
            LinearLayout priceInformationContainer = ViewBindings.findChildViewById(rootView, id);
            if (priceInformationContainer == null) {
                break missingId;
            }

            id = R.id.rulerBottomSheet;
            RulerBottomSheetView rulerBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (rulerBottomSheet == null) {
                break missingId;
            }

            id = R.id.rulerBottomSheetBarrier;
            Barrier rulerBottomSheetBarrier = ViewBindings.findChildViewById(rootView, id);
            if (rulerBottomSheetBarrier == null) {
                break missingId;
            }

            id = R.id.selectedSourceView;
            Body2TextView selectedSourceView = ViewBindings.findChildViewById(rootView, id);
            if (selectedSourceView == null) {
                break missingId;
            }

            id = R.id.titleView;
            Title1TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.userFinalRewardTextView;
            CaptionTextView userFinalRewardTextView = ViewBindings.findChildViewById(rootView, id);
            if (userFinalRewardTextView == null) {
                break missingId;
            }

            id = R.id.userFinalRewardValueTextView;
            CaptionTextView userFinalRewardValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (userFinalRewardValueTextView == null) {
                break missingId;
            }

            // This is reached only after all twelve lookups succeed. The cast of rootView to the
            // custom root class throws ClassCastException if the layout's root is some other view.
            return new FragmentPackageTradingSaleStepPriceV3Binding((PackageTradingSaleStepPriceV3FragmentView) rootView,
                descriptionView, marketplaceFeeTextView, marketplaceFeeValueTextView,
                packageOfferItemView, priceDataContainer, priceInformationContainer,
                rulerBottomSheet, rulerBottomSheetBarrier, selectedSourceView, titleView,
                userFinalRewardTextView, userFinalRewardValueTextView);
        }
        // getResourceName turns the numeric id into its readable package:type/entry form for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
