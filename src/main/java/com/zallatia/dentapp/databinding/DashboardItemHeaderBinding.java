/*
 * Binds the children of the dashboard_item_header layout to fields under a PhoneFieldHeaderView
 * root. The inflate overloads inflate without attaching, optionally add the root to a parent, and
 * then call bind. bind looks up eight plain children and one included layout. The included layout
 * is wrapped in its own MenuitemAccountBinding, so the header binding holds a nested binding
 * instead of a bare view. The lookups stop at the first missing id.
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
import com.zallatia.dentapp.ui.dashboard.PhoneFieldHeaderView;
import com.zallatia.dentuicore.databinding.MenuitemAccountBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

public final class DashboardItemHeaderBinding implements ViewBinding {
  /**
   * getRoot returns this as a PhoneFieldHeaderView, so callers avoid a cast.
   */
  @NonNull
  private final PhoneFieldHeaderView rootView;

  @NonNull
  public final ImageView dashboardDentImageView;

  @NonNull
  public final View dashboardHeaderBackground;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageViewImport;

  @NonNull
  public final ConstraintLayout searchViewContainer;

  @NonNull
  public final CaptionTextView textViewHeaderSubtitle;

  @NonNull
  public final Title1TextView textViewHeaderTitle;

  @NonNull
  public final DentTextView textViewPlaceholder;

  /**
   * This field holds the nested binding for the included account menu item, not the container
   * view. Its children are reached through this field.
   */
  @NonNull
  public final MenuitemAccountBinding toolbarBalanceContainer;

  /**
   * The constructor is private and receives views and the nested binding that bind has already
   * checked for null.
   */
  private DashboardItemHeaderBinding(@NonNull PhoneFieldHeaderView rootView,
      @NonNull ImageView dashboardDentImageView, @NonNull View dashboardHeaderBackground,
      @NonNull ImageView imageView5, @NonNull ImageView imageViewImport,
      @NonNull ConstraintLayout searchViewContainer,
      @NonNull CaptionTextView textViewHeaderSubtitle, @NonNull Title1TextView textViewHeaderTitle,
      @NonNull DentTextView textViewPlaceholder,
      @NonNull MenuitemAccountBinding toolbarBalanceContainer) {
    this.rootView = rootView;
    this.dashboardDentImageView = dashboardDentImageView;
    this.dashboardHeaderBackground = dashboardHeaderBackground;
    this.imageView5 = imageView5;
    this.imageViewImport = imageViewImport;
    this.searchViewContainer = searchViewContainer;
    this.textViewHeaderSubtitle = textViewHeaderSubtitle;
    this.textViewHeaderTitle = textViewHeaderTitle;
    this.textViewPlaceholder = textViewPlaceholder;
    this.toolbarBalanceContainer = toolbarBalanceContainer;
  }

  @Override
  @NonNull
  public PhoneFieldHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated header, not the parent, is returned and passed to
    // bind. The parent is used only to create layout params.
    View root = inflater.inflate(R.layout.dashboard_item_header, parent, false);
    // A null parent together with attachToParent true fails at addView, so a parent is required
    // when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view, keeping its id for the error.
    int id;
    missingId: {
      // The order of these checks decides which id the error reports when more than one is
      // missing.
      id = R.id.dashboard_dent_image_view;
      ImageView dashboardDentImageView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDentImageView == null) {
        break missingId;
      }

      id = R.id.dashboard_header_background;
      View dashboardHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (dashboardHeaderBackground == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageViewImport;
      ImageView imageViewImport = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImport == null) {
        break missingId;
      }

      id = R.id.searchViewContainer;
      ConstraintLayout searchViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchViewContainer == null) {
        break missingId;
      }

      id = R.id.textViewHeaderSubtitle;
      CaptionTextView textViewHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewHeaderTitle;
      Title1TextView textViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeaderTitle == null) {
        break missingId;
      }

      id = R.id.textViewPlaceholder;
      DentTextView textViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceholder == null) {
        break missingId;
      }

      // The included layout's root is first found as a plain View, since bind only needs it as a
      // starting point for the nested binding.
      id = R.id.toolbarBalanceContainer;
      View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBalanceContainer == null) {
        break missingId;
      }
      // The nested bind runs only after all header children have been found. Any failure inside it
      // comes from MenuitemAccountBinding, not from the missingId block below.
      MenuitemAccountBinding binding_toolbarBalanceContainer = MenuitemAccountBinding.bind(toolbarBalanceContainer);

      // The cast requires the header root to be a PhoneFieldHeaderView.
      return new DashboardItemHeaderBinding((PhoneFieldHeaderView) rootView, dashboardDentImageView,
          dashboardHeaderBackground, imageView5, imageViewImport, searchViewContainer,
          textViewHeaderSubtitle, textViewHeaderTitle, textViewPlaceholder,
          binding_toolbarBalanceContainer);
    }
    // Reached only through a break. The resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
