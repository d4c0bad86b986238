/*
 * Binds the afterburner_teaser_content_view layout into an existing parent rather than producing a
 * standalone root. inflate adds the layout's views directly to the given parent and then binds
 * against that parent. The binding's root is therefore the parent itself. bind checks three
 * children, a description text, an icon image and a title text, in that order, and throws on the
 * first one absent.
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
import com.zallatia.dentuicore.ui.views.DentTextView;

import java.util.Objects;

/**
 * A view binding class for the afterburner_teaser_content_view.xml.
 * This class can be used instead of the findViewById() method
 */
public final class AfterburnerTeaserContentViewBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, which after inflate is the caller's parent. It is typed as
     * plain View, so bind performs no cast.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final DentTextView afterburnerTeaserContentDescriptionText;

    @NonNull
    public final ImageView afterburnerTeaserContentIconImage;

    @NonNull
    public final DentTextView afterburnerTeaserContentTitleText;

    /**
     * Private constructor. Instances come only from bind, after each child has been found.
     */
    private AfterburnerTeaserContentViewBinding(@NonNull View rootView,
                                                @NonNull DentTextView afterburnerTeaserContentDescriptionText,
                                                @NonNull ImageView afterburnerTeaserContentIconImage,
                                                @NonNull DentTextView afterburnerTeaserContentTitleText) {
        this.rootView = rootView;
        this.afterburnerTeaserContentDescriptionText = afterburnerTeaserContentDescriptionText;
        this.afterburnerTeaserContentIconImage = afterburnerTeaserContentIconImage;
        this.afterburnerTeaserContentTitleText = afterburnerTeaserContentTitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AfterburnerTeaserContentViewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @NonNull ViewGroup parent) {
        // The parent is required because the inflated views are attached to it and all lookups run
        // against it. A null parent fails at once with the message "parent".
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the result to parent. Any return value is ignored,
        // since bind works from parent.
        inflater.inflate(R.layout.afterburner_teaser_content_view, parent);
        // Binds against parent, so getRoot later returns the caller's parent rather than a
        // separate layout root.
        return bind(parent);
    }

    @NonNull
    public static AfterburnerTeaserContentViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The order of lookups decides the error. If description and title are both missing,
            // only the description id is reported.
            id = R.id.afterburner_teaser_content_description_text;
            DentTextView afterburnerTeaserContentDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerTeaserContentDescriptionText == null) {
                break missingId;
            }

            id = R.id.afterburner_teaser_content_icon_image;
            ImageView afterburnerTeaserContentIconImage = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerTeaserContentIconImage == null) {
                break missingId;
            }

            id = R.id.afterburner_teaser_content_title_text;
            DentTextView afterburnerTeaserContentTitleText = ViewBindings.findChildViewById(rootView, id);
            if (afterburnerTeaserContentTitleText == null) {
                break missingId;
            }

            return new AfterburnerTeaserContentViewBinding(rootView,
                    afterburnerTeaserContentDescriptionText, afterburnerTeaserContentIconImage,
                    afterburnerTeaserContentTitleText);
        }
        // id holds whichever of the three lookups returned null. Its resource name goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
