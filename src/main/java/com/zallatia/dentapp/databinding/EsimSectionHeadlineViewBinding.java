/*
 * Binds the esim_section_headline_view layout, rooted in an EsimSectionHeadlineView, to its
 * headline and subtext text views. inflate creates the tree and passes the root to bind, which
 * requires both children and throws a NullPointerException naming the first missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.EsimSectionHeadlineView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class EsimSectionHeadlineViewBinding implements ViewBinding {
  @NonNull
  private final EsimSectionHeadlineView rootView;

  /**
   * Declared and looked up before the main headline text, so its id is the one reported when both
   * are missing.
   */
  @NonNull
  public final DentTextView esimSectionHeadlineSubtextView;

  @NonNull
  public final DentTextView esimSectionHeadlineTextView;

  private EsimSectionHeadlineViewBinding(@NonNull EsimSectionHeadlineView rootView,
      @NonNull DentTextView esimSectionHeadlineSubtextView,
      @NonNull DentTextView esimSectionHeadlineTextView) {
    this.rootView = rootView;
    this.esimSectionHeadlineSubtextView = esimSectionHeadlineSubtextView;
    this.esimSectionHeadlineTextView = esimSectionHeadlineTextView;
  }

  @Override
  @NonNull
  public EsimSectionHeadlineView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimSectionHeadlineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only shapes the root's layout parameters. With true, the
   * root is also added to parent, which must then be non-null.
   */
  @NonNull
  public static EsimSectionHeadlineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.esim_section_headline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimSectionHeadlineViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept in `id` for the error below.
    int id;
    missingId: {
      id = R.id.esim_section_headline_subtext_view;
      DentTextView esimSectionHeadlineSubtextView = ViewBindings.findChildViewById(rootView, id);
      if (esimSectionHeadlineSubtextView == null) {
        break missingId;
      }

      id = R.id.esim_section_headline_text_view;
      DentTextView esimSectionHeadlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (esimSectionHeadlineTextView == null) {
        break missingId;
      }

      // Reached only when both lookups have succeeded. A root of another type throws a
      // ClassCastException here.
      return new EsimSectionHeadlineViewBinding((EsimSectionHeadlineView) rootView,
          esimSectionHeadlineSubtextView, esimSectionHeadlineTextView);
    }
    // The value left in id is the one whose lookup failed, named here in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
