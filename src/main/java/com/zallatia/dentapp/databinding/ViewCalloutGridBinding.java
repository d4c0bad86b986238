/*
 * Gives typed access to the callout layout: a CalloutView root, an arrow container, three arrow
 * images, a content frame, a grid, and nine images named by column and row. Unlike the
 * parent-merging bindings, inflate creates a separate root view. It passes parent only so the
 * inflater can build layout params, and it adds the root to parent itself when asked. bind checks
 * fifteen child IDs in a fixed order, casts the root to CalloutView, and throws
 * NullPointerException naming the first ID not found.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.CalloutView;

/**
 * The root is typed as CalloutView, so getRoot gives callers the custom view's own methods without
 * a cast.
 */
public final class ViewCalloutGridBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, already cast. In the inflate path it is the newly inflated
   * layout root, not the parent.
   */
  @NonNull
  private final CalloutView rootView;

  @NonNull
  public final LinearLayout calloutArrowContainer;

  @NonNull
  public final ImageView calloutArrowImageBottom;

  @NonNull
  public final ImageView calloutArrowImageMiddle;

  @NonNull
  public final ImageView calloutArrowImageTop;

  @NonNull
  public final FrameLayout calloutContentContainer;

  @NonNull
  public final ImageView calloutImageLeftBottom;

  @NonNull
  public final ImageView calloutImageLeftMiddle;

  @NonNull
  public final ImageView calloutImageLeftTop;

  @NonNull
  public final ImageView calloutImageMiddleBottom;

  @NonNull
  public final ImageView calloutImageMiddleMiddle;

  @NonNull
  public final ImageView calloutImageMiddleTop;

  @NonNull
  public final ImageView calloutImageRightBottom;

  @NonNull
  public final ImageView calloutImageRightMiddle;

  @NonNull
  public final ImageView calloutImageRightTop;

  @NonNull
  public final GridLayout calloutImagesGrid;

  /**
   * Only bind calls this, after every lookup succeeded, so none of the sixteen arguments is null.
   */
  private ViewCalloutGridBinding(@NonNull CalloutView rootView,
      @NonNull LinearLayout calloutArrowContainer, @NonNull ImageView calloutArrowImageBottom,
      @NonNull ImageView calloutArrowImageMiddle, @NonNull ImageView calloutArrowImageTop,
      @NonNull FrameLayout calloutContentContainer, @NonNull ImageView calloutImageLeftBottom,
      @NonNull ImageView calloutImageLeftMiddle, @NonNull ImageView calloutImageLeftTop,
      @NonNull ImageView calloutImageMiddleBottom, @NonNull ImageView calloutImageMiddleMiddle,
      @NonNull ImageView calloutImageMiddleTop, @NonNull ImageView calloutImageRightBottom,
      @NonNull ImageView calloutImageRightMiddle, @NonNull ImageView calloutImageRightTop,
      @NonNull GridLayout calloutImagesGrid) {
    this.rootView = rootView;
    this.calloutArrowContainer = calloutArrowContainer;
    this.calloutArrowImageBottom = calloutArrowImageBottom;
    this.calloutArrowImageMiddle = calloutArrowImageMiddle;
    this.calloutArrowImageTop = calloutArrowImageTop;
    this.calloutContentContainer = calloutContentContainer;
    this.calloutImageLeftBottom = calloutImageLeftBottom;
    this.calloutImageLeftMiddle = calloutImageLeftMiddle;
    this.calloutImageLeftTop = calloutImageLeftTop;
    this.calloutImageMiddleBottom = calloutImageMiddleBottom;
    this.calloutImageMiddleMiddle = calloutImageMiddleMiddle;
    this.calloutImageMiddleTop = calloutImageMiddleTop;
    this.calloutImageRightBottom = calloutImageRightBottom;
    this.calloutImageRightMiddle = calloutImageRightMiddle;
    this.calloutImageRightTop = calloutImageRightTop;
    this.calloutImagesGrid = calloutImagesGrid;
  }

  @Override
  @NonNull
  public CalloutView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCalloutGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent. The inflated root gets no layout params from a parent and is not attached,
    // so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCalloutGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When parent is non-null, it only supplies the layout
    // params that the root's layout_ attributes are parsed into.
    View root = inflater.inflate(R.layout.view_callout_grid, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    // Attaching after inflation keeps the returned root equal to the layout's own root view rather
    // than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the layout root, so lookups search the callout's children, not the parent's.
    return bind(root);
  }

  @NonNull
  public static ViewCalloutGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in the fixed order below. The first null breaks out with id still naming that
      // view.
      id = R.id.callout_arrow_container;
      LinearLayout calloutArrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (calloutArrowContainer == null) {
        break missingId;
      }

      id = R.id.callout_arrow_image_bottom;
      ImageView calloutArrowImageBottom = ViewBindings.findChildViewById(rootView, id);
      if (calloutArrowImageBottom == null) {
        break missingId;
      }

      id = R.id.callout_arrow_image_middle;
      ImageView calloutArrowImageMiddle = ViewBindings.findChildViewById(rootView, id);
      if (calloutArrowImageMiddle == null) {
        break missingId;
      }

      id = R.id.callout_arrow_image_top;
      ImageView calloutArrowImageTop = ViewBindings.findChildViewById(rootView, id);
      if (calloutArrowImageTop == null) {
        break missingId;
      }

      id = R.id.callout_content_container;
      FrameLayout calloutContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (calloutContentContainer == null) {
        break missingId;
      }

      id = R.id.callout_image_left_bottom;
      ImageView calloutImageLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageLeftBottom == null) {
        break missingId;
      }

      id = R.id.callout_image_left_middle;
      ImageView calloutImageLeftMiddle = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageLeftMiddle == null) {
        break missingId;
      }

      id = R.id.callout_image_left_top;
      ImageView calloutImageLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageLeftTop == null) {
        break missingId;
      }

      id = R.id.callout_image_middle_bottom;
      ImageView calloutImageMiddleBottom = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageMiddleBottom == null) {
        break missingId;
      }

      id = R.id.callout_image_middle_middle;
      ImageView calloutImageMiddleMiddle = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageMiddleMiddle == null) {
        break missingId;
      }

      id = R.id.callout_image_middle_top;
      ImageView calloutImageMiddleTop = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageMiddleTop == null) {
        break missingId;
      }

      id = R.id.callout_image_right_bottom;
      ImageView calloutImageRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageRightBottom == null) {
        break missingId;
      }

      id = R.id.callout_image_right_middle;
      ImageView calloutImageRightMiddle = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageRightMiddle == null) {
        break missingId;
      }

      id = R.id.callout_image_right_top;
      ImageView calloutImageRightTop = ViewBindings.findChildViewById(rootView, id);
      if (calloutImageRightTop == null) {
        break missingId;
      }

      // This is the last lookup. If only the grid is missing, all fourteen views above were found
      // and the message names callout_images_grid.
      id = R.id.callout_images_grid;
      GridLayout calloutImagesGrid = ViewBindings.findChildViewById(rootView, id);
      if (calloutImagesGrid == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a CalloutView. It
      // runs only after every lookup has passed.
      return new ViewCalloutGridBinding((CalloutView) rootView, calloutArrowContainer,
          calloutArrowImageBottom, calloutArrowImageMiddle, calloutArrowImageTop,
          calloutContentContainer, calloutImageLeftBottom, calloutImageLeftMiddle,
          calloutImageLeftTop, calloutImageMiddleBottom, calloutImageMiddleMiddle,
          calloutImageMiddleTop, calloutImageRightBottom, calloutImageRightMiddle,
          calloutImageRightTop, calloutImagesGrid);
    }
    // For example, a layout lacking callout_arrow_image_middle stops after two successful lookups,
    // and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
