/*
 * Binds the single heading text view of view_checkout_title. inflate attaches the layout into the
 * given parent and binds against that parent, so getRoot returns the parent. bind checks one id
 * and throws a NullPointerException naming it when it is absent.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.Headline2TextView;

import java.util.Objects;

public final class ViewCheckoutTitleBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Headline2TextView titleTextView;

    private ViewCheckoutTitleBinding(@NonNull View rootView,
            @NonNull Headline2TextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutTitleBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_checkout_title, parent);
        // The parent, not a freshly created top view, is searched, because the layout's views were
        // added into it.
        return ViewCheckoutTitleBinding.bind(parent);
    }

    @NonNull
    public static ViewCheckoutTitleBinding bind(@NonNull View rootView) {
        int id = R.id.title_text_view;
        Headline2TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        // With only one lookup no labelled block is used, and the failure is reported on the spot.
        if (titleTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ViewCheckoutTitleBinding(rootView, titleTextView);
    }
}
