/*
 * Binds the continue-setup layout, whose only required child is an included completion view
 * exposed as a nested ViewCompletionBinding. The inflate overloads inflate the layout, optionally
 * add it to a parent, and pass the root to bind. bind looks up the included view by id, binds it,
 * and casts the root to EsimBuyDataContinueSetupFragmentView. If the view is absent, bind throws a
 * NullPointerException built from the id's resource name.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.EsimBuyDataContinueSetupFragmentView;
import com.zallatia.dentuicore.databinding.ViewCompletionBinding;

public final class FragmentEsimBuyDataContinueSetupBinding implements ViewBinding {
  @NonNull
  private final EsimBuyDataContinueSetupFragmentView rootView;

  @NonNull
  public final ViewCompletionBinding esimBuyDataContinueSetupContent;

  private FragmentEsimBuyDataContinueSetupBinding(
      @NonNull EsimBuyDataContinueSetupFragmentView rootView,
      @NonNull ViewCompletionBinding esimBuyDataContinueSetupContent) {
    this.rootView = rootView;
    this.esimBuyDataContinueSetupContent = esimBuyDataContinueSetupContent;
  }

  @Override
  @NonNull
  public EsimBuyDataContinueSetupFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimBuyDataContinueSetupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // keeps none from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimBuyDataContinueSetupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_esim_buy_data_continue_setup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsimBuyDataContinueSetupBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.esim_buy_data_continue_setup_content;
      View esimBuyDataContinueSetupContent = ViewBindings.findChildViewById(rootView, id);
      if (esimBuyDataContinueSetupContent == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, so callers reach its children through
      // this nested object rather than a bare View.
      ViewCompletionBinding binding_esimBuyDataContinueSetupContent = ViewCompletionBinding.bind(esimBuyDataContinueSetupContent);

      return new FragmentEsimBuyDataContinueSetupBinding((EsimBuyDataContinueSetupFragmentView) rootView, binding_esimBuyDataContinueSetupContent);
    }
    // Reached only through break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
