/*
 * Binds the payment_options_sheet layout to typed fields so callers reach its seven named child
 * views without repeated lookups. Both inflate overloads create the hierarchy and pass its root to
 * bind. bind looks up each child by ID in a fixed order and either builds the binding or throws,
 * naming the first ID it could not find. The layout root must be a PaymentOptionsSheet because
 * bind casts it. Every field is final and set once in the private constructor, so a binding keeps
 * pointing at the same views for its whole life.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.PaymentOptionsSheet;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class PaymentOptionsSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose covariant return type lets callers use the
   * sheet's own methods without a cast.
   */
  @NonNull
  private final PaymentOptionsSheet rootView;

  @NonNull
  public final ImageView paymentOptionsChevron;

  @NonNull
  public final DentTextView paymentOptionsInfoText;

  @NonNull
  public final RecyclerView paymentOptionsRecView;

  @NonNull
  public final DentTextView paymentOptionsTitle;

  @NonNull
  public final ConstraintLayout paymentOptionsTitleContainer;

  @NonNull
  public final View paymentOptionsTitleLowerBorder;

  @NonNull
  public final View paymentOptionsUpperBorder;

  /**
   * Private, so bind is the only way to get an instance and every instance has passed all seven
   * null checks.
   */
  private PaymentOptionsSheetBinding(@NonNull PaymentOptionsSheet rootView,
      @NonNull ImageView paymentOptionsChevron, @NonNull DentTextView paymentOptionsInfoText,
      @NonNull RecyclerView paymentOptionsRecView, @NonNull DentTextView paymentOptionsTitle,
      @NonNull ConstraintLayout paymentOptionsTitleContainer,
      @NonNull View paymentOptionsTitleLowerBorder, @NonNull View paymentOptionsUpperBorder) {
    this.rootView = rootView;
    this.paymentOptionsChevron = paymentOptionsChevron;
    this.paymentOptionsInfoText = paymentOptionsInfoText;
    this.paymentOptionsRecView = paymentOptionsRecView;
    this.paymentOptionsTitle = paymentOptionsTitle;
    this.paymentOptionsTitleContainer = paymentOptionsTitleContainer;
    this.paymentOptionsTitleLowerBorder = paymentOptionsTitleLowerBorder;
    this.paymentOptionsUpperBorder = paymentOptionsUpperBorder;
  }

  @Override
  @NonNull
  public PaymentOptionsSheet getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no parent to build the root's layout params from, and
    // false keeps the new view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so inflate returns the layout root
    // rather than the parent. Parent is still passed so the root gets layout params suited to it,
    // and the attach is done by hand below.
    View root = inflater.inflate(R.layout.payment_options_sheet, parent, false);
    // If attachToParent is true while parent is null, addView runs on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labelled block on its first null, skipping the return, so
    // control falls to the throw with id still holding the failed ID. For example, if the chevron
    // is found but the info text is not, id equals R.id.payment_options_info_text when the message
    // is built.
    missingId: {
      id = R.id.payment_options_chevron;
      ImageView paymentOptionsChevron = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsChevron == null) {
        break missingId;
      }

      id = R.id.payment_options_info_text;
      DentTextView paymentOptionsInfoText = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsInfoText == null) {
        break missingId;
      }

      id = R.id.payment_options_rec_view;
      RecyclerView paymentOptionsRecView = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsRecView == null) {
        break missingId;
      }

      id = R.id.payment_options_title;
      DentTextView paymentOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsTitle == null) {
        break missingId;
      }

      id = R.id.payment_options_title_container;
      ConstraintLayout paymentOptionsTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsTitleContainer == null) {
        break missingId;
      }

      id = R.id.payment_options_title_lower_border;
      View paymentOptionsTitleLowerBorder = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsTitleLowerBorder == null) {
        break missingId;
      }

      id = R.id.payment_options_upper_border;
      View paymentOptionsUpperBorder = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsUpperBorder == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is handed a root that is not a
      // PaymentOptionsSheet, such as a view from another layout.
      return new PaymentOptionsSheetBinding((PaymentOptionsSheet) rootView, paymentOptionsChevron,
          paymentOptionsInfoText, paymentOptionsRecView, paymentOptionsTitle,
          paymentOptionsTitleContainer, paymentOptionsTitleLowerBorder,
          paymentOptionsUpperBorder);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
