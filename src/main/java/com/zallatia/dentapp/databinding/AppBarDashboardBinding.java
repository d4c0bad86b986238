/*
 * Binds the app_bar_dashboard layout, which exposes only its root as a CoordinatorLayout and has
 * no child fields. inflate builds the tree and bind wraps the root with no lookups.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

/**
 * A view binding class for the app_bar_dashboard.xml.
 * This class can be used instead of the findViewById() method
 */
public final class AppBarDashboardBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    private AppBarDashboardBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent layout params.
     */
    @NonNull
    public static AppBarDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies only layout params. Attaching is done manually below,
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.app_bar_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarDashboardBinding bind(@NonNull View rootView) {
        // The only check bind makes, since there are no children to look up. A null root throws a
        // NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws a ClassCastException if the root is not a CoordinatorLayout.
        return new AppBarDashboardBinding((CoordinatorLayout) rootView);
    }
}
