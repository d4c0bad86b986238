/*
 * Binds view_voip_plan_info, whose root is a VoipPlanInfoView containing a FrameLayout with ID
 * stateViewContentContainer. Each inflate overload inflates the layout, adds it to a parent only
 * if asked, and hands the root to bind. bind finds the FrameLayout and casts the root to
 * VoipPlanInfoView.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.voip.VoipPlanInfoView;

public final class ViewVoipPlanInfoBinding implements ViewBinding {
  @NonNull
  private final VoipPlanInfoView rootView;

  @NonNull
  public final FrameLayout stateViewContentContainer;

  private ViewVoipPlanInfoBinding(@NonNull VoipPlanInfoView rootView,
      @NonNull FrameLayout stateViewContentContainer) {
    this.rootView = rootView;
    this.stateViewContentContainer = stateViewContentContainer;
  }

  @Override
  @NonNull
  public VoipPlanInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoipPlanInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoipPlanInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_voip_plan_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoipPlanInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is required, so a missing stateViewContentContainer is the sole case that
      // reaches the exception below.
      id = R.id.stateViewContentContainer;
      FrameLayout stateViewContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateViewContentContainer == null) {
        break missingId;
      }

      return new ViewVoipPlanInfoBinding((VoipPlanInfoView) rootView, stateViewContentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
