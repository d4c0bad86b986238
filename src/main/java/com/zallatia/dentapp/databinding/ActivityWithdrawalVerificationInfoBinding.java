/*
 * Binds the activity_withdrawal_verification_info layout to typed fields. Inflation goes through
 * inflate, which hands the new root to bind. bind resolves the single fragment container by id and
 * returns a binding holding root and container. If the container is absent, bind throws a
 * NullPointerException carrying that id's resource name.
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

/**
 * A view binding class for the activity_withdrawal_verification_info.xml.
 * This class can be used instead of the findViewById() method
 */
public final class ActivityWithdrawalVerificationInfoBinding implements ViewBinding {
    /**
     * Returned by getRoot. Its type comes from the cast in bind, which fails for a root that is
     * not a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Child found by bind under the root. It is non-null in every binding that bind returns.
     */
    @NonNull
    public final FragmentContainerView fragmentWithdrawalVerificationInfo;

    private ActivityWithdrawalVerificationInfoBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull FragmentContainerView fragmentWithdrawalVerificationInfo) {
        this.rootView = rootView;
        this.fragmentWithdrawalVerificationInfo = fragmentWithdrawalVerificationInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWithdrawalVerificationInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller decides where the returned
        // root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWithdrawalVerificationInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The false flag keeps the inflater from
        // attaching the root itself.
        View root = inflater.inflate(R.layout.activity_withdrawal_verification_info, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWithdrawalVerificationInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id is stored first so the failure path can report it if this lookup returns
            // null.
            id = R.id.fragment_withdrawal_verification_info;
            FragmentContainerView fragmentWithdrawalVerificationInfo = ViewBindings.findChildViewById(rootView, id);
            if (fragmentWithdrawalVerificationInfo == null) {
                break missingId;
            }

            return new ActivityWithdrawalVerificationInfoBinding((ConstraintLayout) rootView,
                    fragmentWithdrawalVerificationInfo);
        }
        // Reached only through the break. id then still holds the id whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
