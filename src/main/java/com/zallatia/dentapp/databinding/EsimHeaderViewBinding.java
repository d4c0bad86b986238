/*
 * Binds the eSIM header layout to typed references for four required children: a background view,
 * a FrameLayout container, a nested header binding and a SecondaryButtonLarge. bind looks them up
 * in a fixed order and builds the binding only when all are present. The first missing one stops
 * the lookup and is named in a NullPointerException. inflate routes its tree through bind, so both
 * entry points share these checks.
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
import com.zallatia.dentapp.ui.esim.EsimHeaderView;
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge;

public final class EsimHeaderViewBinding implements ViewBinding {
  @NonNull
  private final EsimHeaderView rootView;

  @NonNull
  public final View background;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final PackageTradingHeaderViewBinding defaultHeaderView;

  @NonNull
  public final SecondaryButtonLarge esimHeaderButton;

  private EsimHeaderViewBinding(@NonNull EsimHeaderView rootView, @NonNull View background,
      @NonNull FrameLayout contentContainer,
      @NonNull PackageTradingHeaderViewBinding defaultHeaderView,
      @NonNull SecondaryButtonLarge esimHeaderButton) {
    this.rootView = rootView;
    this.background = background;
    this.contentContainer = contentContainer;
    this.defaultHeaderView = defaultHeaderView;
    this.esimHeaderButton = esimHeaderButton;
  }

  @Override
  @NonNull
  public EsimHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsimHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the new root itself, which bind needs; attaching, when asked,
    // follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.esim_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimHeaderViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    // Each id is written before its null check, so after a break id names the first missing view
    // and later ones go unchecked. Example: if contentContainer is absent, background has already
    // passed and the message names contentContainer, even if the button is also absent.
    missingId: {
      View background = ViewBindings.findChildViewById(rootView, id = R.id.background);
      if (background == null) {
        break missingId;
      }

      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.contentContainer);
      if (contentContainer == null) {
        break missingId;
      }

      View defaultHeaderView = ViewBindings.findChildViewById(rootView, id = R.id.default_header_view);
      if (defaultHeaderView == null) {
        break missingId;
      }
      // The nested header is bound as soon as it is found, so a view missing inside it throws from
      // that bind before esimHeaderButton is looked up.
      PackageTradingHeaderViewBinding binding_defaultHeaderView = PackageTradingHeaderViewBinding.bind(defaultHeaderView);

      SecondaryButtonLarge esimHeaderButton = (SecondaryButtonLarge) ViewBindings.findChildViewById(rootView, id = R.id.esim_header_button);
      if (esimHeaderButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not an EsimHeaderView.
      return new EsimHeaderViewBinding((EsimHeaderView) rootView, background, contentContainer,
          binding_defaultHeaderView, esimHeaderButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
