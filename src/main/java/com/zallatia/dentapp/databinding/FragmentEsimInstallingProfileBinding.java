/*
 * Binds the installing-profile layout: a title text, a body text and a progress indicator under an
 * EsimInstallingProfileFragmentView root. The inflate overloads inflate the layout and hand the
 * root to bind. bind looks up the three children in a fixed order and builds the binding only when
 * all of them are found. The first missing one stops the search and is reported by name in a
 * NullPointerException.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.install.EsimInstallingProfileFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentEsimInstallingProfileBinding implements ViewBinding {
  @NonNull
  private final EsimInstallingProfileFragmentView rootView;

  /**
   * Like the other two view fields, it is assigned only in the private constructor, which bind
   * calls after every lookup succeeded.
   */
  @NonNull
  public final DentTextView esimInstallingProfileBody;

  @NonNull
  public final ProgressBar esimInstallingProfileLoadingIndicator;

  @NonNull
  public final DentTextView esimInstallingProfileTitle;

  private FragmentEsimInstallingProfileBinding(
      @NonNull EsimInstallingProfileFragmentView rootView,
      @NonNull DentTextView esimInstallingProfileBody,
      @NonNull ProgressBar esimInstallingProfileLoadingIndicator,
      @NonNull DentTextView esimInstallingProfileTitle) {
    this.rootView = rootView;
    this.esimInstallingProfileBody = esimInstallingProfileBody;
    this.esimInstallingProfileLoadingIndicator = esimInstallingProfileLoadingIndicator;
    this.esimInstallingProfileTitle = esimInstallingProfileTitle;
  }

  @Override
  @NonNull
  public EsimInstallingProfileFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimInstallingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimInstallingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_esim_installing_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsimInstallingProfileBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      // The lookups run in the order body, loading indicator, title; only the first missing id is
      // reported, even if later ones are also absent.
      id = R.id.esim_installing_profile_body;
      DentTextView esimInstallingProfileBody = ViewBindings.findChildViewById(rootView, id);
      if (esimInstallingProfileBody == null) {
        break missingId;
      }

      // id is reassigned before each lookup so the error names the view that failed; for example,
      // a missing progress bar reports esim_installing_profile_loading_indicator, not the body id
      // set earlier.
      id = R.id.esim_installing_profile_loading_indicator;
      ProgressBar esimInstallingProfileLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (esimInstallingProfileLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.esim_installing_profile_title;
      DentTextView esimInstallingProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (esimInstallingProfileTitle == null) {
        break missingId;
      }

      // The cast to EsimInstallingProfileFragmentView throws ClassCastException if the layout root
      // is of another type.
      return new FragmentEsimInstallingProfileBinding((EsimInstallingProfileFragmentView) rootView,
          esimInstallingProfileBody, esimInstallingProfileLoadingIndicator,
          esimInstallingProfileTitle);
    }
    // getResourceName turns the int id into its full resource name for the message, and throws
    // Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
