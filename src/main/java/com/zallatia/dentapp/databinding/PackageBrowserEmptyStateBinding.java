/*
 * Binds the inflated empty-state layout to a typed holder that exposes its description text view.
 * inflate builds the view tree, optionally attaches it, then calls bind. The constructor is
 * private and called only from bind, so every instance exists only after the single lookup by ID
 * succeeds. A failed lookup throws instead of returning a partial binding.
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
import com.zallatia.dentapp.ui.packagebrowser.EmptyPackagesView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageBrowserEmptyStateBinding implements ViewBinding {
  @NonNull
  private final EmptyPackagesView rootView;

  @NonNull
  public final DentTextView descriptionTextView;

  private PackageBrowserEmptyStateBinding(@NonNull EmptyPackagesView rootView,
      @NonNull DentTextView descriptionTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public EmptyPackagesView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageBrowserEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout parameters are derived from a container and the returned root
    // is left unattached, so callers must add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageBrowserEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.package_browser_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageBrowserEmptyStateBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      DentTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      return new PackageBrowserEmptyStateBinding((EmptyPackagesView) rootView, descriptionTextView);
    }
    // getResourceName turns the numeric ID into its full "package:type/entry" name, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
