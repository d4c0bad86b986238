/*
 * Gives typed access to the package_size_progress_view layout, whose root is a
 * PackageSizeProgressView. bind resolves seven children: a marker image, text views for the
 * minimum, maximum and progress values, two ConstraintLayouts, and a plain view. inflate supplies
 * the root to bind and optionally attaches it to a parent. Because the root is cast to
 * PackageSizeProgressView, binding only completes when the inflated root is that class.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.controls.PackageSizeProgressView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PackageSizeProgressViewBinding implements ViewBinding {
  /**
   * Typed as the custom view class, so getRoot returns it without the caller needing a cast.
   */
  @NonNull
  private final PackageSizeProgressView rootView;

  @NonNull
  public final ImageView leftMarker;

  @NonNull
  public final DentTextView maxValueText;

  @NonNull
  public final DentTextView minValueText;

  @NonNull
  public final DentTextView progressTextView;

  @NonNull
  public final ConstraintLayout progressView;

  @NonNull
  public final ConstraintLayout progressViewContainer;

  /**
   * Declared as a plain View, so only View's own API is reachable through this field.
   */
  @NonNull
  public final View rightToLeftProgress;

  private PackageSizeProgressViewBinding(@NonNull PackageSizeProgressView rootView,
      @NonNull ImageView leftMarker, @NonNull DentTextView maxValueText,
      @NonNull DentTextView minValueText, @NonNull DentTextView progressTextView,
      @NonNull ConstraintLayout progressView, @NonNull ConstraintLayout progressViewContainer,
      @NonNull View rightToLeftProgress) {
    this.rootView = rootView;
    this.leftMarker = leftMarker;
    this.maxValueText = maxValueText;
    this.minValueText = minValueText;
    this.progressTextView = progressTextView;
    this.progressView = progressView;
    this.progressViewContainer = progressViewContainer;
    this.rightToLeftProgress = rightToLeftProgress;
  }

  @Override
  @NonNull
  public PackageSizeProgressView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSizeProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageSizeProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached, and the caller decides where to add it.
    View root = inflater.inflate(R.layout.package_size_progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageSizeProgressViewBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in declaration order, and the first failure ends the search. If both
    // minValueText and progressView are absent, the break happens at minValueText and only that
    // name appears in the message.
    missingId: {
      id = R.id.leftMarker;
      ImageView leftMarker = ViewBindings.findChildViewById(rootView, id);
      if (leftMarker == null) {
        break missingId;
      }

      id = R.id.maxValueText;
      DentTextView maxValueText = ViewBindings.findChildViewById(rootView, id);
      if (maxValueText == null) {
        break missingId;
      }

      id = R.id.minValueText;
      DentTextView minValueText = ViewBindings.findChildViewById(rootView, id);
      if (minValueText == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      DentTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ConstraintLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.progressViewContainer;
      ConstraintLayout progressViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressViewContainer == null) {
        break missingId;
      }

      id = R.id.rightToLeftProgress;
      // findChildViewById is asked for a View here, so a view of any type carrying this id
      // satisfies the lookup.
      View rightToLeftProgress = ViewBindings.findChildViewById(rootView, id);
      if (rightToLeftProgress == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. This is why every field can be
      // marked NonNull.
      return new PackageSizeProgressViewBinding((PackageSizeProgressView) rootView, leftMarker,
          maxValueText, minValueText, progressTextView, progressView, progressViewContainer,
          rightToLeftProgress);
    }
    // getResourceName turns the failing id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
