/*
 * Binds the two_values_textview layout, a LinearLayout root holding two DentTextView fields, left
 * and right. inflate creates the tree and passes it to bind. bind resolves both ids in that order
 * and builds the instance only if both exist. Otherwise it throws NullPointerException with the
 * name of the first missing id.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class TwoValuesTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DentTextView leftTextView;

  @NonNull
  public final DentTextView rightTextView;

  private TwoValuesTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull DentTextView leftTextView, @NonNull DentTextView rightTextView) {
    this.rootView = rootView;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoValuesTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoValuesTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the LinearLayout itself, while parent only supplies
    // layout params. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.two_values_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoValuesTextviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.leftTextView;
      DentTextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      // Reached only after leftTextView was found, so when both views are missing the message
      // names leftTextView.
      id = R.id.rightTextView;
      DentTextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise it throws ClassCastException.
      return new TwoValuesTextviewBinding((LinearLayout) rootView, leftTextView, rightTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
