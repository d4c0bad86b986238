/*
 * Wraps the activity_withdrawal_wallet_selection layout in a binding with typed references to two
 * children: a fragment container and a WithdrawalWalletSelectionBottomSheet. inflate creates the
 * view tree and passes its root to bind. bind checks the two ids in a fixed order, stopping at the
 * first one not found. The binding is built only when both views exist. Otherwise bind throws with
 * the resource name of the first missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.withdrawal.WithdrawalWalletSelectionBottomSheet;

/**
 * A view binding class for the activity_withdrawal_wallet_selection.xml.
 * This class can be used instead of the findViewById() method
 */
public final class ActivityWithdrawalWalletSelectionBinding implements ViewBinding {
    /**
     * Root view, cast to ConstraintLayout in bind. A different root type throws a
     * ClassCastException before any binding is made.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentWithdrawalWalletSelection;

    /**
     * Second required child. bind looks it up only after the fragment container was found.
     */
    @NonNull
    public final WithdrawalWalletSelectionBottomSheet withdrawalWalletSelectionBottomSheet;

    private ActivityWithdrawalWalletSelectionBinding(@NonNull ConstraintLayout rootView,
                                                     @NonNull FragmentContainerView fragmentWithdrawalWalletSelection,
                                                     @NonNull WithdrawalWalletSelectionBottomSheet withdrawalWalletSelectionBottomSheet) {
        this.rootView = rootView;
        this.fragmentWithdrawalWalletSelection = fragmentWithdrawalWalletSelection;
        this.withdrawalWalletSelectionBottomSheet = withdrawalWalletSelectionBottomSheet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWithdrawalWalletSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: no parent layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWithdrawalWalletSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that the root receives matching layout params. Attaching is
        // done manually below, and only on request.
        View root = inflater.inflate(R.layout.activity_withdrawal_wallet_selection, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true. A null parent throws a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWithdrawalWalletSelectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup first writes its id into id, so a break leaves the failing id there for
            // the message.
            id = R.id.fragment_withdrawal_wallet_selection;
            FragmentContainerView fragmentWithdrawalWalletSelection = ViewBindings.findChildViewById(rootView, id);
            if (fragmentWithdrawalWalletSelection == null) {
                break missingId;
            }

            // Checked second. When both views are missing, the error names only the fragment
            // container id, since that check breaks first.
            id = R.id.withdrawal_wallet_selection_bottom_sheet;
            WithdrawalWalletSelectionBottomSheet withdrawalWalletSelectionBottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (withdrawalWalletSelectionBottomSheet == null) {
                break missingId;
            }

            return new ActivityWithdrawalWalletSelectionBinding((ConstraintLayout) rootView,
                    fragmentWithdrawalWalletSelection, withdrawalWalletSelectionBottomSheet);
        }
        // After a break, converts the recorded id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
