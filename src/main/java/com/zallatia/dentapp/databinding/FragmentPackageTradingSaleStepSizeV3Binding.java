/*
 * Binds fragment_package_trading_sale_step_size_v3 to a holder for a custom root view and eight
 * required children. They include an ItemSelectionView, a ruler bottom sheet with its Barrier, a
 * ConstraintLayout container and a LinearLayout container. inflate inflates detached and
 * optionally adds the root to the parent. bind then looks up each child in a fixed order and
 * constructs the holder only if all are present. The fields are public and final, so callers read
 * views directly but can never reassign them.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.sale.v3.PackageTradingSaleStepSizeV3FragmentView;
import com.zallatia.dentuicore.ui.ItemSelectionView;
import com.zallatia.dentuicore.ui.views.ruler.RulerBottomSheetView;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

public final class FragmentPackageTradingSaleStepSizeV3Binding implements ViewBinding {
    @NonNull
    private final PackageTradingSaleStepSizeV3FragmentView rootView;

    /**
     * container is a child looked up by id, not the root. findChildViewById searches only below
     * rootView, so the root itself cannot satisfy this id.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Body2TextView descriptionView;

    @NonNull
    public final ItemSelectionView itemSelectionView;

    @NonNull
    public final RulerBottomSheetView rulerBottomSheet;

    @NonNull
    public final Barrier rulerBottomSheetBarrier;

    @NonNull
    public final LinearLayout selectedPackageSaleViewContainer;

    @NonNull
    public final Body2TextView selectedSourceView;

    @NonNull
    public final Title1TextView titleView;

    /**
     * descriptionView and selectedSourceView are both Body2TextView, so their positions matter.
     * bind passes arguments in field order, and a swap would still compile.
     */
    private FragmentPackageTradingSaleStepSizeV3Binding(
        @NonNull PackageTradingSaleStepSizeV3FragmentView rootView,
        @NonNull ConstraintLayout container, @NonNull Body2TextView descriptionView,
        @NonNull ItemSelectionView itemSelectionView,
        @NonNull RulerBottomSheetView rulerBottomSheet,
        @NonNull Barrier rulerBottomSheetBarrier,
        @NonNull LinearLayout selectedPackageSaleViewContainer,
        @NonNull Body2TextView selectedSourceView, @NonNull Title1TextView titleView) {
        this.rootView = rootView;
        this.container = container;
        this.descriptionView = descriptionView;
        this.itemSelectionView = itemSelectionView;
        this.rulerBottomSheet = rulerBottomSheet;
        this.rulerBottomSheetBarrier = rulerBottomSheetBarrier;
        this.selectedPackageSaleViewContainer = selectedPackageSaleViewContainer;
        this.selectedSourceView = selectedSourceView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public PackageTradingSaleStepSizeV3FragmentView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPackageTradingSaleStepSizeV3Binding inflate(
        @NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the inflated root carries no container-specific layout
        // parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPackageTradingSaleStepSizeV3Binding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attachToParent is true, because inflating
        // attached would return the parent instead of this layout's root.
        View root = inflater.inflate(R.layout.fragment_package_trading_sale_step_size_v3, parent, false);
        // With attachToParent true, a null parent fails at addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPackageTradingSaleStepSizeV3Binding bind(@NonNull View rootView) {
        int id;
        // Any failed check jumps past the constructor call to the error code after this block. For
        // example, if container is present but itemSelectionView is absent, id ends as the
        // itemSelectionView id and the later children are never searched.
        missingId: {
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.descriptionView;
            Body2TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.itemSelectionView;
            ItemSelectionView itemSelectionView = ViewBindings.findChildViewById(rootView, id);
            if (itemSelectionView == null) {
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

            id = R.id.selectedPackageSaleViewContainer;
            LinearLayout selectedPackageSaleViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (selectedPackageSaleViewContainer == null) {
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

            // All eight children were found here. The root cast still throws ClassCastException if
            // the layout's root is not the size-step custom view class.
            return new FragmentPackageTradingSaleStepSizeV3Binding((PackageTradingSaleStepSizeV3FragmentView) rootView,
                container, descriptionView, itemSelectionView, rulerBottomSheet,
                rulerBottomSheetBarrier, selectedPackageSaleViewContainer, selectedSourceView,
                titleView);
        }
        // Reports the missing child by resource name in a NullPointerException, so the failure
        // points at the layout rather than at a later null dereference.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
