/*
 * Binds the views of a layout with two button rows, each with its own icon and text, separated by
 * a divider. bind looks up the seven children in order and throws on the first one missing. The
 * root is kept as a plain View, so no root cast is made and any root type is accepted.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.style.ButtonTextView;

public final class DualButtonBinding implements ViewBinding {
  /**
   * Typed only as View, so getRoot cannot expose a more specific container type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ButtonTextView firstButton;

  @NonNull
  public final ConstraintLayout firstRow;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ButtonTextView secondButton;

  @NonNull
  public final ConstraintLayout secondRow;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final View dividerView;

  /**
   * Arguments come in lookup order: the divider first, then the first row's layout, icon and text,
   * then the same three for the second row.
   */
  private DualButtonBinding(@NonNull View rootView, @NonNull View dividerView,
      @NonNull ConstraintLayout firstRow, @NonNull ImageView firstIcon,
      @NonNull ButtonTextView firstButton, @NonNull ConstraintLayout secondRow,
      @NonNull ImageView secondIcon, @NonNull ButtonTextView secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.firstRow = firstRow;
    this.firstIcon = firstIcon;
    this.secondButton = secondButton;
    this.secondRow = secondRow;
    this.secondIcon = secondIcon;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DualButtonBinding bind(@NonNull View rootView) {
    // Last id tried; the failure path below reads it to name the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several children are missing only the earliest in
      // this list is reported.
      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.first_button_row;
      ConstraintLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.first_button_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.first_button_text;
      // The found view is cast to ButtonTextView on assignment, so a view of another class under
      // this id throws ClassCastException instead of breaking out as missing.
      ButtonTextView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button_row;
      ConstraintLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.second_button_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.second_button_text;
      ButtonTextView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      return new DualButtonBinding(rootView, dividerView, firstRow, firstIcon, firstButton, secondRow, secondIcon, secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
