/*
 * Binds a header section whose root view is itself the header. bind runs nine id lookups below the
 * root, casts the root to DentHeaderView, and hands one found subview to
 * AccountMenuItemBinding.bind so that nested binding reads its own children from that subview. The
 * first lookup that finds nothing ends the labeled block, and the id left in id names the missing
 * view in the thrown exception; otherwise every field is set and none is null.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentHeaderView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

@SuppressWarnings("all")
public final class HeaderSectionBinding implements ViewBinding {
  @NonNull
  private final DentHeaderView rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds the same object as rootView, since bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final DentHeaderView header;

  @NonNull
  public final CaptionTextView captionView;

  @NonNull
  public final Title1TextView titleView;

  /**
   * Built from the menu_item subview, so its fields come from that subtree rather than from the
   * header root.
   */
  @NonNull
  public final AccountMenuItemBinding innerBinding;

  private HeaderSectionBinding(@NonNull DentHeaderView rootView, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull ImageView leadingIcon,
      @NonNull LinearLayout actionContainer, @NonNull ImageView trailingIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull DentHeaderView header,
      @NonNull CaptionTextView captionView, @NonNull Title1TextView titleView,
      @NonNull AccountMenuItemBinding innerBinding) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.leadingIcon = leadingIcon;
    this.actionContainer = actionContainer;
    this.trailingIcon = trailingIcon;
    this.contentLayout = contentLayout;
    this.header = header;
    this.captionView = captionView;
    this.titleView = titleView;
    this.innerBinding = innerBinding;
  }

  @Override
  @NonNull
  public DentHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSectionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.leading_icon;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.trailing_icon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.header_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The header is the root itself, so it is taken by casting rootView instead of by id. A root
      // of another class throws ClassCastException here, but only once the six lookups above have
      // succeeded, because a missing view breaks out first.
      DentHeaderView header = (DentHeaderView) rootView;

      id = R.id.header_caption;
      CaptionTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.header_title;
      Title1TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.menu_item;
      View innerView = ViewBindings.findChildViewById(rootView, id);
      if (innerView == null) {
        break missingId;
      }
      // Runs only after menu_item was found; whatever AccountMenuItemBinding.bind throws passes
      // straight out of this method, since it lies outside the null checks that lead to the
      // missing-id message.
      AccountMenuItemBinding innerBinding = AccountMenuItemBinding.bind(innerView);

      return new HeaderSectionBinding(header, topDivider, bottomDivider,
          leadingIcon, actionContainer, trailingIcon, contentLayout, header,
          captionView, titleView, innerBinding);
    }
    // Reached only through a break, so id holds the lookup that failed. For example, if
    // top_divider and bottom_divider are found but leading_icon is not, id is R.id.leading_icon
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
