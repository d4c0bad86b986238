/*
 * Binds one contact_selection_item row, whose root is a ContactSelectionItemView. The row has
 * three text fields (date, phone number, provider) and two separator views. inflate builds the
 * tree and passes the root to bind. bind finds the five children in a fixed order and builds the
 * binding only if each exists. Otherwise it throws with the resource name of the first absent id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.contactselection.ContactSelectionItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * A view binding class for the contact_selection_item.xml.
 * This class can be used instead of the findViewById() method
 */
public final class ContactSelectionItemBinding implements ViewBinding {
    /**
     * Root of the row. bind casts to ContactSelectionItemView, so any other root type throws a
     * ClassCastException.
     */
    @NonNull
    private final ContactSelectionItemView rootView;

    @NonNull
    public final DentTextView dateTextView;

    /**
     * Typed as plain View because only its presence and position are used, not any particular
     * widget API.
     */
    @NonNull
    public final View lowerSeparator;

    @NonNull
    public final DentTextView phoneNumberTextView;

    @NonNull
    public final DentTextView providerTextView;

    @NonNull
    public final View upperSeparator;

    private ContactSelectionItemBinding(@NonNull ContactSelectionItemView rootView,
                                        @NonNull DentTextView dateTextView,
                                        @NonNull View lowerSeparator,
                                        @NonNull DentTextView phoneNumberTextView,
                                        @NonNull DentTextView providerTextView,
                                        @NonNull View upperSeparator) {
        this.rootView = rootView;
        this.dateTextView = dateTextView;
        this.lowerSeparator = lowerSeparator;
        this.phoneNumberTextView = phoneNumberTextView;
        this.providerTextView = providerTextView;
        this.upperSeparator = upperSeparator;
    }

    @Override
    @NonNull
    public ContactSelectionItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the row is detached and has no parent layout params until
        // the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactSelectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater derive layout params from it without
        // attaching the row.
        View root = inflater.inflate(R.layout.contact_selection_item, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactSelectionItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run date, lower separator, phone number, provider, upper separator. For
            // example, with both separators missing, the error names lowerSeparator, because that
            // check breaks first.
            id = R.id.dateTextView;
            DentTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }

            // Like every lookup here, this one overwrites id first. After a break, id holds
            // exactly the lookup that failed.
            id = R.id.lowerSeparator;
            View lowerSeparator = ViewBindings.findChildViewById(rootView, id);
            if (lowerSeparator == null) {
                break missingId;
            }

            id = R.id.phoneNumberTextView;
            DentTextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTextView == null) {
                break missingId;
            }

            id = R.id.providerTextView;
            DentTextView providerTextView = ViewBindings.findChildViewById(rootView, id);
            if (providerTextView == null) {
                break missingId;
            }

            id = R.id.upperSeparator;
            View upperSeparator = ViewBindings.findChildViewById(rootView, id);
            if (upperSeparator == null) {
                break missingId;
            }

            return new ContactSelectionItemBinding((ContactSelectionItemView) rootView,
                    dateTextView, lowerSeparator, phoneNumberTextView, providerTextView,
                    upperSeparator);
        }
        // Only reached through a break. The missing id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
