/*
 * Binds the design-system buttons layout to typed references for one primary and one secondary
 * compact icon button inside a ScrollView root. The inflate overloads inflate without attaching,
 * optionally add the root to a parent, and hand it to bind. bind looks the two buttons up by id in
 * order and constructs the binding only when both are present; otherwise it throws with the
 * resource name of the first missing one.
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
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonCompactWithIcon;
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompactWithIcon;

public final class FragmentDesignSystemButtonsXmlBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts its argument to ScrollView, so the layout's outermost view
   * must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButtonCompactWithIcon designSystemReelPrimaryIconButton;

  @NonNull
  public final SecondaryButtonCompactWithIcon designSystemReelSecondaryIconButton;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentDesignSystemButtonsXmlBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButtonCompactWithIcon designSystemReelPrimaryIconButton,
      @NonNull SecondaryButtonCompactWithIcon designSystemReelSecondaryIconButton) {
    this.rootView = rootView;
    this.designSystemReelPrimaryIconButton = designSystemReelPrimaryIconButton;
    this.designSystemReelSecondaryIconButton = designSystemReelSecondaryIconButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesignSystemButtonsXmlBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false yield a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesignSystemButtonsXmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; any attaching happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_design_system_buttons_xml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesignSystemButtonsXmlBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the throw after the block can name it.
    int id;
    missingId: {
      // The primary button is checked first, so if both buttons are absent the message names this
      // id.
      id = R.id.design_system_reel_primary_icon_button;
      PrimaryButtonCompactWithIcon designSystemReelPrimaryIconButton = ViewBindings.findChildViewById(rootView, id);
      if (designSystemReelPrimaryIconButton == null) {
        break missingId;
      }

      // Reached only when the primary button was found; a missing secondary button is reported
      // with this id.
      id = R.id.design_system_reel_secondary_icon_button;
      SecondaryButtonCompactWithIcon designSystemReelSecondaryIconButton = ViewBindings.findChildViewById(rootView, id);
      if (designSystemReelSecondaryIconButton == null) {
        break missingId;
      }

      // Both lookups succeeded at this point; only the root cast can still fail.
      return new FragmentDesignSystemButtonsXmlBinding((ScrollView) rootView,
          designSystemReelPrimaryIconButton, designSystemReelSecondaryIconButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
