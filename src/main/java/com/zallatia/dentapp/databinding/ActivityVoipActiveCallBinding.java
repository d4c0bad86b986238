/*
 * Binds the active VoIP call screen: a content FrameLayout, an image view, a number pad bottom
 * sheet, a toolbar, and an included balance layout inside the toolbar area. inflate creates the
 * tree and hands it to bind. bind looks up five ids in a fixed order and turns the balance include
 * into a MenuitemToolbarBalanceBinding from the UI core module. The private constructor runs only
 * after every lookup succeeds, so all fields are non-null.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.databinding.MenuitemToolbarBalanceBinding;
import com.zallatia.dentuicore.ui.views.voip.numpad.NumPadBottomSheet;

public final class ActivityVoipActiveCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentVoipActiveCall;

  @NonNull
  public final ImageView dashboardDentImageView;

  /**
   * A custom view used directly, not an include, so it is stored as the view itself.
   */
  @NonNull
  public final NumPadBottomSheet numPadBottomSheet;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stored as a nested binding, so its inner views are reached through this object rather than
   * through the toolbar.
   */
  @NonNull
  public final MenuitemToolbarBalanceBinding toolbarBalanceContainer;

  /**
   * Private; bind supplies arguments it has already checked for null.
   */
  private ActivityVoipActiveCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentVoipActiveCall, @NonNull ImageView dashboardDentImageView,
      @NonNull NumPadBottomSheet numPadBottomSheet, @NonNull Toolbar toolbar,
      @NonNull MenuitemToolbarBalanceBinding toolbarBalanceContainer) {
    this.rootView = rootView;
    this.contentVoipActiveCall = contentVoipActiveCall;
    this.dashboardDentImageView = dashboardDentImageView;
    this.numPadBottomSheet = numPadBottomSheet;
    this.toolbar = toolbar;
    this.toolbarBalanceContainer = toolbarBalanceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoipActiveCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoipActiveCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent, if any, only gives layout params, and addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.activity_voip_active_call, parent, false);
    // A true attachToParent with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoipActiveCallBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The lookups run in order, and the first null breaks out with id still naming that view. For
    // example, if the toolbar is missing, the exception names R.id.toolbar and the balance
    // container is never searched.
    missingId: {
      id = R.id.content_voip_active_call;
      FrameLayout contentVoipActiveCall = ViewBindings.findChildViewById(rootView, id);
      if (contentVoipActiveCall == null) {
        break missingId;
      }

      id = R.id.dashboard_dent_image_view;
      ImageView dashboardDentImageView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDentImageView == null) {
        break missingId;
      }

      id = R.id.num_pad_bottom_sheet;
      NumPadBottomSheet numPadBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (numPadBottomSheet == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The Toolbar type here is the AppCompat widget, so the view under this id must be that
      // class or a subclass, or the generic lookup throws ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBalanceContainer;
      View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBalanceContainer == null) {
        break missingId;
      }
      // Binding the include can throw on its own if a view inside the balance layout is missing,
      // even though the container itself was found.
      MenuitemToolbarBalanceBinding binding_toolbarBalanceContainer = MenuitemToolbarBalanceBinding.bind(toolbarBalanceContainer);

      // The view passed to bind must be a ConstraintLayout for this cast to succeed.
      return new ActivityVoipActiveCallBinding((ConstraintLayout) rootView, contentVoipActiveCall,
          dashboardDentImageView, numPadBottomSheet, toolbar, binding_toolbarBalanceContainer);
    }
    // The missing view is reported by its resource name, resolved from the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
