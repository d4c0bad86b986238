/*
 * Binds the three named child views of the view_checkout_single_line layout to typed fields, so
 * callers reach them without repeated lookups. inflate adds the layout's views straight into the
 * given parent and then binds against that parent, so the parent becomes the root. bind alone
 * works on any view that already holds the three ids. Lookups run in a fixed order and stop at the
 * first missing id, which is reported by its resource name in a NullPointerException.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutPriceView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

public final class ViewCheckoutSingleLineBinding implements ViewBinding {
    /**
     * This is the view given to bind; after inflate it is the caller's parent, not a view created
     * from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout backgroundContainer;

    @NonNull
    public final CheckoutPriceView checkoutPriceView;

    @NonNull
    public final CaptionTextView titleTextView;

    private ViewCheckoutSingleLineBinding(@NonNull View rootView,
            @NonNull ConstraintLayout backgroundContainer,
            @NonNull CheckoutPriceView checkoutPriceView,
            @NonNull CaptionTextView titleTextView) {
        this.rootView = rootView;
        this.backgroundContainer = backgroundContainer;
        this.checkoutPriceView = checkoutPriceView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCheckoutSingleLineBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked up front because the layout's views are attached to the parent and bind then
        // searches it.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, this overload attaches the inflated views to parent, so its return
        // value is not needed and parent is bound below.
        inflater.inflate(R.layout.view_checkout_single_line, parent);
        return ViewCheckoutSingleLineBinding.bind(parent);
    }

    @NonNull
    public static ViewCheckoutSingleLineBinding bind(@NonNull View rootView) {
        // 'i' holds the id of the view being looked up, so a missing one can be reported.
        int i;
        missingId: {
            i = R.id.background_container;
            // The lookup is typed, so a view with this id but another class throws
            // ClassCastException here rather than reaching the missing-id report.
            ConstraintLayout backgroundContainer = ViewBindings.findChildViewById(rootView, i);
            if (backgroundContainer == null) {
                break missingId;
            }

            i = R.id.checkout_price_view;
            CheckoutPriceView checkoutPriceView = ViewBindings.findChildViewById(rootView, i);
            if (checkoutPriceView == null) {
                break missingId;
            }

            i = R.id.title_text_view;
            CaptionTextView titleTextView = ViewBindings.findChildViewById(rootView, i);
            if (titleTextView == null) {
                break missingId;
            }

            return new ViewCheckoutSingleLineBinding(rootView, backgroundContainer,
                    checkoutPriceView, titleTextView);
        }
        // Reached only by break, with i still set to the id that failed; getResourceName turns it
        // into a readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
