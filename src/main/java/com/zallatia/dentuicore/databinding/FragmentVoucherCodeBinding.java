/*
 * Binds the fragment_voucher_code layout, whose root is a VoucherCodeFragmentView, and holds typed
 * references to eight of the views beneath it. Either inflate overload inflates the layout and
 * passes the result to bind. bind finds each view by id under the root and constructs the binding
 * only when all of them exist. If one is absent, bind throws with that view's resource name, so a
 * finished binding never holds a null field. getRoot hands back the cast root for display.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.voucher.VoucherCodeFragmentView;

public final class FragmentVoucherCodeBinding implements ViewBinding {

    @NonNull
    private final VoucherCodeFragmentView rootView;

    @NonNull
    public final DentTextView redeemCodeErrorTextView;

    @NonNull
    public final DentTextView redeemCodeHintTextView;

    @NonNull
    public final DentFlatInputEditText redeemCodeInputEditText;

    @NonNull
    public final DentButton redeemCodeMainButton;

    /**
     * This FrameLayout is looked up by its own id, separately from redeemCodeMainButton, so the
     * layout must contain both it and the button for bind to succeed.
     */
    @NonNull
    public final FrameLayout redeemCodeMainButtonLayout;

    /**
     * Typed as DentTextView, not DentButton, so callers get text view methods on it.
     */
    @NonNull
    public final DentTextView redeemCodePasteButton;

    @NonNull
    public final DentTextView redeemCodeTitleTextView;

    @NonNull
    public final DentTextView redeemCodeWarningTextView;

    /**
     * Private, so instances only come out of bind after every lookup has succeeded.
     */
    private FragmentVoucherCodeBinding(@NonNull VoucherCodeFragmentView rootView,
            @NonNull DentTextView redeemCodeErrorTextView,
            @NonNull DentTextView redeemCodeHintTextView,
            @NonNull DentFlatInputEditText redeemCodeInputEditText,
            @NonNull DentButton redeemCodeMainButton, @NonNull FrameLayout redeemCodeMainButtonLayout,
            @NonNull DentTextView redeemCodePasteButton, @NonNull DentTextView redeemCodeTitleTextView,
            @NonNull DentTextView redeemCodeWarningTextView) {
        this.rootView = rootView;
        this.redeemCodeErrorTextView = redeemCodeErrorTextView;
        this.redeemCodeHintTextView = redeemCodeHintTextView;
        this.redeemCodeInputEditText = redeemCodeInputEditText;
        this.redeemCodeMainButton = redeemCodeMainButton;
        this.redeemCodeMainButtonLayout = redeemCodeMainButtonLayout;
        this.redeemCodePasteButton = redeemCodePasteButton;
        this.redeemCodeTitleTextView = redeemCodeTitleTextView;
        this.redeemCodeWarningTextView = redeemCodeWarningTextView;
    }

    @Override
    @NonNull
    public VoucherCodeFragmentView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVoucherCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller places the returned root and
        // its layout params come from wherever it is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVoucherCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // parent's type while the explicit addView does the attaching. A true attachToParent
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_voucher_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVoucherCodeBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        // The order of the lookups decides which id the error reports. If both
        // redeem_code_paste_button and redeem_code_warning_text_view are missing, the message
        // names the paste button because it is checked first.
        missingId: {
            id = R.id.redeem_code_error_text_view;
            DentTextView redeemCodeErrorTextView = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodeErrorTextView == null) {
                break missingId;
            }

            id = R.id.redeem_code_hint_text_view;
            DentTextView redeemCodeHintTextView = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodeHintTextView == null) {
                break missingId;
            }

            id = R.id.redeem_code_input_edit_text;
            DentFlatInputEditText redeemCodeInputEditText = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodeInputEditText == null) {
                break missingId;
            }

            id = R.id.redeem_code_main_button;
            DentButton redeemCodeMainButton = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodeMainButton == null) {
                break missingId;
            }

            id = R.id.redeem_code_main_button_layout;
            FrameLayout redeemCodeMainButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodeMainButtonLayout == null) {
                break missingId;
            }

            id = R.id.redeem_code_paste_button;
            DentTextView redeemCodePasteButton = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodePasteButton == null) {
                break missingId;
            }

            id = R.id.redeem_code_title_text_view;
            DentTextView redeemCodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodeTitleTextView == null) {
                break missingId;
            }

            id = R.id.redeem_code_warning_text_view;
            DentTextView redeemCodeWarningTextView = ViewBindings.findChildViewById(rootView, id);
            if (redeemCodeWarningTextView == null) {
                break missingId;
            }

            // Runs only after all eight views were found. The cast throws ClassCastException if
            // the inflated root is not a VoucherCodeFragmentView.
            return new FragmentVoucherCodeBinding((VoucherCodeFragmentView) rootView,
                    redeemCodeErrorTextView, redeemCodeHintTextView, redeemCodeInputEditText,
                    redeemCodeMainButton, redeemCodeMainButtonLayout, redeemCodePasteButton,
                    redeemCodeTitleTextView, redeemCodeWarningTextView);
        }
        // Converts the failing numeric id into its package:id/entry resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
