/*
 * Wraps the view tree of the fragment_show_reel_silvio_playground layout, whose root is a
 * ScrollView, and keeps direct references to its nine checkout views so callers skip repeated id
 * lookups. Both inflate overloads end in bind. bind looks each view up by id under the root and
 * builds the binding only when every lookup succeeds. Callers read the public final fields and
 * pass getRoot to whatever hosts the layout. A missing view makes bind throw instead of returning
 * a partial binding, so every field is non-null once a binding exists.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutButtonView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutHintView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiHeadlineView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultilineGrayLeftView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSectionTitleView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSingleLineRedView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutTitleView;

public final class FragmentGardaTiaSilvioPlaygroundBinding implements ViewBinding {

    /**
     * The same view that bind received, cast to ScrollView; getRoot returns it unchanged.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final CheckoutButtonView checkoutButton;

    @NonNull
    public final CheckoutHintView checkoutHintView;

    @NonNull
    public final CheckoutMultiHeadlineView checkoutMultiHeadlineView;

    /**
     * A second view of the same type as checkoutMultiHeadlineView, told apart from it only by the
     * id checkout_multi_headline_view2.
     */
    @NonNull
    public final CheckoutMultiHeadlineView checkoutMultiHeadlineView2;

    @NonNull
    public final CheckoutMultilineGrayLeftView checkoutMultilineGrayLeft;

    /**
     * Like checkoutMultiHeadlineView2, a second view of an already bound type, found through the
     * id checkout_multiline_gray_left2.
     */
    @NonNull
    public final CheckoutMultilineGrayLeftView checkoutMultilineGrayLeft2;

    @NonNull
    public final CheckoutSectionTitleView checkoutSectionTitle;

    @NonNull
    public final CheckoutSingleLineRedView checkoutSingleLineRed;

    @NonNull
    public final CheckoutTitleView checkoutTitle;

    /**
     * Private, so a binding can only come from bind, which has already checked that no view
     * argument is null.
     */
    private FragmentGardaTiaSilvioPlaygroundBinding(@NonNull ScrollView rootView,
            @NonNull CheckoutButtonView checkoutButton, @NonNull CheckoutHintView checkoutHintView,
            @NonNull CheckoutMultiHeadlineView checkoutMultiHeadlineView,
            @NonNull CheckoutMultiHeadlineView checkoutMultiHeadlineView2,
            @NonNull CheckoutMultilineGrayLeftView checkoutMultilineGrayLeft,
            @NonNull CheckoutMultilineGrayLeftView checkoutMultilineGrayLeft2,
            @NonNull CheckoutSectionTitleView checkoutSectionTitle,
            @NonNull CheckoutSingleLineRedView checkoutSingleLineRed,
            @NonNull CheckoutTitleView checkoutTitle) {
        this.rootView = rootView;
        this.checkoutButton = checkoutButton;
        this.checkoutHintView = checkoutHintView;
        this.checkoutMultiHeadlineView = checkoutMultiHeadlineView;
        this.checkoutMultiHeadlineView2 = checkoutMultiHeadlineView2;
        this.checkoutMultilineGrayLeft = checkoutMultilineGrayLeft;
        this.checkoutMultilineGrayLeft2 = checkoutMultilineGrayLeft2;
        this.checkoutSectionTitle = checkoutSectionTitle;
        this.checkoutSingleLineRed = checkoutSingleLineRed;
        this.checkoutTitle = checkoutTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGardaTiaSilvioPlaygroundBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // container and the caller must add it somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGardaTiaSilvioPlaygroundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater with attach set to false, so the root's layout params
        // are built for the parent's type while attaching is left to the explicit addView. A true
        // attachToParent needs a non-null parent, because parent is dereferenced there.
        View root = inflater.inflate(R.layout.fragment_show_reel_silvio_playground, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGardaTiaSilvioPlaygroundBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in id.
        int id;
        // The lookups run in this fixed order, so when several views are absent the error names
        // the first one in the order. For example, if checkout_hint_view and checkout_title are
        // both missing, the message names checkout_hint_view.
        missingId: {
            id = R.id.checkout_button;
            CheckoutButtonView checkoutButton = ViewBindings.findChildViewById(rootView, id);
            if (checkoutButton == null) {
                break missingId;
            }

            id = R.id.checkout_hint_view;
            CheckoutHintView checkoutHintView = ViewBindings.findChildViewById(rootView, id);
            if (checkoutHintView == null) {
                break missingId;
            }

            id = R.id.checkout_multi_headline_view;
            CheckoutMultiHeadlineView checkoutMultiHeadlineView = ViewBindings.findChildViewById(rootView, id);
            if (checkoutMultiHeadlineView == null) {
                break missingId;
            }

            id = R.id.checkout_multi_headline_view2;
            CheckoutMultiHeadlineView checkoutMultiHeadlineView2 = ViewBindings.findChildViewById(rootView, id);
            if (checkoutMultiHeadlineView2 == null) {
                break missingId;
            }

            id = R.id.checkout_multiline_gray_left;
            CheckoutMultilineGrayLeftView checkoutMultilineGrayLeft = ViewBindings.findChildViewById(rootView, id);
            if (checkoutMultilineGrayLeft == null) {
                break missingId;
            }

            id = R.id.checkout_multiline_gray_left2;
            CheckoutMultilineGrayLeftView checkoutMultilineGrayLeft2 = ViewBindings.findChildViewById(rootView, id);
            if (checkoutMultilineGrayLeft2 == null) {
                break missingId;
            }

            id = R.id.checkout_section_title;
            CheckoutSectionTitleView checkoutSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (checkoutSectionTitle == null) {
                break missingId;
            }

            id = R.id.checkout_single_line_red;
            CheckoutSingleLineRedView checkoutSingleLineRed = ViewBindings.findChildViewById(rootView, id);
            if (checkoutSingleLineRed == null) {
                break missingId;
            }

            id = R.id.checkout_title;
            CheckoutTitleView checkoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (checkoutTitle == null) {
                break missingId;
            }

            // Reached only after all nine lookups found a view. The cast throws ClassCastException
            // if the layout's root is not a ScrollView.
            return new FragmentGardaTiaSilvioPlaygroundBinding((ScrollView) rootView,
                    checkoutButton, checkoutHintView, checkoutMultiHeadlineView,
                    checkoutMultiHeadlineView2, checkoutMultilineGrayLeft,
                    checkoutMultilineGrayLeft2, checkoutSectionTitle, checkoutSingleLineRed,
                    checkoutTitle);
        }
        // getResourceName turns the numeric id into a readable name of the form package:id/entry,
        // so the message shows which layout view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
