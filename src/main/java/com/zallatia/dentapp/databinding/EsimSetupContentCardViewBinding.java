/*
 * Binds the esim_setup_content_card_view layout, rooted in an EsimSetupContentView, to its
 * barrier, title, body, icon and large primary button. inflate builds the tree and calls bind.
 * bind is also called directly by the permission view binding on the card included in its layout.
 * All five children are required, and the first one missing, in the order barrier, body, button,
 * icon, title, is reported in a NullPointerException.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.EsimSetupContentView;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

public final class EsimSetupContentCardViewBinding implements ViewBinding {
  @NonNull
  private final EsimSetupContentView rootView;

  /**
   * A ConstraintLayout Barrier draws nothing, but it is still a required child: if the layout
   * lacks it, bind fails just as for any other view.
   */
  @NonNull
  public final Barrier esimSetupContentCardBarrierForBody;

  @NonNull
  public final DentTextView esimSetupContentCardBody;

  /**
   * A PrimaryButtonLarge view, not a nested binding, so callers use it directly rather than
   * through a getRoot call.
   */
  @NonNull
  public final PrimaryButtonLarge esimSetupContentCardButton;

  @NonNull
  public final ImageView esimSetupContentCardIcon;

  @NonNull
  public final DentTextView esimSetupContentCardTitle;

  private EsimSetupContentCardViewBinding(@NonNull EsimSetupContentView rootView,
      @NonNull Barrier esimSetupContentCardBarrierForBody,
      @NonNull DentTextView esimSetupContentCardBody,
      @NonNull PrimaryButtonLarge esimSetupContentCardButton,
      @NonNull ImageView esimSetupContentCardIcon,
      @NonNull DentTextView esimSetupContentCardTitle) {
    this.rootView = rootView;
    this.esimSetupContentCardBarrierForBody = esimSetupContentCardBarrierForBody;
    this.esimSetupContentCardBody = esimSetupContentCardBody;
    this.esimSetupContentCardButton = esimSetupContentCardButton;
    this.esimSetupContentCardIcon = esimSetupContentCardIcon;
    this.esimSetupContentCardTitle = esimSetupContentCardTitle;
  }

  @Override
  @NonNull
  public EsimSetupContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimSetupContentCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The inflater is always told not to attach, so
   * that it returns the card's root for bind.
   */
  @NonNull
  public static EsimSetupContentCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.esim_setup_content_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimSetupContentCardViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept in `id` for the error below.
    int id;
    missingId: {
      id = R.id.esim_setup_content_card_barrier_for_body;
      Barrier esimSetupContentCardBarrierForBody = ViewBindings.findChildViewById(rootView, id);
      if (esimSetupContentCardBarrierForBody == null) {
        break missingId;
      }

      id = R.id.esim_setup_content_card_body;
      DentTextView esimSetupContentCardBody = ViewBindings.findChildViewById(rootView, id);
      if (esimSetupContentCardBody == null) {
        break missingId;
      }

      id = R.id.esim_setup_content_card_button;
      // The variable's type fixes the expected class. A view with this id but of another type
      // throws a ClassCastException here instead of the missing-id error.
      PrimaryButtonLarge esimSetupContentCardButton = ViewBindings.findChildViewById(rootView, id);
      if (esimSetupContentCardButton == null) {
        break missingId;
      }

      id = R.id.esim_setup_content_card_icon;
      ImageView esimSetupContentCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (esimSetupContentCardIcon == null) {
        break missingId;
      }

      id = R.id.esim_setup_content_card_title;
      DentTextView esimSetupContentCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (esimSetupContentCardTitle == null) {
        break missingId;
      }

      // The root is cast to EsimSetupContentView, so the layout's root element, and any view an
      // including layout passes to bind, must be of that type.
      return new EsimSetupContentCardViewBinding((EsimSetupContentView) rootView,
          esimSetupContentCardBarrierForBody, esimSetupContentCardBody, esimSetupContentCardButton,
          esimSetupContentCardIcon, esimSetupContentCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
