/*
 * Binds the six child views of the view_completion layout, whose top view must be a
 * CompletionView, to typed fields. Both inflate overloads create the layout detached, add it to
 * the parent only on request, and then hand the new top view to bind. bind looks up each id below
 * the root in a fixed order. The first id that is missing ends the search and is named in a
 * NullPointerException; the root is cast and the binding built only when all six are found.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.CompletionView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class ViewCompletionBinding implements ViewBinding {
    /**
     * Typed as CompletionView so getRoot returns the custom class without a cast at each caller.
     */
    @NonNull
    private final CompletionView rootView;

    @NonNull
    public final DentTextView stateViewBody;

    @NonNull
    public final DentButton stateViewButton;

    @NonNull
    public final ImageView stateViewImage;

    @NonNull
    public final ConstraintLayout stateViewLayout;

    @NonNull
    public final DentTextView stateViewLink;

    @NonNull
    public final DentTextView stateViewTitle;

    private ViewCompletionBinding(@NonNull CompletionView rootView,
            @NonNull DentTextView stateViewBody, @NonNull DentButton stateViewButton,
            @NonNull ImageView stateViewImage, @NonNull ConstraintLayout stateViewLayout,
            @NonNull DentTextView stateViewLink, @NonNull DentTextView stateViewTitle) {
        this.rootView = rootView;
        this.stateViewBody = stateViewBody;
        this.stateViewButton = stateViewButton;
        this.stateViewImage = stateViewImage;
        this.stateViewLayout = stateViewLayout;
        this.stateViewLink = stateViewLink;
        this.stateViewTitle = stateViewTitle;
    }

    @Override
    @NonNull
    public CompletionView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCompletionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the top view gets no layout params from its layout_ attributes, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCompletionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the layout's top view is returned instead of the parent;
        // parent still supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.view_completion, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCompletionBinding bind(@NonNull View rootView) {
        // 'i' holds the id of the view being looked up, so a missing one can be reported.
        int i;
        missingId: {
            i = R.id.state_view_body;
            DentTextView stateViewBody = ViewBindings.findChildViewById(rootView, i);
            if (stateViewBody == null) {
                break missingId;
            }

            i = R.id.state_view_button;
            DentButton stateViewButton = ViewBindings.findChildViewById(rootView, i);
            if (stateViewButton == null) {
                break missingId;
            }

            i = R.id.state_view_image;
            ImageView stateViewImage = ViewBindings.findChildViewById(rootView, i);
            if (stateViewImage == null) {
                break missingId;
            }

            i = R.id.state_view_layout;
            ConstraintLayout stateViewLayout = ViewBindings.findChildViewById(rootView, i);
            if (stateViewLayout == null) {
                break missingId;
            }

            i = R.id.state_view_link;
            DentTextView stateViewLink = ViewBindings.findChildViewById(rootView, i);
            if (stateViewLink == null) {
                break missingId;
            }

            i = R.id.state_view_title;
            DentTextView stateViewTitle = ViewBindings.findChildViewById(rootView, i);
            if (stateViewTitle == null) {
                break missingId;
            }

            // The cast comes only after every lookup succeeds, so a root that is not a
            // CompletionView throws ClassCastException instead of the missing-id error.
            return new ViewCompletionBinding((CompletionView) rootView, stateViewBody,
                    stateViewButton, stateViewImage, stateViewLayout, stateViewLink, stateViewTitle);
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
