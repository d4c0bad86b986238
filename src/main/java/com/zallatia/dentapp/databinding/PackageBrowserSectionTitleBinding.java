/*
 * Holds the section-title layout's root view and its one title text view, found once when bound.
 * Callers use inflate to create the tree, or bind to wrap a tree already inflated elsewhere. Both
 * paths end in the same single lookup and either return a complete binding or throw a
 * NullPointerException naming the absent ID.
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
import com.zallatia.dentapp.ui.packagebrowser.SectionTitleView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageBrowserSectionTitleBinding implements ViewBinding {
  /**
   * Kept private and typed as the concrete root class. getRoot narrows the interface's View return
   * type, so callers need no cast.
   */
  @NonNull
  private final SectionTitleView rootView;

  @NonNull
  public final DentTextView packageBrowserSectionTitle;

  private PackageBrowserSectionTitleBinding(@NonNull SectionTitleView rootView,
      @NonNull DentTextView packageBrowserSectionTitle) {
    this.rootView = rootView;
    this.packageBrowserSectionTitle = packageBrowserSectionTitle;
  }

  @Override
  @NonNull
  public SectionTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageBrowserSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageBrowserSectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is deferred to addView so that the inflater returns the layout root itself rather
    // than the parent, which is the view bind needs for its cast and lookup.
    View root = inflater.inflate(R.layout.package_browser_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageBrowserSectionTitleBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    missingId: {
      id = R.id.package_browser_section_title;
      DentTextView packageBrowserSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (packageBrowserSectionTitle == null) {
        break missingId;
      }

      return new PackageBrowserSectionTitleBinding((SectionTitleView) rootView, packageBrowserSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
