/*
 * Binds the loading layout fragment_package_trading_sell_package_loading, whose root is a plain
 * ConstraintLayout, and exposes its single required ProgressBar. inflate inflates detached and
 * optionally adds the root to the parent. bind then checks for the ProgressBar and builds the
 * holder.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class FragmentPackageTradingSellPackageLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentPackageTradingSellPackageLoadingBinding(@NonNull ConstraintLayout rootView,
        @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPackageTradingSellPackageLoadingBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPackageTradingSellPackageLoadingBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_package_trading_sell_package_loading, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPackageTradingSellPackageLoadingBinding bind(@NonNull View rootView) {
        // With a single child there is no labeled block. The lookup and its failure are handled
        // inline, throwing a NullPointerException that names the missing id.
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Casts the root to ConstraintLayout; a layout whose root is another class fails here with
        // ClassCastException.
        return new FragmentPackageTradingSellPackageLoadingBinding((ConstraintLayout) rootView,
            progressBar);
    }
}
