/*
 * Binds the privacy_item_data_export layout. The inflate overloads build the view tree and pass
 * its root to bind. bind looks up buttonRequestDataExport and then textView11 by id, and wraps
 * them with the ConstraintLayout root in an object whose fields are all final. If a child is
 * missing, bind throws a NullPointerException naming that id, so a returned binding always has
 * both fields set.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PrivacyItemDataExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonRequestDataExport;

  @NonNull
  public final DentTextView textView11;

  private PrivacyItemDataExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonRequestDataExport, @NonNull DentTextView textView11) {
    this.rootView = rootView;
    this.buttonRequestDataExport = buttonRequestDataExport;
    this.textView11 = textView11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyItemDataExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyItemDataExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent. Attaching is done
    // separately, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.privacy_item_data_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyItemDataExportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookups run in this order, so when both views are absent, the error names
      // buttonRequestDataExport.
      id = R.id.buttonRequestDataExport;
      ImageView buttonRequestDataExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonRequestDataExport == null) {
        break missingId;
      }

      id = R.id.textView11;
      DentTextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new PrivacyItemDataExportBinding((ConstraintLayout) rootView, buttonRequestDataExport,
          textView11);
    }
    // Turns the id held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
