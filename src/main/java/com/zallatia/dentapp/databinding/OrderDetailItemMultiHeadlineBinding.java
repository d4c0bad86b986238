/*
 * Wraps one inflated order_detail_item_multi_headline layout, whose root must be an
 * OrderDetailItemViewMultiHeadline, and keeps typed references to its thirteen child views so
 * callers need no findViewById calls. Both inflate overloads end in bind, which looks each id up
 * in a fixed order, wraps the price view in a nested ViewPriceBinding, and only then builds the
 * instance. A missing child stops the lookups at the first gap and fails with a
 * NullPointerException naming that id, so a layout edit that drops or renames an id shows up as
 * soon as the layout is bound.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.tokenoffer.OrderDetailItemViewMultiHeadline;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class OrderDetailItemMultiHeadlineBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as the custom
   * item view instead of a plain View.
   */
  @NonNull
  private final OrderDetailItemViewMultiHeadline rootView;

  @NonNull
  public final DentTextView orderDetailAdditionalPrice;

  @NonNull
  public final Space orderDetailBottomSpace;

  @NonNull
  public final DentTextView orderDetailHeadline;

  @NonNull
  public final DentTextView orderDetailHint;

  @NonNull
  public final DentTextView orderDetailLinkAdditional;

  @NonNull
  public final ImageView orderDetailLinkAdditionalChevron;

  /**
   * A ConstraintLayout Group, so changing its visibility changes the visibility of whichever views
   * the layout lists as its members, not of a single drawn view.
   */
  @NonNull
  public final Group orderDetailLinkAdditionalGroup;

  @NonNull
  public final DentTextView orderDetailLinkPrimary;

  @NonNull
  public final ImageView orderDetailLinkPrimaryChevron;

  @NonNull
  public final Group orderDetailLinkPrimaryGroup;

  /**
   * Holds the nested binding built from the included price view rather than the view itself, so
   * that view's children are reached through this object's fields.
   */
  @NonNull
  public final ViewPriceBinding orderDetailPrice;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View orderDetailPriceSeparator;

  @NonNull
  public final DentTextView orderDetailSubline;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private OrderDetailItemMultiHeadlineBinding(@NonNull OrderDetailItemViewMultiHeadline rootView,
      @NonNull DentTextView orderDetailAdditionalPrice, @NonNull Space orderDetailBottomSpace,
      @NonNull DentTextView orderDetailHeadline, @NonNull DentTextView orderDetailHint,
      @NonNull DentTextView orderDetailLinkAdditional,
      @NonNull ImageView orderDetailLinkAdditionalChevron,
      @NonNull Group orderDetailLinkAdditionalGroup, @NonNull DentTextView orderDetailLinkPrimary,
      @NonNull ImageView orderDetailLinkPrimaryChevron,
      @NonNull Group orderDetailLinkPrimaryGroup, @NonNull ViewPriceBinding orderDetailPrice,
      @NonNull View orderDetailPriceSeparator, @NonNull DentTextView orderDetailSubline) {
    this.rootView = rootView;
    this.orderDetailAdditionalPrice = orderDetailAdditionalPrice;
    this.orderDetailBottomSpace = orderDetailBottomSpace;
    this.orderDetailHeadline = orderDetailHeadline;
    this.orderDetailHint = orderDetailHint;
    this.orderDetailLinkAdditional = orderDetailLinkAdditional;
    this.orderDetailLinkAdditionalChevron = orderDetailLinkAdditionalChevron;
    this.orderDetailLinkAdditionalGroup = orderDetailLinkAdditionalGroup;
    this.orderDetailLinkPrimary = orderDetailLinkPrimary;
    this.orderDetailLinkPrimaryChevron = orderDetailLinkPrimaryChevron;
    this.orderDetailLinkPrimaryGroup = orderDetailLinkPrimaryGroup;
    this.orderDetailPrice = orderDetailPrice;
    this.orderDetailPriceSeparator = orderDetailPriceSeparator;
    this.orderDetailSubline = orderDetailSubline;
  }

  @Override
  @NonNull
  public OrderDetailItemViewMultiHeadline getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailItemMultiHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and the caller must
    // add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailItemMultiHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always false for attaching, so LayoutInflater builds layout params for
    // that parent yet returns the layout's own root instead of the parent, which is the view bind
    // needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.order_detail_item_multi_headline, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailItemMultiHeadlineBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, which the message below reports.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, so the first missing
    // id in this order is the one reported; for example, if both hint and subline are absent, only
    // hint is named.
    missingId: {
      id = R.id.order_detail_additional_price;
      DentTextView orderDetailAdditionalPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailAdditionalPrice == null) {
        break missingId;
      }

      id = R.id.order_detail_bottom_space;
      Space orderDetailBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailBottomSpace == null) {
        break missingId;
      }

      id = R.id.order_detail_headline;
      DentTextView orderDetailHeadline = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailHeadline == null) {
        break missingId;
      }

      id = R.id.order_detail_hint;
      DentTextView orderDetailHint = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailHint == null) {
        break missingId;
      }

      id = R.id.order_detail_link_additional;
      DentTextView orderDetailLinkAdditional = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailLinkAdditional == null) {
        break missingId;
      }

      id = R.id.order_detail_link_additional_chevron;
      ImageView orderDetailLinkAdditionalChevron = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailLinkAdditionalChevron == null) {
        break missingId;
      }

      id = R.id.order_detail_link_additional_group;
      Group orderDetailLinkAdditionalGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailLinkAdditionalGroup == null) {
        break missingId;
      }

      id = R.id.order_detail_link_primary;
      DentTextView orderDetailLinkPrimary = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailLinkPrimary == null) {
        break missingId;
      }

      id = R.id.order_detail_link_primary_chevron;
      ImageView orderDetailLinkPrimaryChevron = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailLinkPrimaryChevron == null) {
        break missingId;
      }

      id = R.id.order_detail_link_primary_group;
      Group orderDetailLinkPrimaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailLinkPrimaryGroup == null) {
        break missingId;
      }

      id = R.id.order_detail_price;
      View orderDetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailPrice == null) {
        break missingId;
      }
      // The nested binding is built right after the price view is found, so any failure inside it
      // surfaces before the separator and subline are checked.
      ViewPriceBinding binding_orderDetailPrice = ViewPriceBinding.bind(orderDetailPrice);

      id = R.id.order_detail_price_separator;
      View orderDetailPriceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailPriceSeparator == null) {
        break missingId;
      }

      id = R.id.order_detail_subline;
      DentTextView orderDetailSubline = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailSubline == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an OrderDetailItemViewMultiHeadline,
      // for instance when bind is handed the root of another layout.
      return new OrderDetailItemMultiHeadlineBinding((OrderDetailItemViewMultiHeadline) rootView,
          orderDetailAdditionalPrice, orderDetailBottomSpace, orderDetailHeadline, orderDetailHint,
          orderDetailLinkAdditional, orderDetailLinkAdditionalChevron,
          orderDetailLinkAdditionalGroup, orderDetailLinkPrimary, orderDetailLinkPrimaryChevron,
          orderDetailLinkPrimaryGroup, binding_orderDetailPrice, orderDetailPriceSeparator,
          orderDetailSubline);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
