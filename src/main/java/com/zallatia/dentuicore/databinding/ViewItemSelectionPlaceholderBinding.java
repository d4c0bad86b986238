/*
 * Wraps the view_item_selection_placeholder layout, whose top view is a ConstraintLayout that is
 * also exposed as itemSelectionPlaceholderContainer. inflate builds the layout detached, adds it
 * to the parent only when asked, and passes the top view to bind, which does no child lookups.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class ViewItemSelectionPlaceholderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, because bind assigns the one cast view to both.
     */
    @NonNull
    public final ConstraintLayout itemSelectionPlaceholderContainer;

    private ViewItemSelectionPlaceholderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout itemSelectionPlaceholderContainer) {
        this.rootView = rootView;
        this.itemSelectionPlaceholderContainer = itemSelectionPlaceholderContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewItemSelectionPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewItemSelectionPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_item_selection_placeholder, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewItemSelectionPlaceholderBinding bind(@NonNull View rootView) {
        // Checked explicitly because no child lookup runs first, and casting null succeeds, so
        // without this a null root would give a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        ConstraintLayout itemSelectionPlaceholderContainer = (ConstraintLayout) rootView;

        return new ViewItemSelectionPlaceholderBinding((ConstraintLayout) rootView,
                itemSelectionPlaceholderContainer);
    }
}
