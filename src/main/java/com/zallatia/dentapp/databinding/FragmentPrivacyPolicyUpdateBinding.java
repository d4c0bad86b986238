/*
 * Turns the privacy-policy-update layout into one object that holds its root view and six child
 * views as typed final fields, so callers skip repeated id lookups. Both inflate methods end in
 * bind, and a root that is already inflated can go to bind directly. bind finds each child by id
 * and builds the object only once all six are found, so no public field is ever null. Nothing is
 * cached or shared, and every call returns a new binding.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.privacy.PrivacyPolicyUpdateView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentPrivacyPolicyUpdateBinding implements ViewBinding {

    @NonNull
    private final PrivacyPolicyUpdateView rootView;

    @NonNull
    public final DentButton privacyPolicyUpdateButtonAccept;

    @NonNull
    public final DentButton privacyPolicyUpdateButtonReadPrivacyPolicy;

    @NonNull
    public final DentTextView privacyPolicyUpdateDescriptionTextView;

    @NonNull
    public final ProgressBar privacyPolicyUpdateProgressBar;

    @NonNull
    public final AppCompatImageView privacyPolicyUpdateTitleImageView;

    @NonNull
    public final DentTextView privacyPolicyUpdateTitleTextView;

    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null.
     */
    private FragmentPrivacyPolicyUpdateBinding(
            @NonNull final PrivacyPolicyUpdateView rootView,
            @NonNull final DentButton privacyPolicyUpdateButtonAccept,
            @NonNull final DentButton privacyPolicyUpdateButtonReadPrivacyPolicy,
            @NonNull final DentTextView privacyPolicyUpdateDescriptionTextView,
            @NonNull final ProgressBar privacyPolicyUpdateProgressBar,
            @NonNull final AppCompatImageView privacyPolicyUpdateTitleImageView,
            @NonNull final DentTextView privacyPolicyUpdateTitleTextView) {
        this.rootView = rootView;
        this.privacyPolicyUpdateButtonAccept = privacyPolicyUpdateButtonAccept;
        this.privacyPolicyUpdateButtonReadPrivacyPolicy = privacyPolicyUpdateButtonReadPrivacyPolicy;
        this.privacyPolicyUpdateDescriptionTextView = privacyPolicyUpdateDescriptionTextView;
        this.privacyPolicyUpdateProgressBar = privacyPolicyUpdateProgressBar;
        this.privacyPolicyUpdateTitleImageView = privacyPolicyUpdateTitleImageView;
        this.privacyPolicyUpdateTitleTextView = privacyPolicyUpdateTitleTextView;
    }

    @Override
    @NonNull
    public PrivacyPolicyUpdateView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrivacyPolicyUpdateBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // attachToRoot stays false. A non-null parent still lets the inflater build layout params
        // that suit it. Attaching is done by hand below, because an attached inflate would return
        // the parent, and bind must receive the inflated root.
        View root = inflater.inflate(R.layout.fragment_privacy_policy_update, parent, false);
        // A caller that passes true must also pass a non-null parent, since addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrivacyPolicyUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup. A break therefore leaves id naming the first
        // child that was not found, and later ids are never checked. For example, if the accept
        // button is found but the read-policy button is not, id ends as
        // privacy_policy_update_button_read_privacy_policy.
        missingId: {
            id = R.id.privacy_policy_update_button_accept;
            DentButton privacyPolicyUpdateButtonAccept = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyUpdateButtonAccept == null) {
                break missingId;
            }

            id = R.id.privacy_policy_update_button_read_privacy_policy;
            DentButton privacyPolicyUpdateButtonReadPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyUpdateButtonReadPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.privacy_policy_update_description_text_view;
            DentTextView privacyPolicyUpdateDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyUpdateDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.privacy_policy_update_progress_bar;
            ProgressBar privacyPolicyUpdateProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyUpdateProgressBar == null) {
                break missingId;
            }

            id = R.id.privacy_policy_update_title_image_view;
            AppCompatImageView privacyPolicyUpdateTitleImageView = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyUpdateTitleImageView == null) {
                break missingId;
            }

            id = R.id.privacy_policy_update_title_text_view;
            DentTextView privacyPolicyUpdateTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyUpdateTitleTextView == null) {
                break missingId;
            }

            // Runs only after all six lookups succeed. The cast throws ClassCastException if the
            // root is not a PrivacyPolicyUpdateView.
            return new FragmentPrivacyPolicyUpdateBinding((PrivacyPolicyUpdateView) rootView, privacyPolicyUpdateButtonAccept,
                    privacyPolicyUpdateButtonReadPrivacyPolicy, privacyPolicyUpdateDescriptionTextView,
                    privacyPolicyUpdateProgressBar, privacyPolicyUpdateTitleImageView,
                    privacyPolicyUpdateTitleTextView);
        }
        // Converts the int id into its full package:type/entry resource name, so the message names
        // the view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
