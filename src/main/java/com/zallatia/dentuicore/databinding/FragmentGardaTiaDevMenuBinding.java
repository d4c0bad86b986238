/*
 * Binds the fragment_show_reel_dev_menu layout to typed fields: a ScrollView root and five
 * SecondaryButtonLarge buttons. A caller either inflates the layout, which then passes the new
 * root to bind, or calls bind on a view it already has. bind looks up every button before it
 * builds the object, so once construction succeeds each public field is non-null.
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
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge;

public final class FragmentGardaTiaDevMenuBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which is what the ViewBinding interface asks for.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SecondaryButtonLarge designSystemButtonCarl;

  @NonNull
  public final SecondaryButtonLarge designSystemButtonEiken;

  @NonNull
  public final SecondaryButtonLarge designSystemButtonKatja;

  @NonNull
  public final SecondaryButtonLarge designSystemButtonSilvio;

  @NonNull
  public final SecondaryButtonLarge designSystemButtonStefan;

  private FragmentGardaTiaDevMenuBinding(@NonNull ScrollView rootView,
      @NonNull SecondaryButtonLarge designSystemButtonCarl,
      @NonNull SecondaryButtonLarge designSystemButtonEiken,
      @NonNull SecondaryButtonLarge designSystemButtonKatja,
      @NonNull SecondaryButtonLarge designSystemButtonSilvio,
      @NonNull SecondaryButtonLarge designSystemButtonStefan) {
    this.rootView = rootView;
    this.designSystemButtonCarl = designSystemButtonCarl;
    this.designSystemButtonEiken = designSystemButtonEiken;
    this.designSystemButtonKatja = designSystemButtonKatja;
    this.designSystemButtonSilvio = designSystemButtonSilvio;
    this.designSystemButtonStefan = designSystemButtonStefan;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGardaTiaDevMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGardaTiaDevMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false because with true LayoutInflater returns the parent instead of
    // the layout's root, and bind would then search the wrong view; parent is still passed so the
    // root's layout params can be built for it.
    View root = inflater.inflate(R.layout.fragment_show_reel_dev_menu, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGardaTiaDevMenuBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, break out with its id.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that failed. For
      // example, if carl and eiken are found but katja is absent, the block exits with id equal to
      // design_system_button_katja, and the later buttons are never searched.
      id = R.id.design_system_button_carl;
      SecondaryButtonLarge designSystemButtonCarl = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonCarl == null) {
        break missingId;
      }

      id = R.id.design_system_button_eiken;
      SecondaryButtonLarge designSystemButtonEiken = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonEiken == null) {
        break missingId;
      }

      id = R.id.design_system_button_katja;
      SecondaryButtonLarge designSystemButtonKatja = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonKatja == null) {
        break missingId;
      }

      id = R.id.design_system_button_silvio;
      SecondaryButtonLarge designSystemButtonSilvio = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonSilvio == null) {
        break missingId;
      }

      id = R.id.design_system_button_stefan;
      SecondaryButtonLarge designSystemButtonStefan = ViewBindings.findChildViewById(rootView, id);
      if (designSystemButtonStefan == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast throws ClassCastException if the
      // layout root is not a ScrollView.
      return new FragmentGardaTiaDevMenuBinding((ScrollView) rootView, designSystemButtonCarl,
          designSystemButtonEiken, designSystemButtonKatja, designSystemButtonSilvio,
          designSystemButtonStefan);
    }
    // Reached only through a break. It turns the failing int id into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
