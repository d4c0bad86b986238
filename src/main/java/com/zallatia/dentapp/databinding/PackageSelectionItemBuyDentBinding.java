/*
 * Binds a layout whose root is a ConstraintLayout to a holder for its buy and transfer buttons.
 * Both inflate overloads end in bind, which finds the two buttons in that order and throws a
 * NullPointerException with the resource name of the first one missing. Only a fully resolved pair
 * produces an instance.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentButton;

public final class PackageSelectionItemBuyDentBinding implements ViewBinding {
  /**
   * The root is declared as the library ConstraintLayout rather than a custom class, so getRoot
   * returns it with that type and bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentButton buttonBuy;

  @NonNull
  public final DentButton buttonTransfer;

  private PackageSelectionItemBuyDentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentButton buttonBuy, @NonNull DentButton buttonTransfer) {
    this.rootView = rootView;
    this.buttonBuy = buttonBuy;
    this.buttonTransfer = buttonTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageSelectionItemBuyDentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageSelectionItemBuyDentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view as the layout root,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.package_selection_item_buy_dent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageSelectionItemBuyDentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that could not be found.
    int id;
    missingId: {
      id = R.id.buttonBuy;
      DentButton buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      // A missing transfer button is detected only after the buy button was found. id is
      // reassigned first so the message names this button.
      id = R.id.buttonTransfer;
      DentButton buttonTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransfer == null) {
        break missingId;
      }

      return new PackageSelectionItemBuyDentBinding((ConstraintLayout) rootView, buttonBuy, buttonTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
