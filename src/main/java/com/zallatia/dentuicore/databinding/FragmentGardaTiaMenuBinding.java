/*
 * Gives typed access to the fragment_show_reel_menu layout: a ScrollView root holding six
 * PrimaryButtonLarge buttons and a divider view. The inflate overloads create the view tree and
 * hand its root to bind. bind searches for the seven children in a fixed order and stops at the
 * first one it can't find, throwing with that view's resource name. A successful call therefore
 * guarantees that all seven fields refer to real views inside the root.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

public final class FragmentGardaTiaMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; a host would attach this view, not one of the buttons.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButtonLarge designSystemButtonButtons;

  @NonNull
  public final PrimaryButtonLarge designSystemButtonCellItems;

  @NonNull
  public final PrimaryButtonLarge designSystemButtonDevPlayground;

  @NonNull
  public final PrimaryButtonLarge designSystemButtonHeaderItems;

  @NonNull
  public final PrimaryButtonLarge designSystemButtonLabels;

  @NonNull
  public final PrimaryButtonLarge designSystemButtonRulerPlayground;

  /**
   * Declared as plain View, so the lookup accepts a view of any class that carries this id.
   */
  @NonNull
  public final View designSystemDevDivider;

  private FragmentGardaTiaMenuBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButtonLarge designSystemButtonButtons,
      @NonNull PrimaryButtonLarge designSystemButtonCellItems,
      @NonNull PrimaryButtonLarge designSystemButtonDevPlayground,
      @NonNull PrimaryButtonLarge designSystemButtonHeaderItems,
      @NonNull PrimaryButtonLarge designSystemButtonLabels,
      @NonNull PrimaryButtonLarge designSystemButtonRulerPlayground,
      @NonNull View designSystemDevDivider) {
    this.rootView = rootView;
    this.designSystemButtonButtons = designSystemButtonButtons;
    this.designSystemButtonCellItems = designSystemButtonCellItems;
    this.designSystemButtonDevPlayground = designSystemButtonDevPlayground;
    this.designSystemButtonHeaderItems = designSystemButtonHeaderItems;
    this.designSystemButtonLabels = designSystemButtonLabels;
    this.designSystemButtonRulerPlayground = designSystemButtonRulerPlayground;
    this.designSystemDevDivider = designSystemDevDivider;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGardaTiaMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; layout params from the XML root are not
    // applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGardaTiaMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the inflated ScrollView and never
    // the parent; attaching is handled on the next lines.
    View root = inflater.inflate(R.layout.fragment_show_reel_menu, parent, false);
    // When this is true, parent must not be null, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGardaTiaMenuBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // The order of lookups decides which id is reported if several views are missing. With
      // buttons and cell_items present but both dev_playground and labels absent, only
      // design_system_button_dev_playground appears in the message.
      id = R.id.design_system_button_buttons;
      PrimaryButtonLarge designSystemButtonButtons = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonButtons == null) {
        break missingId;
      }

      id = R.id.design_system_button_cell_items;
      PrimaryButtonLarge designSystemButtonCellItems = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonCellItems == null) {
        break missingId;
      }

      id = R.id.design_system_button_dev_playground;
      PrimaryButtonLarge designSystemButtonDevPlayground = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonDevPlayground == null) {
        break missingId;
      }

      id = R.id.design_system_button_header_items;
      PrimaryButtonLarge designSystemButtonHeaderItems = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonHeaderItems == null) {
        break missingId;
      }

      id = R.id.design_system_button_labels;
      PrimaryButtonLarge designSystemButtonLabels = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonLabels == null) {
        break missingId;
      }

      id = R.id.design_system_button_ruler_playground;
      PrimaryButtonLarge designSystemButtonRulerPlayground = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonRulerPlayground == null) {
        break missingId;
      }

      // Looked up last, so a missing divider is reported only after all six buttons have been
      // found.
      id = R.id.design_system_dev_divider;
      View designSystemDevDivider = ViewBindings.findChildViewById(rootView, id);
      if (designSystemDevDivider == null) {
        break missingId;
      }

      // Every local here has passed its null check. The cast to ScrollView fails with
      // ClassCastException if the layout's root element is a different class.
      return new FragmentGardaTiaMenuBinding((ScrollView) rootView, designSystemButtonButtons,
          designSystemButtonCellItems, designSystemButtonDevPlayground,
          designSystemButtonHeaderItems, designSystemButtonLabels,
          designSystemButtonRulerPlayground, designSystemDevDivider);
    }
    // Only the break paths reach this point, and by then id holds the failed lookup.
    // getResourceName maps that id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
