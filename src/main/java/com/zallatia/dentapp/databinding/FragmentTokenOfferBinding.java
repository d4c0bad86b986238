/*
 * Binds the token-offer layout, which has a ConstraintLayout root, a RecyclerView, a FrameLayout
 * background and a view for that background's top border. Callers either inflate it with one of
 * the inflate methods or pass a ready view tree to bind. bind checks the three children in order
 * and builds the object only if all three exist, so none of the public fields is null.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class FragmentTokenOfferBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout tokenOfferPaymentOptionsBackground;

    /**
     * Typed as plain View, so callers reach only View methods on this border without casting.
     */
    @NonNull
    public final View tokenOfferPaymentOptionsBackgroundTopBorder;

    private FragmentTokenOfferBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final RecyclerView recyclerView,
            @NonNull final FrameLayout tokenOfferPaymentOptionsBackground,
            @NonNull final View tokenOfferPaymentOptionsBackgroundTopBorder) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tokenOfferPaymentOptionsBackground = tokenOfferPaymentOptionsBackground;
        this.tokenOfferPaymentOptionsBackgroundTopBorder = tokenOfferPaymentOptionsBackgroundTopBorder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTokenOfferBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no parent-derived layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTokenOfferBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent is used only for layout params. Attaching is done below, so the returned view
        // is always the inflated root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_token_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTokenOfferBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this block skips the return and lands on the throw. id then still holds
        // the id of the lookup that failed. For example, if recyclerView is found but the
        // background is not, the message names token_offer_payment_options_background.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.token_offer_payment_options_background;
            FrameLayout tokenOfferPaymentOptionsBackground = ViewBindings.findChildViewById(rootView, id);
            if (tokenOfferPaymentOptionsBackground == null) {
                break missingId;
            }

            id = R.id.token_offer_payment_options_background_top_border;
            View tokenOfferPaymentOptionsBackgroundTopBorder = ViewBindings.findChildViewById(rootView, id);
            if (tokenOfferPaymentOptionsBackgroundTopBorder == null) {
                break missingId;
            }

            // All three children were found. The root must be a ConstraintLayout, or the cast
            // throws ClassCastException.
            return new FragmentTokenOfferBinding((ConstraintLayout) rootView, recyclerView,
                    tokenOfferPaymentOptionsBackground, tokenOfferPaymentOptionsBackgroundTopBorder);
        }
        // Turns the failed numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
