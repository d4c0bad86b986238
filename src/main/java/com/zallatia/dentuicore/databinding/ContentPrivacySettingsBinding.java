/*
 * Binds the content_privacy_settings layout, a ConstraintLayout root holding a ListView. bind
 * finds the list by ID and, when it is absent, throws with that ID's resource name. The inflate
 * overloads inflate the layout and hand the result to bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class ContentPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listViewPrivacy;

  private ContentPrivacySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listViewPrivacy) {
    this.rootView = rootView;
    this.listViewPrivacy = listViewPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPrivacySettingsBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the ID of the missing view.
    int id;
    // With a single lookup the labeled block has one early exit: break leads to the error,
    // otherwise the return inside the block ends the method.
    missingId: {
      id = R.id.listViewPrivacy;
      ListView listViewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (listViewPrivacy == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other type throws ClassCastException after the
      // list was found.
      return new ContentPrivacySettingsBinding((ConstraintLayout) rootView, listViewPrivacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout parameters from
    // it without attaching. addView below attaches only if the caller asks.
    View root = inflater.inflate(R.layout.content_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
