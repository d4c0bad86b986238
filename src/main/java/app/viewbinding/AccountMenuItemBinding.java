/*
 * Holds typed references to the seven required child views of an AccountMenuItemView, found by
 * resource id. The static bind method is the only way to build an instance. It looks up each child
 * in a fixed order, and at the first id with no matching view it stops and throws, naming that id.
 * getRoot returns the view passed to bind, cast to AccountMenuItemView.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.AccountMenuItemView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class AccountMenuItemBinding implements ViewBinding {
  @NonNull
  private final AccountMenuItemView rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final DentTextView titleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Parameter order follows the lookup order in bind, not the field order; each field is set from
   * the parameter of the same name.
   */
  private AccountMenuItemBinding(@NonNull AccountMenuItemView rootView, @NonNull View topDivider,
      @NonNull ImageView avatarImage, @NonNull ImageView iconImage, @NonNull View bottomDivider,
      @NonNull ImageView badgeImage, @NonNull ImageView arrowImage,
      @NonNull DentTextView titleText) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.avatarImage = avatarImage;
    this.bottomDivider = bottomDivider;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.topDivider = topDivider;
    this.badgeImage = badgeImage;
  }

  @Override
  @NonNull
  public AccountMenuItemView getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException when a required child is missing. Throws ClassCastException when
   * view is not an AccountMenuItemView or when a child is of a different class than its field.
   */
  @NonNull
  public static AccountMenuItemBinding bind(@NonNull View view) {
    // Holds the id being looked up; after a break it still names the view that was not found, and
    // the error message reports it.
    int id;
    missingId: {
      id = R.id.account_menu_top_divider;
      View topDivider = ViewBindings.findChildViewById(view, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.account_menu_avatar;
      ImageView avatarImage = ViewBindings.findChildViewById(view, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.account_menu_icon;
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.account_menu_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(view, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.account_menu_badge;
      ImageView badgeImage = ViewBindings.findChildViewById(view, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.account_menu_arrow;
      ImageView arrowImage = ViewBindings.findChildViewById(view, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.account_menu_title;
      DentTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a missing child is reported before
      // a wrong root type.
      return new AccountMenuItemBinding((AccountMenuItemView) view, topDivider, avatarImage,
          iconImage, bottomDivider, badgeImage, arrowImage, titleText);
    }
    // Example: if the top divider and avatar are found but account_menu_icon is not, id is still
    // R.id.account_menu_icon here, and getResourceName gives its full package-qualified name for
    // the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
