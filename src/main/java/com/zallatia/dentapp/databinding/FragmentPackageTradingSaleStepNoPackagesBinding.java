/*
 * Wraps the layout fragment_package_trading_sale_step_no_packages in a holder for its custom root
 * view and three required children, so callers reach those views through typed fields instead of
 * repeated lookups. Both inflate overloads lead to bind, which looks up each child by id in a
 * fixed order and stops at the first one absent. Only when all three are found does it build the
 * holder through the private constructor, and the fields never change after that.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepNoPackagesView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentPackageTradingSaleStepNoPackagesBinding implements ViewBinding {
    /**
     * This is kept as the layout's own root view class, so getRoot returns that type and callers
     * need no cast; bind performs the single cast.
     */
    @NonNull
    private final PackageTradingSaleStepNoPackagesView rootView;

    @NonNull
    public final DentTextView descriptionView;

    @NonNull
    public final DentTextView headlineView;

    @NonNull
    public final ImageView imageView;

    private FragmentPackageTradingSaleStepNoPackagesBinding(
        @NonNull PackageTradingSaleStepNoPackagesView rootView,
        @NonNull DentTextView descriptionView, @NonNull DentTextView headlineView,
        @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.descriptionView = descriptionView;
        this.headlineView = headlineView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public PackageTradingSaleStepNoPackagesView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPackageTradingSaleStepNoPackagesBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPackageTradingSaleStepNoPackagesBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false, so inflate returns this layout's root rather than the parent,
        // which is what bind needs; the parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_package_trading_sale_step_no_packages, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPackageTradingSaleStepNoPackagesBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so a break leaves id on the first missing child. For
        // example, if headlineView is missing, imageView is never searched and the message names
        // headlineView.
        missingId: {
            id = R.id.descriptionView;
            DentTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.headlineView;
            DentTextView headlineView = ViewBindings.findChildViewById(rootView, id);
            if (headlineView == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            return new FragmentPackageTradingSaleStepNoPackagesBinding((PackageTradingSaleStepNoPackagesView) rootView,
                descriptionView, headlineView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
