/*
 * Binds the views of the view_header_dent layout, whose top view must be a DentHeaderView, and
 * nests a MenuitemAccountBinding for the toolbarBalanceContainer view. inflate builds the layout
 * detached, optionally adds it to the parent, and passes the top view to bind. bind looks up nine
 * child ids in a fixed order, stops at the first missing one and names it in a
 * NullPointerException. The root itself fills two fields, rootView and dentHeaderCellRoot, and the
 * nested binding is made from the found container only after that container exists.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentHeaderView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

public final class ViewHeaderDentBinding implements ViewBinding {
    @NonNull
    private final DentHeaderView rootView;

    @NonNull
    public final View dentHeaderCellBackground;

    @NonNull
    public final View dentHeaderCellBottomSpacer;

    @NonNull
    public final ImageView dentHeaderCellDentLogoTextImage;

    @NonNull
    public final LinearLayout dentHeaderCellInnerContainer;

    @NonNull
    public final ImageView dentHeaderCellLogoImage;

    @NonNull
    public final ConstraintLayout dentHeaderCellOuterContainer;

    /**
     * Not looked up by id: it is the root cast to DentHeaderView.
     */
    @NonNull
    public final DentHeaderView dentHeaderCellRoot;

    @NonNull
    public final CaptionTextView dentHeaderCellSubtitleTextView;

    @NonNull
    public final Title1TextView dentHeaderCellTitleTextView;

    /**
     * A second binding rooted at the view with id toolbarBalanceContainer, so that view's own
     * children are reached through it.
     */
    @NonNull
    public final MenuitemAccountBinding toolbarBalanceContainer;

    private ViewHeaderDentBinding(@NonNull DentHeaderView rootView,
            @NonNull View dentHeaderCellBackground,
            @NonNull View dentHeaderCellBottomSpacer,
            @NonNull ImageView dentHeaderCellDentLogoTextImage,
            @NonNull LinearLayout dentHeaderCellInnerContainer,
            @NonNull ImageView dentHeaderCellLogoImage,
            @NonNull ConstraintLayout dentHeaderCellOuterContainer,
            @NonNull DentHeaderView dentHeaderCellRoot,
            @NonNull CaptionTextView dentHeaderCellSubtitleTextView,
            @NonNull Title1TextView dentHeaderCellTitleTextView,
            @NonNull MenuitemAccountBinding toolbarBalanceContainer) {
        this.rootView = rootView;
        this.dentHeaderCellBackground = dentHeaderCellBackground;
        this.dentHeaderCellBottomSpacer = dentHeaderCellBottomSpacer;
        this.dentHeaderCellDentLogoTextImage = dentHeaderCellDentLogoTextImage;
        this.dentHeaderCellInnerContainer = dentHeaderCellInnerContainer;
        this.dentHeaderCellLogoImage = dentHeaderCellLogoImage;
        this.dentHeaderCellOuterContainer = dentHeaderCellOuterContainer;
        this.dentHeaderCellRoot = dentHeaderCellRoot;
        this.dentHeaderCellSubtitleTextView = dentHeaderCellSubtitleTextView;
        this.dentHeaderCellTitleTextView = dentHeaderCellTitleTextView;
        this.toolbarBalanceContainer = toolbarBalanceContainer;
    }

    @Override
    @NonNull
    public DentHeaderView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHeaderDentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params from the top view's layout_ attributes and no
        // attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHeaderDentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout's top view rather than the
        // parent.
        View root = inflater.inflate(R.layout.view_header_dent, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHeaderDentBinding bind(@NonNull View rootView) {
        // 'i' holds the id of the view being looked up, so a missing one can be reported.
        int i;
        missingId: {
            i = R.id.dent_header_cell_background;
            // Typed as plain View, so any class with this id is accepted and only its absence ends
            // the search.
            View dentHeaderCellBackground = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellBackground == null) {
                break missingId;
            }

            i = R.id.dent_header_cell_bottom_spacer;
            View dentHeaderCellBottomSpacer = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellBottomSpacer == null) {
                break missingId;
            }

            i = R.id.dent_header_cell_dent_logo_text_image;
            ImageView dentHeaderCellDentLogoTextImage = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellDentLogoTextImage == null) {
                break missingId;
            }

            i = R.id.dent_header_cell_inner_container;
            LinearLayout dentHeaderCellInnerContainer = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellInnerContainer == null) {
                break missingId;
            }

            i = R.id.dent_header_cell_logo_image;
            ImageView dentHeaderCellLogoImage = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellLogoImage == null) {
                break missingId;
            }

            i = R.id.dent_header_cell_outer_container;
            ConstraintLayout dentHeaderCellOuterContainer = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellOuterContainer == null) {
                break missingId;
            }

            // Cast between lookups: a missing earlier id is still reported first, but a root of
            // another class throws ClassCastException before the subtitle and later ids are
            // checked.
            DentHeaderView dentHeaderCellRoot = (DentHeaderView) rootView;

            i = R.id.dent_header_cell_subtitle_text_view;
            CaptionTextView dentHeaderCellSubtitleTextView = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellSubtitleTextView == null) {
                break missingId;
            }

            i = R.id.dent_header_cell_title_text_view;
            Title1TextView dentHeaderCellTitleTextView = ViewBindings.findChildViewById(rootView, i);
            if (dentHeaderCellTitleTextView == null) {
                break missingId;
            }

            i = R.id.toolbarBalanceContainer;
            // Also a plain View, so here too only a missing id stops the search.
            View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, i);
            if (toolbarBalanceContainer == null) {
                break missingId;
            }
            // The found container becomes the root for MenuitemAccountBinding's own lookups.
            MenuitemAccountBinding binding_toolbarBalanceContainer = MenuitemAccountBinding.bind(toolbarBalanceContainer);

            // This cast repeats the earlier one on the same object, so it cannot fail at this
            // point.
            return new ViewHeaderDentBinding((DentHeaderView) rootView, dentHeaderCellBackground,
                    dentHeaderCellBottomSpacer, dentHeaderCellDentLogoTextImage,
                    dentHeaderCellInnerContainer, dentHeaderCellLogoImage,
                    dentHeaderCellOuterContainer, dentHeaderCellRoot, dentHeaderCellSubtitleTextView,
                    dentHeaderCellTitleTextView, binding_toolbarBalanceContainer);
        }
        // Only reachable by break, and i holds the id whose lookup returned null. Example: if the
        // logo image is missing, i is R.id.dent_header_cell_logo_image, and the outer container
        // and later ids were never searched.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
