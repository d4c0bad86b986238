/*
 * Gives typed access to the package_trading_header_view layout, whose root is a TradingHeaderView.
 * Its children are two image views, a caption subtitle, a title, and an included account menu
 * item. bind finds each child in a fixed order. For the included part, it hands the found
 * container to MenuitemAccountBinding.bind, so the container's inner views are reached through a
 * nested binding rather than through fields of this class.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.packagetrading.TradingHeaderView;
import com.zallatia.dentuicore.databinding.MenuitemAccountBinding;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

public final class PackageTradingHeaderViewBinding implements ViewBinding {
  @NonNull
  private final TradingHeaderView rootView;

  @NonNull
  public final ImageView dashboardDentImageView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final CaptionTextView textViewHeaderSubtitle;

  @NonNull
  public final Title1TextView textViewHeaderTitle;

  /**
   * Holds a binding, not a view. The container view itself was the argument to
   * MenuitemAccountBinding.bind, and its contents are reached through this object.
   */
  @NonNull
  public final MenuitemAccountBinding toolbarBalanceContainer;

  private PackageTradingHeaderViewBinding(@NonNull TradingHeaderView rootView,
      @NonNull ImageView dashboardDentImageView, @NonNull ImageView imageView5,
      @NonNull CaptionTextView textViewHeaderSubtitle, @NonNull Title1TextView textViewHeaderTitle,
      @NonNull MenuitemAccountBinding toolbarBalanceContainer) {
    this.rootView = rootView;
    this.dashboardDentImageView = dashboardDentImageView;
    this.imageView5 = imageView5;
    this.textViewHeaderSubtitle = textViewHeaderSubtitle;
    this.textViewHeaderTitle = textViewHeaderTitle;
    this.toolbarBalanceContainer = toolbarBalanceContainer;
  }

  @Override
  @NonNull
  public TradingHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageTradingHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageTradingHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached only on request. This matches the other bindings' inflate
    // contract.
    View root = inflater.inflate(R.layout.package_trading_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageTradingHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup fails, the message shows the resource name dashboard_dent_image_view, not
      // the field name dashboardDentImageView.
      id = R.id.dashboard_dent_image_view;
      ImageView dashboardDentImageView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDentImageView == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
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

      id = R.id.toolbarBalanceContainer;
      // Looked up as a plain View because only its presence is checked here. Its inner views are
      // handled by the nested bind call that follows.
      View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBalanceContainer == null) {
        break missingId;
      }
      // Runs only after the container was found. Any check of the included layout's own children
      // happens inside this call, after this method's five lookups have passed.
      MenuitemAccountBinding binding_toolbarBalanceContainer = MenuitemAccountBinding.bind(toolbarBalanceContainer);

      // The cast requires the root to be a TradingHeaderView, the type getRoot exposes.
      return new PackageTradingHeaderViewBinding((TradingHeaderView) rootView,
          dashboardDentImageView, imageView5, textViewHeaderSubtitle, textViewHeaderTitle,
          binding_toolbarBalanceContainer);
    }
    // Reports whichever of the five ids was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
