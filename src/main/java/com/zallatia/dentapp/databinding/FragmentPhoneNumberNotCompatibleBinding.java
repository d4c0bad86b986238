/*
 * Binds fragment_phone_number_not_compatible, held by a custom root view, to four required
 * children: a DentButton, a constraint Guideline and two DentTextViews. Callers either inflate
 * through one of the overloads or bind an already inflated view, and every path ends in bind. bind
 * checks the children in declaration order and throws on the first one missing, so a returned
 * binding always has all four fields set.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packageselection.PhoneNumberNotCompatibleFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentPhoneNumberNotCompatibleBinding implements ViewBinding {
    @NonNull
    private final PhoneNumberNotCompatibleFragmentView rootView;

    @NonNull
    public final DentButton buttonClose;

    /**
     * The Guideline is a constraint helper, yet bind still requires it; a layout without it fails
     * binding.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final DentTextView textViewEmpty;

    @NonNull
    public final DentTextView textViewHeadline;

    /**
     * textViewEmpty and textViewHeadline share a type, so their order here and in the call from
     * bind must match the fields. Swapping them would still compile.
     */
    private FragmentPhoneNumberNotCompatibleBinding(
        @NonNull PhoneNumberNotCompatibleFragmentView rootView,
        @NonNull DentButton buttonClose, @NonNull Guideline guideline,
        @NonNull DentTextView textViewEmpty, @NonNull DentTextView textViewHeadline) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.guideline = guideline;
        this.textViewEmpty = textViewEmpty;
        this.textViewHeadline = textViewHeadline;
    }

    @Override
    @NonNull
    public PhoneNumberNotCompatibleFragmentView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhoneNumberNotCompatibleBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneNumberNotCompatibleBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the call returns this layout's root. Attaching, if asked, happens
        // next through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_phone_number_not_compatible, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneNumberNotCompatibleBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so on a break it still holds the missing child's id.
        // With buttonClose missing, nothing else is searched and the message names buttonClose.
        missingId: {
            id = R.id.buttonClose;
            DentButton buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.textViewEmpty;
            DentTextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (textViewEmpty == null) {
                break missingId;
            }

            id = R.id.textViewHeadline;
            DentTextView textViewHeadline = ViewBindings.findChildViewById(rootView, id);
            if (textViewHeadline == null) {
                break missingId;
            }

            // Only reached with all four children found. The cast throws ClassCastException if the
            // root is not the custom fragment view class.
            return new FragmentPhoneNumberNotCompatibleBinding((PhoneNumberNotCompatibleFragmentView) rootView,
                buttonClose, guideline, textViewEmpty, textViewHeadline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
