/*
 * Binds the header of the number pad bottom sheet: a close button image, a spacer view, a divider
 * and a leading-truncation title, all inside a ConstraintLayout root. inflate produces the root
 * detached, attaches it on request, and calls bind. bind looks up the four children in order and
 * throws for the first one absent. The header layout field is the root itself, so it can never
 * fail a lookup.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.voip.numpad.LeadingTruncationTextView;

/**
 * A view binding class for the layout coming
 * from @R.layout.num_pad_bottom_sheet_header
 */
public final class NumPadBottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View numPadBottomSheetCloseButtonDummySpaceView;

  @NonNull
  public final ImageView numPadBottomSheetCloseButtonImageView;

  @NonNull
  public final View numPadBottomSheetDivider;

  /**
   * Refers to the same object as rootView, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout numPadBottomSheetHeaderLayout;

  @NonNull
  public final LeadingTruncationTextView numPadBottomSheetTitleTextView;

  private NumPadBottomSheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View numPadBottomSheetCloseButtonDummySpaceView,
      @NonNull ImageView numPadBottomSheetCloseButtonImageView,
      @NonNull View numPadBottomSheetDivider,
      @NonNull ConstraintLayout numPadBottomSheetHeaderLayout,
      @NonNull LeadingTruncationTextView numPadBottomSheetTitleTextView) {
    this.rootView = rootView;
    this.numPadBottomSheetCloseButtonDummySpaceView = numPadBottomSheetCloseButtonDummySpaceView;
    this.numPadBottomSheetCloseButtonImageView = numPadBottomSheetCloseButtonImageView;
    this.numPadBottomSheetDivider = numPadBottomSheetDivider;
    this.numPadBottomSheetHeaderLayout = numPadBottomSheetHeaderLayout;
    this.numPadBottomSheetTitleTextView = numPadBottomSheetTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumPadBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumPadBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be derived; the actual attach happens in the
    // addView call when requested.
    View root = inflater.inflate(R.layout.num_pad_bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumPadBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // id is updated before each of the four lookups; the root cast between them does not touch it.
    int id;
    missingId: {
      id = R.id.num_pad_bottom_sheet_close_button_dummy_space_view;
      View numPadBottomSheetCloseButtonDummySpaceView = ViewBindings.findChildViewById(rootView, id);
      if (numPadBottomSheetCloseButtonDummySpaceView == null) {
        break missingId;
      }

      id = R.id.num_pad_bottom_sheet_close_button_image_view;
      ImageView numPadBottomSheetCloseButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (numPadBottomSheetCloseButtonImageView == null) {
        break missingId;
      }

      id = R.id.num_pad_bottom_sheet_divider;
      View numPadBottomSheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (numPadBottomSheetDivider == null) {
        break missingId;
      }

      // No lookup is made for the header layout: the root view itself is cast, so a root that is
      // not a ConstraintLayout throws ClassCastException here, before the title lookup runs.
      ConstraintLayout numPadBottomSheetHeaderLayout = (ConstraintLayout) rootView;

      id = R.id.num_pad_bottom_sheet_title_text_view;
      // The title is checked last, so if both the divider and the title were absent the message
      // would name the divider.
      LeadingTruncationTextView numPadBottomSheetTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (numPadBottomSheetTitleTextView == null) {
        break missingId;
      }

      return new NumPadBottomSheetHeaderBinding((ConstraintLayout) rootView,
          numPadBottomSheetCloseButtonDummySpaceView, numPadBottomSheetCloseButtonImageView,
          numPadBottomSheetDivider, numPadBottomSheetHeaderLayout, numPadBottomSheetTitleTextView);
    }
    // getResourceName yields a name such as package:id/num_pad_bottom_sheet_title_text_view, which
    // is appended to the fixed prefix to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
