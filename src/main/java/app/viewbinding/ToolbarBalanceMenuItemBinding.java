/*
 * Binds the title text and icon inside a ToolbarBalanceMenuItemView. bind looks up the title
 * first, then the icon, and throws naming the first missing id. When both are found, it casts the
 * root to the item view type.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.ToolbarBalanceMenuItemView;

public final class ToolbarBalanceMenuItemBinding implements ViewBinding {
  @NonNull
  private final ToolbarBalanceMenuItemView rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final DentTextView titleText;

  private ToolbarBalanceMenuItemBinding(@NonNull ToolbarBalanceMenuItemView rootView,
      @NonNull DentTextView titleText, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ToolbarBalanceMenuItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBalanceMenuItemBinding bind(@NonNull View view) {
    int id;
    // Labelled block: any failed lookup breaks straight to the throw below, skipping the rest.
    missingId: {
      id = R.id.balance_title;
      DentTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.balance_icon;
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ToolbarBalanceMenuItemView.
      return new ToolbarBalanceMenuItemBinding((ToolbarBalanceMenuItemView) view, titleText,
          iconImage);
    }
    // If only the icon is missing, id is R.id.balance_icon at this point and that name is
    // reported.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
