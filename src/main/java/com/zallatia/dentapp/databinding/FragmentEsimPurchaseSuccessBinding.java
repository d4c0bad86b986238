/*
 * Binds the purchase-success layout: a completion view and a toolbar balance item, each exposed as
 * a nested binding, plus a plain Toolbar. The inflate overloads inflate the layout and hand the
 * root to bind. bind resolves the three children in a fixed order, binding the included ones as
 * they are found, then casts the root to EsimPurchaseSuccessFragmentView. The first missing child
 * stops the chain and is reported by id in a NullPointerException.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.buy.EsimPurchaseSuccessFragmentView;
import com.zallatia.dentuicore.databinding.MenuitemToolbarBalanceBinding;
import com.zallatia.dentuicore.databinding.ViewCompletionBinding;

public final class FragmentEsimPurchaseSuccessBinding implements ViewBinding {
  @NonNull
  private final EsimPurchaseSuccessFragmentView rootView;

  @NonNull
  public final ViewCompletionBinding esimPurchaseSuccessContent;

  /**
   * Kept as a plain Toolbar, unlike the two included views, which are held as bindings.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Nested binding for the balance item in the toolbar; its views are reached through this object.
   */
  @NonNull
  public final MenuitemToolbarBalanceBinding toolbarBalanceContainer;

  private FragmentEsimPurchaseSuccessBinding(@NonNull EsimPurchaseSuccessFragmentView rootView,
      @NonNull ViewCompletionBinding esimPurchaseSuccessContent, @NonNull Toolbar toolbar,
      @NonNull MenuitemToolbarBalanceBinding toolbarBalanceContainer) {
    this.rootView = rootView;
    this.esimPurchaseSuccessContent = esimPurchaseSuccessContent;
    this.toolbar = toolbar;
    this.toolbarBalanceContainer = toolbarBalanceContainer;
  }

  @Override
  @NonNull
  public EsimPurchaseSuccessFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_esim_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsimPurchaseSuccessBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      // The order is content, toolbar, balance container. The content's nested bind runs before
      // the toolbar is checked, so it has already run when a later view turns out to be missing.
      id = R.id.esim_purchase_success_content;
      View esimPurchaseSuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (esimPurchaseSuccessContent == null) {
        break missingId;
      }
      ViewCompletionBinding binding_esimPurchaseSuccessContent = ViewCompletionBinding.bind(esimPurchaseSuccessContent);

      // id is reassigned before each lookup so that a failure reports the right name; for example,
      // a missing toolbar reports the toolbar id, not the content id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBalanceContainer;
      View toolbarBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBalanceContainer == null) {
        break missingId;
      }
      // The balance container is bound only after it is found, so
      // MenuitemToolbarBalanceBinding.bind never receives null.
      MenuitemToolbarBalanceBinding binding_toolbarBalanceContainer = MenuitemToolbarBalanceBinding.bind(toolbarBalanceContainer);

      // The binding is built only after all three lookups succeed.
      return new FragmentEsimPurchaseSuccessBinding((EsimPurchaseSuccessFragmentView) rootView,
          binding_esimPurchaseSuccessContent, toolbar, binding_toolbarBalanceContainer);
    }
    // getResourceName turns the stored id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
