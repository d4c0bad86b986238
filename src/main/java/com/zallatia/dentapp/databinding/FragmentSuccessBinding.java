/*
 * Binds the success layout: a FrameLayout root holding one required PackageSuccessScreenView,
 * exposed as a typed field. Both inflate methods go through bind, which fails fast if that child
 * is absent.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.marketplace.PackageSuccessScreenView;

public final class FragmentSuccessBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PackageSuccessScreenView packageSuccessScreenView;

    private FragmentSuccessBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final PackageSuccessScreenView packageSuccessScreenView) {
        this.rootView = rootView;
        this.packageSuccessScreenView = packageSuccessScreenView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuccessBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates without attaching so that bind receives this root and not the parent. Attaching
        // happens next, only on request, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSuccessBinding bind(@NonNull View rootView) {
        // With only one child there is no labeled block: a single lookup either succeeds or throws
        // at once, naming the id.
        int id = R.id.package_success_screen_view;
        PackageSuccessScreenView packageSuccessScreenView = ViewBindings.findChildViewById(rootView, id);
        if (packageSuccessScreenView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root to be a FrameLayout. Any other type throws
        // ClassCastException.
        return new FragmentSuccessBinding((FrameLayout) rootView, packageSuccessScreenView);
    }
}
