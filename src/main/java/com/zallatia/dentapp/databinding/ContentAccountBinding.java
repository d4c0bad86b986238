/*
 * Binds the content_account layout, exposing only its root, typed as plain View, with no child
 * fields. inflate builds the tree and passes the root to bind, which wraps it after a null check.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentapp.R;

/**
 * A view binding class for the content_account.xml.
 * This class can be used instead of the findViewById() method
 */
public final class ContentAccountBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ContentAccountBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params. Attaching happens below, on
        // request, and needs a non-null parent.
        View root = inflater.inflate(R.layout.content_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentAccountBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException with the message "rootView". There are no
        // child lookups and no cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ContentAccountBinding(rootView);
    }
}
