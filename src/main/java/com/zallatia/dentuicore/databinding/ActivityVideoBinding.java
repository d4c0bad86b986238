/*
 * Inflates or wraps the activity_video layout and holds its ConstraintLayout root and one
 * FrameLayout container. Both inflate overloads end in bind. bind requires that container and
 * throws an error naming its id if it cannot be found.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned once, after bind has checked that it is not null.
   */
  @NonNull
  public final FrameLayout activityVideoRootContainer;

  private ActivityVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityVideoRootContainer) {
    this.rootView = rootView;
    this.activityVideoRootContainer = activityVideoRootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater returns the inflated root and never attaches it. That root is what
    // bind wraps.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    // This branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. A root of any other type throws ClassCastException when
   * the holder is constructed.
   */
  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.activity_video_root_container;
      FrameLayout activityVideoRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityVideoRootContainer == null) {
        break missingId;
      }

      return new ActivityVideoBinding((ConstraintLayout) rootView, activityVideoRootContainer);
    }
    // With a single lookup, this line is reached only when R.id.activity_video_root_container is
    // missing, and the message ends with package:id/activity_video_root_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
