/*
 * Binds the privacy_item_tracking_opt_out layout: a ConstraintLayout root with a SwitchCompat and
 * two DentTextViews. The inflate overloads create the tree and pass its root to bind. bind
 * resolves switchTrackingOptOut, textView14 and textViewTrackingOptOut in that order and hands
 * them to the private constructor. The first child that cannot be found stops bind with a
 * NullPointerException naming its id, so a returned binding has all three fields set.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PrivacyItemTrackingOptOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as SwitchCompat, so bind fails with ClassCastException if the view with this id is a
   * different widget class.
   */
  @NonNull
  public final SwitchCompat switchTrackingOptOut;

  @NonNull
  public final DentTextView textView14;

  @NonNull
  public final DentTextView textViewTrackingOptOut;

  private PrivacyItemTrackingOptOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchTrackingOptOut, @NonNull DentTextView textView14,
      @NonNull DentTextView textViewTrackingOptOut) {
    this.rootView = rootView;
    this.switchTrackingOptOut = switchTrackingOptOut;
    this.textView14 = textView14;
    this.textViewTrackingOptOut = textViewTrackingOptOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyItemTrackingOptOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyItemTrackingOptOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than parent. Attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.privacy_item_tracking_opt_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyItemTrackingOptOutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // id is set before each of the three lookups, so a break reports the first missing one. For
      // example, if the switch and textView14 exist but textViewTrackingOptOut does not, the
      // message names textViewTrackingOptOut.
      id = R.id.switchTrackingOptOut;
      SwitchCompat switchTrackingOptOut = ViewBindings.findChildViewById(rootView, id);
      if (switchTrackingOptOut == null) {
        break missingId;
      }

      id = R.id.textView14;
      DentTextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textViewTrackingOptOut;
      DentTextView textViewTrackingOptOut = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackingOptOut == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new PrivacyItemTrackingOptOutBinding((ConstraintLayout) rootView,
          switchTrackingOptOut, textView14, textViewTrackingOptOut);
    }
    // Converts the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
