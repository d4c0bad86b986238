/*
 * Binds the fragment_voucher_success layout, whose root is a VoucherSuccessFragmentView, and keeps
 * typed references to five views under it: text, a button and two images. Both inflate overloads
 * inflate that layout and delegate to bind. bind checks each id in turn and either builds the
 * binding with all five views or throws, naming the first view it could not find. The fields never
 * change after construction, and getRoot returns the cast root for the caller to display.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.voucher.VoucherSuccessFragmentView;

public final class FragmentVoucherSuccessBinding implements ViewBinding {

    @NonNull
    private final VoucherSuccessFragmentView rootView;

    @NonNull
    public final DentTextView redeemSuccessDescription;

    @NonNull
    public final DentButton redeemSuccessDoneButton;

    /**
     * Plain ImageView, so any image it shows is set by the layout or the caller; the binding only
     * locates it by id.
     */
    @NonNull
    public final ImageView redeemSuccessIllustrationImg;

    /**
     * A second ImageView, told apart from redeemSuccessIllustrationImg only by the id
     * redeem_success_package_card_img.
     */
    @NonNull
    public final ImageView redeemSuccessPackageCardImg;

    @NonNull
    public final DentTextView redeemSuccessTitle;

    /**
     * Private, so instances exist only after bind has confirmed all five views are present.
     */
    private FragmentVoucherSuccessBinding(@NonNull VoucherSuccessFragmentView rootView,
            @NonNull DentTextView redeemSuccessDescription,
            @NonNull DentButton redeemSuccessDoneButton,
            @NonNull ImageView redeemSuccessIllustrationImg,
            @NonNull ImageView redeemSuccessPackageCardImg,
            @NonNull DentTextView redeemSuccessTitle) {
        this.rootView = rootView;
        this.redeemSuccessDescription = redeemSuccessDescription;
        this.redeemSuccessDoneButton = redeemSuccessDoneButton;
        this.redeemSuccessIllustrationImg = redeemSuccessIllustrationImg;
        this.redeemSuccessPackageCardImg = redeemSuccessPackageCardImg;
        this.redeemSuccessTitle = redeemSuccessTitle;
    }

    @Override
    @NonNull
    public VoucherSuccessFragmentView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVoucherSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; the caller must add the root to a
        // container, and its layout params are decided there.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVoucherSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for building the root's layout params, with
        // attach false. Attaching happens in the addView below, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_voucher_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVoucherSuccessBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        // The fixed lookup order sets which id the error reports: if the done button and the title
        // are both missing, the message names redeem_success_done_button because it is checked
        // earlier.
        missingId: {
            id = R.id.redeem_success_description;
            DentTextView redeemSuccessDescription = ViewBindings.findChildViewById(rootView, id);
            if (redeemSuccessDescription == null) {
                break missingId;
            }

            id = R.id.redeem_success_done_button;
            DentButton redeemSuccessDoneButton = ViewBindings.findChildViewById(rootView, id);
            if (redeemSuccessDoneButton == null) {
                break missingId;
            }

            id = R.id.redeem_success_illustration_img;
            ImageView redeemSuccessIllustrationImg = ViewBindings.findChildViewById(rootView, id);
            if (redeemSuccessIllustrationImg == null) {
                break missingId;
            }

            id = R.id.redeem_success_package_card_img;
            ImageView redeemSuccessPackageCardImg = ViewBindings.findChildViewById(rootView, id);
            if (redeemSuccessPackageCardImg == null) {
                break missingId;
            }

            id = R.id.redeem_success_title;
            DentTextView redeemSuccessTitle = ViewBindings.findChildViewById(rootView, id);
            if (redeemSuccessTitle == null) {
                break missingId;
            }

            // Reached only when all five views were found. The cast throws ClassCastException if
            // the layout's root is not a VoucherSuccessFragmentView.
            return new FragmentVoucherSuccessBinding((VoucherSuccessFragmentView) rootView,
                    redeemSuccessDescription, redeemSuccessDoneButton,
                    redeemSuccessIllustrationImg, redeemSuccessPackageCardImg, redeemSuccessTitle);
        }
        // Converts the id of the failed lookup into its package:id/entry name so the exception
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
