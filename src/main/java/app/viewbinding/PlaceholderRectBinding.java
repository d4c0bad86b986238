/*
 * Binds five rounded-rectangle loading placeholder views and two constraint layouts from a layout
 * that has already been inflated. There is no inflate method: the caller's view becomes the root
 * unchanged. bind resolves the seven children by ID in a fixed order and throws a
 * NullPointerException that names the first one missing.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentuicore.ui.views.LoadingPlaceholderRoundedRectangleView;

public final class PlaceholderRectBinding implements ViewBinding {
  /**
   * Stored exactly as it was passed to bind, and getRoot returns this same object.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView placeholderOne;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView placeholderTwo;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView placeholderThree;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView placeholderFour;

  /**
   * Uses the ID second_layout, the same name HeaderListBinding looks up. Here it is found only
   * under the root passed to this bind.
   */
  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final LoadingPlaceholderRoundedRectangleView placeholderFive;

  private PlaceholderRectBinding(@NonNull View rootView, @NonNull ConstraintLayout layout,
      @NonNull LoadingPlaceholderRoundedRectangleView placeholderOne,
      @NonNull LoadingPlaceholderRoundedRectangleView placeholderTwo,
      @NonNull LoadingPlaceholderRoundedRectangleView placeholderThree,
      @NonNull LoadingPlaceholderRoundedRectangleView placeholderFour,
      @NonNull ConstraintLayout secondLayout,
      @NonNull LoadingPlaceholderRoundedRectangleView placeholderFive) {
    this.rootView = rootView;
    this.layout = layout;
    this.placeholderOne = placeholderOne;
    this.placeholderTwo = placeholderTwo;
    this.placeholderThree = placeholderThree;
    this.placeholderFour = placeholderFour;
    this.secondLayout = secondLayout;
    this.placeholderFive = placeholderFive;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderRectBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = sdkui.R.id.placeholder_one;
      // The five placeholder fields share one type, so only the ID assigned before each lookup
      // tells them apart. A wrong ID here still compiles and binds the wrong rectangle.
      LoadingPlaceholderRoundedRectangleView placeholderOne =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderOne == null) {
        break missingId;
      }

      id = sdkui.R.id.placeholder_two;
      LoadingPlaceholderRoundedRectangleView placeholderTwo =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderTwo == null) {
        break missingId;
      }

      id = sdkui.R.id.placeholder_three;
      LoadingPlaceholderRoundedRectangleView placeholderThree =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderThree == null) {
        break missingId;
      }

      id = sdkui.R.id.placeholder_four;
      LoadingPlaceholderRoundedRectangleView placeholderFour =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderFour == null) {
        break missingId;
      }

      id = sdkui.R.id.second_layout;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = sdkui.R.id.placeholder_five;
      LoadingPlaceholderRoundedRectangleView placeholderFive =
          ViewBindings.findChildViewById(rootView, id);
      if (placeholderFive == null) {
        break missingId;
      }

      // No cast is needed because rootView is stored as a plain View. Any root type is accepted
      // once all seven views are found.
      return new PlaceholderRectBinding(rootView, layout, placeholderOne, placeholderTwo,
          placeholderThree, placeholderFour, secondLayout, placeholderFive);
    }
    // If placeholder_three and placeholder_five are both missing, the break at placeholder_three
    // happens first, so only that ID appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
