/*
 * Binds the container_afterburner_card_overview layout into an existing parent. The binding's root
 * is that parent, not a separate layout root. inflate adds the layout's views straight into the
 * parent and binds against it. bind finds five children: benefit list, benefits title, card image,
 * card name and card range. It finds them in that order and stops at the first missing one,
 * throwing with its resource name. No cast is made on the root, so any View type is accepted.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.afterburner.AfterburnerBenefitListView;
import com.zallatia.dentuicore.ui.views.DentTextView;

import java.util.Objects;

/**
 * A view binding class for the container_afterburner_card_overview.xml.
 * This class can be used instead of the findViewById() method
 */
public final class ContainerAfterburnerCardOverviewBinding implements ViewBinding {
    /**
     * Holds the view passed to bind. When the binding comes from inflate, this is the caller's
     * parent.
     */
    @NonNull
    private final View rootView;

    /**
     * The benefit list child, typed as AfterburnerBenefitListView. It is found first in bind.
     */
    @NonNull
    public final AfterburnerBenefitListView afterburnerCardOverviewCardBenefitsList;

    @NonNull
    public final DentTextView afterburnerCardOverviewCardBenefitsTitle;

    @NonNull
    public final ImageView afterburnerCardOverviewCardImage;

    @NonNull
    public final DentTextView afterburnerCardOverviewCardName;

    @NonNull
    public final DentTextView afterburnerCardOverviewCardRange;

    /**
     * Private constructor. Callers get instances only from bind, after all five children were
     * found.
     */
    private ContainerAfterburnerCardOverviewBinding(@NonNull View rootView,
                                                    @NonNull AfterburnerBenefitListView afterburnerCardOverviewCardBenefitsList,
                                                    @NonNull DentTextView afterburnerCardOverviewCardBenefitsTitle,
                                                    @NonNull ImageView afterburnerCardOverviewCardImage,
                                                    @NonNull DentTextView afterburnerCardOverviewCardName,
                                                    @NonNull DentTextView afterburnerCardOverviewCardRange) {
        this.rootView = rootView;
        this.afterburnerCardOverviewCardBenefitsList = afterburnerCardOverviewCardBenefitsList;
        this.afterburnerCardOverviewCardBenefitsTitle = afterburnerCardOverviewCardBenefitsTitle;
        this.afterburnerCardOverviewCardImage = afterburnerCardOverviewCardImage;
        this.afterburnerCardOverviewCardName = afterburnerCardOverviewCardName;
        this.afterburnerCardOverviewCardRange = afterburnerCardOverviewCardRange;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Has no attachToParent flag: the layout is always added to parent.
     */
    @NonNull
    public static ContainerAfterburnerCardOverviewBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @NonNull ViewGroup parent) {
        // parent cannot be null because the views are inflated into it and every lookup runs
        // against it. A null parent fails here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated content to parent. The returned view is
        // not kept, since bind uses parent directly.
        inflater.inflate(R.layout.container_afterburner_card_overview, parent);
        // Binding against parent means getRoot returns the caller's parent view.
        return bind(parent);
    }

    @NonNull
    public static ContainerAfterburnerCardOverviewBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. When a lookup returns null and breaks, id still
        // names that view.
        int id;
        missingId: {
            // Lookup order decides the error. If both the image and the range are absent, only the
            // image id is reported, since it is checked earlier.
            id = R.id.afterburner_card_overview_card_benefits_list;
            AfterburnerBenefitListView afterburnerCardOverviewCardBenefitsList = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerCardOverviewCardBenefitsList == null) {
                break missingId;
            }

            id = R.id.afterburner_card_overview_card_benefits_title;
            DentTextView afterburnerCardOverviewCardBenefitsTitle = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerCardOverviewCardBenefitsTitle == null) {
                break missingId;
            }

            id = R.id.afterburner_card_overview_card_image;
            ImageView afterburnerCardOverviewCardImage = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerCardOverviewCardImage == null) {
                break missingId;
            }

            id = R.id.afterburner_card_overview_card_name;
            DentTextView afterburnerCardOverviewCardName = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerCardOverviewCardName == null) {
                break missingId;
            }

            id = R.id.afterburner_card_overview_card_range;
            DentTextView afterburnerCardOverviewCardRange = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerCardOverviewCardRange == null) {
                break missingId;
            }

            // Reached only after all five lookups succeeded, so every field of the binding is
            // non-null.
            return new ContainerAfterburnerCardOverviewBinding(rootView,
                    afterburnerCardOverviewCardBenefitsList, afterburnerCardOverviewCardBenefitsTitle,
                    afterburnerCardOverviewCardImage, afterburnerCardOverviewCardName,
                    afterburnerCardOverviewCardRange);
        }
        // id is the first id in lookup order whose view was not found. Its resource name becomes
        // part of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
