/*
 * Binds the help_sheet layout, whose root is a HelpSheet and which exposes no child views, so the
 * binding carries only that root. HelpSheetLayoutBinding calls bind on a HelpSheet it has already
 * found by id, reusing the cast without inflating anything.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.HelpSheet;

public final class HelpSheetBinding implements ViewBinding {

    @NonNull
    private final HelpSheet rootView;

    private HelpSheetBinding(@NonNull HelpSheet rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public HelpSheet getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.help_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpSheetBinding bind(@NonNull View rootView) {
        // Checked by hand because bind does no child lookup that would otherwise fail first on a
        // null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The only validation is the cast: any root that is not a HelpSheet throws
        // ClassCastException here.
        return new HelpSheetBinding((HelpSheet) rootView);
    }
}
