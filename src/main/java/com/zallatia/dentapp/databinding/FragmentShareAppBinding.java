/*
 * Binds the share-app layout to one object that exposes its ShareAppFragmentView root and nine
 * child views as typed public fields. Either inflate overload creates the view tree and then calls
 * bind. bind can also wrap a tree that was inflated elsewhere. bind looks up each child by id in a
 * fixed order and stops with an exception at the first one it cannot find. Every field is filled
 * once in the constructor and never changes.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.share.ShareAppFragmentView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentEditText;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentShareAppBinding implements ViewBinding {

    @NonNull
    private final ShareAppFragmentView rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final DentButton buttonShare;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final DentEditText linkUrlEditText;

    @NonNull
    public final DentTextView textViewBody;

    @NonNull
    public final TextView textViewDebug;

    @NonNull
    public final TextView textViewError;

    @NonNull
    public final DentTextView textViewHeadline;

    @NonNull
    public final DentTextView textViewShareAppHint;

    /**
     * Reached only from bind, after all nine lookups have returned non-null views.
     */
    private FragmentShareAppBinding(
            @NonNull final ShareAppFragmentView rootView,
            @NonNull final FrameLayout bannerContainer,
            @NonNull final DentButton buttonShare,
            @NonNull final ImageView imageView11,
            @NonNull final DentEditText linkUrlEditText,
            @NonNull final DentTextView textViewBody,
            @NonNull final TextView textViewDebug,
            @NonNull final TextView textViewError,
            @NonNull final DentTextView textViewHeadline,
            @NonNull final DentTextView textViewShareAppHint) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.buttonShare = buttonShare;
        this.imageView11 = imageView11;
        this.linkUrlEditText = linkUrlEditText;
        this.textViewBody = textViewBody;
        this.textViewDebug = textViewDebug;
        this.textViewError = textViewError;
        this.textViewHeadline = textViewHeadline;
        this.textViewShareAppHint = textViewShareAppHint;
    }

    @Override
    @NonNull
    public ShareAppFragmentView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShareAppBinding inflate(@NonNull LayoutInflater inflater) {
        // The simple case: no parent is given, so the root carries no layout params from a parent
        // and is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShareAppBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater size the layout params for that
        // parent. The return value is still the inflated root, which is the view bind expects.
        View root = inflater.inflate(R.layout.fragment_share_app, parent, false);
        // The caller must provide a non-null parent whenever this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShareAppBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the view that failed. If
        // textViewDebug and textViewError are both missing, the search stops at textViewDebug, and
        // only that id is reported.
        missingId: {
            id = R.id.bannerContainer;
            FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.buttonShare;
            DentButton buttonShare = ViewBindings.findChildViewById(rootView, id);
            if (buttonShare == null) {
                break missingId;
            }

            id = R.id.imageView11;
            ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.linkUrlEditText;
            DentEditText linkUrlEditText = ViewBindings.findChildViewById(rootView, id);
            if (linkUrlEditText == null) {
                break missingId;
            }

            id = R.id.textViewBody;
            DentTextView textViewBody = ViewBindings.findChildViewById(rootView, id);
            if (textViewBody == null) {
                break missingId;
            }

            id = R.id.textViewDebug;
            TextView textViewDebug = ViewBindings.findChildViewById(rootView, id);
            if (textViewDebug == null) {
                break missingId;
            }

            id = R.id.textViewError;
            TextView textViewError = ViewBindings.findChildViewById(rootView, id);
            if (textViewError == null) {
                break missingId;
            }

            id = R.id.textViewHeadline;
            DentTextView textViewHeadline = ViewBindings.findChildViewById(rootView, id);
            if (textViewHeadline == null) {
                break missingId;
            }

            id = R.id.textViewShareAppHint;
            DentTextView textViewShareAppHint = ViewBindings.findChildViewById(rootView, id);
            if (textViewShareAppHint == null) {
                break missingId;
            }

            // The cast fails with ClassCastException when the root view is not a
            // ShareAppFragmentView.
            return new FragmentShareAppBinding((ShareAppFragmentView) rootView, bannerContainer, buttonShare,
                    imageView11, linkUrlEditText, textViewBody, textViewDebug, textViewError, textViewHeadline,
                    textViewShareAppHint);
        }
        // Reads the name of the missing view from the root's resources, giving a message such as
        // package:id/entry rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
