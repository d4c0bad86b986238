/*
 * Binds the fragment_video layout, whose root is itself a PlayerView, so the binding holds one
 * view under two names: getRoot and videoView return the same object.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class FragmentVideoBinding implements ViewBinding {

    @NonNull
    private final PlayerView rootView;

    @NonNull
    public final PlayerView videoView;

    private FragmentVideoBinding(@NonNull PlayerView rootView, @NonNull PlayerView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public PlayerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoBinding bind(@NonNull View rootView) {
        // An explicit null check is needed because bind does no child lookup that would otherwise
        // fail first on a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no child search here: the root itself is cast and used as videoView, so a root
        // that is not a PlayerView throws ClassCastException.
        PlayerView videoView = (PlayerView) rootView;

        return new FragmentVideoBinding((PlayerView) rootView, videoView);
    }
}
