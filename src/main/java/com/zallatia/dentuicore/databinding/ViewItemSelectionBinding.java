/*
 * Binds the eleven child views of view_item_selection to typed fields. inflate attaches the
 * layout's views directly into the given parent and then binds against that parent, so the parent
 * itself serves as the root and getRoot returns it. bind runs one lookup per id in a fixed order
 * below the root and leaves the labelled block at the first null. It then turns the failing id
 * into its resource name for the NullPointerException message. Because the views are attached
 * before bind runs, a bind that fails after inflate leaves them in the parent.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.Body1TextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;

import java.util.Objects;

/**
 * Binds the eleven views of view_item_selection. The binding is only constructed after all eleven
 * lookups succeed, so each public field is non-null.
 */
public final class ViewItemSelectionBinding implements ViewBinding {
    /**
     * The view that bind searched; after inflate this is the caller's parent, not a view created
     * from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView itemSelectionActionIndicatorIconImageView;

    @NonNull
    public final ProgressBar itemSelectionActionIndicatorProgressBar;

    /**
     * Found by id like the others rather than taken from the root, so the root may be any view
     * that contains it.
     */
    @NonNull
    public final ConstraintLayout itemSelectionContainer;

    @NonNull
    public final ImageView itemSelectionDescriptionIconImageView;

    @NonNull
    public final CaptionTextView itemSelectionDescriptionTextView;

    @NonNull
    public final ImageView itemSelectionInfoIconImageView;

    @NonNull
    public final CaptionTextView itemSelectionInfoTextTextView;

    @NonNull
    public final ImageView itemSelectionMainIconImageView;

    /**
     * The view under this id must be a CardView or a subclass, or the typed lookup throws
     * ClassCastException.
     */
    @NonNull
    public final CardView itemSelectionTitleIconCardView;

    /**
     * Declared as ImageViewWithUrl, so the view under this id must be that class or a subclass.
     */
    @NonNull
    public final ImageViewWithUrl itemSelectionTitleIconImageView;

    @NonNull
    public final Body1TextView itemSelectionTitleTextView;

    private ViewItemSelectionBinding(@NonNull View rootView,
            @NonNull ImageView itemSelectionActionIndicatorIconImageView,
            @NonNull ProgressBar itemSelectionActionIndicatorProgressBar,
            @NonNull ConstraintLayout itemSelectionContainer,
            @NonNull ImageView itemSelectionDescriptionIconImageView,
            @NonNull CaptionTextView itemSelectionDescriptionTextView,
            @NonNull ImageView itemSelectionInfoIconImageView,
            @NonNull CaptionTextView itemSelectionInfoTextTextView,
            @NonNull ImageView itemSelectionMainIconImageView,
            @NonNull CardView itemSelectionTitleIconCardView,
            @NonNull ImageViewWithUrl itemSelectionTitleIconImageView,
            @NonNull Body1TextView itemSelectionTitleTextView) {
        this.rootView = rootView;
        this.itemSelectionActionIndicatorIconImageView = itemSelectionActionIndicatorIconImageView;
        this.itemSelectionActionIndicatorProgressBar = itemSelectionActionIndicatorProgressBar;
        this.itemSelectionContainer = itemSelectionContainer;
        this.itemSelectionDescriptionIconImageView = itemSelectionDescriptionIconImageView;
        this.itemSelectionDescriptionTextView = itemSelectionDescriptionTextView;
        this.itemSelectionInfoIconImageView = itemSelectionInfoIconImageView;
        this.itemSelectionInfoTextTextView = itemSelectionInfoTextTextView;
        this.itemSelectionMainIconImageView = itemSelectionMainIconImageView;
        this.itemSelectionTitleIconCardView = itemSelectionTitleIconCardView;
        this.itemSelectionTitleIconImageView = itemSelectionTitleIconImageView;
        this.itemSelectionTitleTextView = itemSelectionTitleTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked before inflating because both the attaching and the binding depend on the
        // parent.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, this two-argument overload attaches the inflated views to parent
        // and returns parent, so the result is dropped and parent is bound.
        inflater.inflate(R.layout.view_item_selection, parent);
        return ViewItemSelectionBinding.bind(parent);
    }

    @NonNull
    public static ViewItemSelectionBinding bind(@NonNull View rootView) {
        // 'i' holds the id of the view being looked up, so a missing one can be reported.
        int i;
        missingId: {
            i = R.id.item_selection_action_indicator_icon_image_view;
            // findChildViewById searches below rootView, not rootView itself. Its generic result
            // is checked at this assignment, so a view with this id but another class throws
            // ClassCastException rather than reaching the missing-id report.
            ImageView itemSelectionActionIndicatorIconImageView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionActionIndicatorIconImageView == null) {
                break missingId;
            }

            // Each step records its id in i before looking it up, so a break always carries the id
            // of the lookup that just failed.
            i = R.id.item_selection_action_indicator_progress_bar;
            ProgressBar itemSelectionActionIndicatorProgressBar = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionActionIndicatorProgressBar == null) {
                break missingId;
            }

            i = R.id.item_selection_container;
            ConstraintLayout itemSelectionContainer = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionContainer == null) {
                break missingId;
            }

            i = R.id.item_selection_description_icon_image_view;
            ImageView itemSelectionDescriptionIconImageView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionDescriptionIconImageView == null) {
                break missingId;
            }

            i = R.id.item_selection_description_text_view;
            CaptionTextView itemSelectionDescriptionTextView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionDescriptionTextView == null) {
                break missingId;
            }

            i = R.id.item_selection_info_icon_image_view;
            ImageView itemSelectionInfoIconImageView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionInfoIconImageView == null) {
                break missingId;
            }

            i = R.id.item_selection_info_text_text_view;
            CaptionTextView itemSelectionInfoTextTextView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionInfoTextTextView == null) {
                break missingId;
            }

            // Lookups follow the field order. If both the main icon and the title text are
            // missing, only item_selection_main_icon_image_view is reported, because the block is
            // left before the title is searched.
            i = R.id.item_selection_main_icon_image_view;
            ImageView itemSelectionMainIconImageView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionMainIconImageView == null) {
                break missingId;
            }

            i = R.id.item_selection_title_icon_card_view;
            CardView itemSelectionTitleIconCardView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionTitleIconCardView == null) {
                break missingId;
            }

            i = R.id.item_selection_title_icon_image_view;
            ImageViewWithUrl itemSelectionTitleIconImageView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionTitleIconImageView == null) {
                break missingId;
            }

            i = R.id.item_selection_title_text_view;
            Body1TextView itemSelectionTitleTextView = ViewBindings.findChildViewById(rootView, i);
            if (itemSelectionTitleTextView == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. Several share a type, such as
            // the four ImageViews, so swapping two of them would still compile but bind the wrong
            // views.
            return new ViewItemSelectionBinding(rootView, itemSelectionActionIndicatorIconImageView,
                    itemSelectionActionIndicatorProgressBar,
                    itemSelectionContainer, itemSelectionDescriptionIconImageView,
                    itemSelectionDescriptionTextView, itemSelectionInfoIconImageView,
                    itemSelectionInfoTextTextView, itemSelectionMainIconImageView,
                    itemSelectionTitleIconCardView, itemSelectionTitleIconImageView,
                    itemSelectionTitleTextView);
        }
        // getResourceName gives the package:type/entry form of i and throws
        // Resources.NotFoundException if the id has no resource, in which case that exception
        // replaces this one.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
