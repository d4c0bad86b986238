/*
 * Wraps a layout's child views in typed, final fields so callers can reach them without doing
 * their own lookups. inflate adds the layout's contents to a caller-supplied parent and then hands
 * that parent to bind. bind finds all seven required children by id, in a fixed order, and builds
 * the binding only when every one is present. The first id that cannot be found stops the search,
 * and its resource name goes into a NullPointerException.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.Body2TextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;
import com.zallatia.dentuicore.ui.views.style.RedTextButton;

import java.util.Objects;

public final class ViewPackageSuccessScreenBinding implements ViewBinding {
  /**
   * Holds the view bind was given. After inflate this is the caller's parent, not a view created
   * from the layout, so getRoot returns the caller's own container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Body2TextView packageSuccessBodyTextView;

  @NonNull
  public final ConstraintLayout packageSuccessContainer;

  @NonNull
  public final ImageView packageSuccessImageView;

  @NonNull
  public final FrameLayout packageSuccessScreenBannerContainer;

  @NonNull
  public final PrimaryButtonLarge packageSuccessScreenPrimaryButton;

  @NonNull
  public final RedTextButton packageSuccessScreenSecondaryButton;

  @NonNull
  public final Headline1TextView packageSuccessTitleTextView;

  private ViewPackageSuccessScreenBinding(@NonNull View rootView,
      @NonNull Body2TextView packageSuccessBodyTextView,
      @NonNull ConstraintLayout packageSuccessContainer, @NonNull ImageView packageSuccessImageView,
      @NonNull FrameLayout packageSuccessScreenBannerContainer,
      @NonNull PrimaryButtonLarge packageSuccessScreenPrimaryButton,
      @NonNull RedTextButton packageSuccessScreenSecondaryButton,
      @NonNull Headline1TextView packageSuccessTitleTextView) {
    this.rootView = rootView;
    this.packageSuccessBodyTextView = packageSuccessBodyTextView;
    this.packageSuccessContainer = packageSuccessContainer;
    this.packageSuccessImageView = packageSuccessImageView;
    this.packageSuccessScreenBannerContainer = packageSuccessScreenBannerContainer;
    this.packageSuccessScreenPrimaryButton = packageSuccessScreenPrimaryButton;
    this.packageSuccessScreenSecondaryButton = packageSuccessScreenSecondaryButton;
    this.packageSuccessTitleTextView = packageSuccessTitleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches below rootView through ViewBindings.findChildViewById, so rootView must
   * be the container that holds these children. Lookups run in field order and stop at the first
   * null. For example, if only the title text view is absent, the six earlier lookups succeed and
   * the message names the package_success_title_text_view resource.
   */
  @NonNull
  public static ViewPackageSuccessScreenBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the exception.
    int id;
    // Every break comes after an assignment to id, so the compiler accepts reading id below the
    // block, and id then holds the lookup that failed.
    missingId: {
      id = R.id.package_success_body_text_view;
      Body2TextView packageSuccessBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageSuccessBodyTextView == null) {
        break missingId;
      }

      id = R.id.package_success_container;
      ConstraintLayout packageSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageSuccessContainer == null) {
        break missingId;
      }

      id = R.id.package_success_image_view;
      ImageView packageSuccessImageView = ViewBindings.findChildViewById(rootView, id);
      if (packageSuccessImageView == null) {
        break missingId;
      }

      id = R.id.package_success_screen_banner_container;
      FrameLayout packageSuccessScreenBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageSuccessScreenBannerContainer == null) {
        break missingId;
      }

      id = R.id.package_success_screen_primary_button;
      PrimaryButtonLarge packageSuccessScreenPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (packageSuccessScreenPrimaryButton == null) {
        break missingId;
      }

      id = R.id.package_success_screen_secondary_button;
      RedTextButton packageSuccessScreenSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (packageSuccessScreenSecondaryButton == null) {
        break missingId;
      }

      id = R.id.package_success_title_text_view;
      Headline1TextView packageSuccessTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageSuccessTitleTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, which the constructor's NonNull
      // parameters require.
      return new ViewPackageSuccessScreenBinding(rootView, packageSuccessBodyTextView,
          packageSuccessContainer, packageSuccessImageView, packageSuccessScreenBannerContainer,
          packageSuccessScreenPrimaryButton, packageSuccessScreenSecondaryButton,
          packageSuccessTitleTextView);
    }
    // getResourceName gives the id's full name in package:type/entry form. If the id has no
    // resource name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must be non-null. The two-argument inflate attaches the inflated contents to parent and
   * returns it, and bind then searches parent for the children, so the returned binding's root is
   * parent itself.
   */
  @NonNull
  public static ViewPackageSuccessScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_package_success_screen, parent);
    return ViewPackageSuccessScreenBinding.bind(parent);
  }
}
