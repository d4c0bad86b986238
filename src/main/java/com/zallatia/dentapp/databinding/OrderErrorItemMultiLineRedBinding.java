/*
 * Binds the order_error_item_multi_line_red layout, whose root must be an
 * OrderErrorItemViewMultiLineRed, to typed fields for a card, a chevron button group, its label
 * and icon, and two text views. Both inflate overloads end in bind, which looks up all six ids in
 * a fixed order and only then builds the instance. Unlike the order detail bindings, none of its
 * children is wrapped in a nested binding; every field refers to a view found directly. The first
 * id not found stops the lookups and is reported in a NullPointerException.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.OrderErrorItemViewMultiLineRed;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class OrderErrorItemMultiLineRedBinding implements ViewBinding {
  @NonNull
  private final OrderErrorItemViewMultiLineRed rootView;

  @NonNull
  public final CardView cardView;

  /**
   * A ConstraintLayout Group rather than a clickable view, so setting its visibility changes
   * whichever views the layout lists as members.
   */
  @NonNull
  public final Group chevronButton;

  @NonNull
  public final DentTextView chevronButtonTextView;

  @NonNull
  public final ImageView chevronIconView;

  @NonNull
  public final DentTextView infoDetailTextView;

  @NonNull
  public final DentTextView infoTextView;

  private OrderErrorItemMultiLineRedBinding(@NonNull OrderErrorItemViewMultiLineRed rootView,
      @NonNull CardView cardView, @NonNull Group chevronButton,
      @NonNull DentTextView chevronButtonTextView, @NonNull ImageView chevronIconView,
      @NonNull DentTextView infoDetailTextView, @NonNull DentTextView infoTextView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chevronButton = chevronButton;
    this.chevronButtonTextView = chevronButtonTextView;
    this.chevronIconView = chevronIconView;
    this.infoDetailTextView = infoDetailTextView;
    this.infoTextView = infoTextView;
  }

  @Override
  @NonNull
  public OrderErrorItemViewMultiLineRed getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderErrorItemMultiLineRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderErrorItemMultiLineRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand so bind gets the layout
    // root, and attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.order_error_item_multi_line_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderErrorItemMultiLineRedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from cardView through infoTextView; a failure breaks to the throw with id
    // holding the missing view's id, so for example an absent cardView is reported even if other
    // ids are absent too.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chevronButton;
      Group chevronButton = ViewBindings.findChildViewById(rootView, id);
      if (chevronButton == null) {
        break missingId;
      }

      id = R.id.chevronButtonTextView;
      DentTextView chevronButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (chevronButtonTextView == null) {
        break missingId;
      }

      id = R.id.chevronIconView;
      ImageView chevronIconView = ViewBindings.findChildViewById(rootView, id);
      if (chevronIconView == null) {
        break missingId;
      }

      id = R.id.infoDetailTextView;
      DentTextView infoDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoDetailTextView == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      DentTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an OrderErrorItemViewMultiLineRed.
      return new OrderErrorItemMultiLineRedBinding((OrderErrorItemViewMultiLineRed) rootView,
          cardView, chevronButton, chevronButtonTextView, chevronIconView, infoDetailTextView,
          infoTextView);
    }
    // getResourceName converts the missing id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
