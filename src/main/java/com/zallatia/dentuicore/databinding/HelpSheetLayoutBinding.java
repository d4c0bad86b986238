/*
 * Binds help_sheet_layout, whose views are inflated straight into a caller's parent rather than
 * under a root of their own, so that parent becomes the binding's root. inflate requires a
 * non-null parent, attaches the layout to it, then calls bind on the parent. bind finds the dim
 * overlay and the sheet by id under the parent and wraps the sheet in a nested HelpSheetBinding.
 * Any missing view makes bind throw with its resource name.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class HelpSheetLayoutBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final View helpOverlayDimDark;

    /**
     * A nested binding rather than a view; helpSheet.getRoot() yields the HelpSheet found under
     * the id help_sheet.
     */
    @NonNull
    public final HelpSheetBinding helpSheet;

    private HelpSheetLayoutBinding(@NonNull View rootView, @NonNull View helpOverlayDimDark, @NonNull HelpSheetBinding helpSheet) {
        this.rootView = rootView;
        this.helpOverlayDimDark = helpOverlayDimDark;
        this.helpSheet = helpSheet;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no attach flag: this layout has no root of its own, so its views always go into
     * parent and the parent is required.
     */
    @NonNull
    public static HelpSheetLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // With a non-null parent, the two-argument inflate attaches the layout's views to it. bind
        // then runs on parent, because those views are now its children.
        inflater.inflate(R.layout.help_sheet_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static HelpSheetLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        missingId: {
            id = R.id.help_overlay_dim_dark;
            View helpOverlayDimDark = ViewBindings.findChildViewById(rootView, id);
            if (helpOverlayDimDark == null) {
                break missingId;
            }

            id = R.id.help_sheet;
            View helpSheet = ViewBindings.findChildViewById(rootView, id);
            if (helpSheet == null) {
                break missingId;
            }
            // HelpSheetBinding.bind casts the found view to HelpSheet, so a view of another type
            // under help_sheet throws ClassCastException.
            HelpSheetBinding binding_helpSheet = HelpSheetBinding.bind(helpSheet);

            // rootView is the parent that received the inflated views, not a view defined by the
            // layout itself.
            return new HelpSheetLayoutBinding(rootView, helpOverlayDimDark, binding_helpSheet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
