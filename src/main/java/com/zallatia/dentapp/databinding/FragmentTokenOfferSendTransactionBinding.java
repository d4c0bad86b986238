/*
 * Binds the token-offer send-transaction layout, exposing a ConstraintLayout root, a horizontal
 * Guideline, a ProgressBar and two DentTextView fields. The inflate overloads create the view tree
 * and hand it to bind. bind can also be used alone on a tree inflated elsewhere. bind resolves the
 * four children one by one and returns a binding only when all of them exist. If any is missing it
 * throws, naming the first missing view, so a binding that exists always has every field set.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentTokenOfferSendTransactionBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The guideline is looked up like any other child, so the layout must contain a view with this
     * id or bind throws.
     */
    @NonNull
    public final Guideline guidelineHorizontal;

    @NonNull
    public final ProgressBar progressBar2;

    @NonNull
    public final DentTextView textViewPurchaseCompleteBody;

    @NonNull
    public final DentTextView textViewPurchaseCompleteTitle;

    private FragmentTokenOfferSendTransactionBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final Guideline guidelineHorizontal,
            @NonNull final ProgressBar progressBar2,
            @NonNull final DentTextView textViewPurchaseCompleteBody,
            @NonNull final DentTextView textViewPurchaseCompleteTitle) {
        this.rootView = rootView;
        this.guidelineHorizontal = guidelineHorizontal;
        this.progressBar2 = progressBar2;
        this.textViewPurchaseCompleteBody = textViewPurchaseCompleteBody;
        this.textViewPurchaseCompleteTitle = textViewPurchaseCompleteTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTokenOfferSendTransactionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is not attached and has no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTokenOfferSendTransactionBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent,
                                                                   boolean attachToParent) {
        // Not attached at inflate time, because an attached inflate would return the parent
        // instead of this root, and bind needs the root. When attachToParent is true, parent must
        // be non-null for the addView call that follows.
        View root = inflater.inflate(R.layout.fragment_token_offer_send_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTokenOfferSendTransactionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order, guidelineHorizontal first. Each one stores its id
        // before searching, so a break leaves id naming the first view that was not found. If both
        // text views are missing, only textViewPurchaseCompleteBody is reported.
        missingId: {
            id = R.id.guidelineHorizontal;
            Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (guidelineHorizontal == null) {
                break missingId;
            }

            id = R.id.progressBar2;
            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }

            id = R.id.textViewPurchaseCompleteBody;
            DentTextView textViewPurchaseCompleteBody = ViewBindings.findChildViewById(rootView, id);
            if (textViewPurchaseCompleteBody == null) {
                break missingId;
            }

            id = R.id.textViewPurchaseCompleteTitle;
            DentTextView textViewPurchaseCompleteTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewPurchaseCompleteTitle == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed. The root cast to ConstraintLayout
            // throws ClassCastException if the root is of another type.
            return new FragmentTokenOfferSendTransactionBinding((ConstraintLayout) rootView, guidelineHorizontal,
                    progressBar2, textViewPurchaseCompleteBody, textViewPurchaseCompleteTitle);
        }
        // The message uses the full resource name of the missing view, taken from the root's
        // Resources, rather than its int value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
