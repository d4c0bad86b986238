/*
 * Binds the fragment_voucher_code_loading layout, whose root is a ConstraintLayout holding two
 * DentTextViews and a ProgressBar. The inflate overloads inflate the layout and pass it to bind.
 * bind resolves the three views by id and builds the binding only if all are present, otherwise it
 * throws with the missing id's name. The binding is immutable, and its fields are valid for as
 * long as the inflated view tree is in use.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentVoucherCodeLoadingBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DentTextView redeemLoadingHintTextView;

    /**
     * The plain platform ProgressBar; the binding only holds the reference, and the layout or the
     * caller decides whether it is shown.
     */
    @NonNull
    public final ProgressBar redeemLoadingProgressBar;

    @NonNull
    public final DentTextView redeemLoadingTitleTextView;

    /**
     * Private, so the only way to get an instance is through bind, after each view has been
     * confirmed non-null.
     */
    private FragmentVoucherCodeLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull DentTextView redeemLoadingHintTextView,
            @NonNull ProgressBar redeemLoadingProgressBar,
            @NonNull DentTextView redeemLoadingTitleTextView) {
        this.rootView = rootView;
        this.redeemLoadingHintTextView = redeemLoadingHintTextView;
        this.redeemLoadingProgressBar = redeemLoadingProgressBar;
        this.redeemLoadingTitleTextView = redeemLoadingTitleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVoucherCodeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so the returned root has no parent layout params
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVoucherCodeLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false in the inflater call so the parent only supplies layout params, and
        // attaching happens separately in addView. A true attachToParent with a null parent fails
        // there.
        View root = inflater.inflate(R.layout.fragment_voucher_code_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVoucherCodeLoadingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        // The three lookups run in a fixed order, so when more than one view is absent the error
        // names the earliest: with both the progress bar and the title missing, it reports
        // redeem_loading_progress_bar.
        missingId: {
            id = R.id.redeem_loading_hint_text_view;
            DentTextView redeemLoadingHintTextView = ViewBindings.findChildViewById(rootView, id);
            if (redeemLoadingHintTextView == null) {
                break missingId;
            }

            id = R.id.redeem_loading_progress_bar;
            ProgressBar redeemLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (redeemLoadingProgressBar == null) {
                break missingId;
            }

            id = R.id.redeem_loading_title_text_view;
            DentTextView redeemLoadingTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (redeemLoadingTitleTextView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast throws ClassCastException if the
            // layout root is not a ConstraintLayout.
            return new FragmentVoucherCodeLoadingBinding((ConstraintLayout) rootView,
                    redeemLoadingHintTextView, redeemLoadingProgressBar,
                    redeemLoadingTitleTextView);
        }
        // Turns the numeric id left by the failed lookup into its package:id/entry resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
