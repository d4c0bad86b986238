/*
 * Gives typed access to the views of the activity_withdrawal_confirmation layout so callers need
 * not call findViewById. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up the one fragment container below that root and wraps both in an immutable binding,
 * or throws an exception that names the missing id.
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
 * A view binding class for the activity_withdrawal_confirmation.xml.
 * This class can be used instead of the findViewById() method
 */
public final class ActivityWithdrawalConfirmationBinding implements ViewBinding {
    /**
     * The inflated layout's root. bind casts the given view to ConstraintLayout, so a root of any
     * other type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentWithdrawalConfirmation;

    private ActivityWithdrawalConfirmationBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull FragmentContainerView fragmentWithdrawalConfirmation) {
        this.rootView = rootView;
        this.fragmentWithdrawalConfirmation = fragmentWithdrawalConfirmation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWithdrawalConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and stays detached until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWithdrawalConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater use it only to build fitting layout
        // params. Attaching, when asked for, happens in the next step.
        View root = inflater.inflate(R.layout.activity_withdrawal_confirmation, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, or this call
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWithdrawalConfirmationBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after the break the code below still knows which view
        // was not found.
        missingId: {
            id = R.id.fragment_withdrawal_confirmation;
            FragmentContainerView fragmentWithdrawalConfirmation = ViewBindings.findChildViewById(rootView, id);
            if (fragmentWithdrawalConfirmation == null) {
                break missingId;
            }

            return new ActivityWithdrawalConfirmationBinding((ConstraintLayout) rootView,
                    fragmentWithdrawalConfirmation);
        }
        // Turns the numeric id of the absent view into its resource name, so the exception message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
