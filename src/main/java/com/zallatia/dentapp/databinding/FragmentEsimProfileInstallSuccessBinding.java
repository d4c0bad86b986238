/*
 * Binds the profile-install-success layout, with the root typed as
 * EsimProfileInstallSuccessFragmentView and the included completion view exposed as a nested
 * ViewCompletionBinding. The inflate overloads create the layout and pass the root to bind. bind
 * needs the included view to be present; otherwise it throws a NullPointerException carrying the
 * view's resource name.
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
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstallSuccessFragmentView;
import com.zallatia.dentuicore.databinding.ViewCompletionBinding;

public final class FragmentEsimProfileInstallSuccessBinding implements ViewBinding {
  @NonNull
  private final EsimProfileInstallSuccessFragmentView rootView;

  @NonNull
  public final ViewCompletionBinding esimProfileInstallSuccessContent;

  private FragmentEsimProfileInstallSuccessBinding(
      @NonNull EsimProfileInstallSuccessFragmentView rootView,
      @NonNull ViewCompletionBinding esimProfileInstallSuccessContent) {
    this.rootView = rootView;
    this.esimProfileInstallSuccessContent = esimProfileInstallSuccessContent;
  }

  /**
   * The return type narrows the ViewBinding method's View to the layout's own root class, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public EsimProfileInstallSuccessFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimProfileInstallSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimProfileInstallSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that inflate returns the new root; attaching happens in the next
    // step, and only when requested.
    View root = inflater.inflate(R.layout.fragment_esim_profile_install_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsimProfileInstallSuccessBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.esim_profile_install_success_content;
      // The search covers the views under rootView; a null result means this layout has no view
      // with that id.
      View esimProfileInstallSuccessContent = ViewBindings.findChildViewById(rootView, id);
      if (esimProfileInstallSuccessContent == null) {
        break missingId;
      }
      // Wrapping the included view gives callers typed access to its children through a second
      // binding.
      ViewCompletionBinding binding_esimProfileInstallSuccessContent = ViewCompletionBinding.bind(esimProfileInstallSuccessContent);

      return new FragmentEsimProfileInstallSuccessBinding((EsimProfileInstallSuccessFragmentView) rootView,
          binding_esimProfileInstallSuccessContent);
    }
    // Reached only when the lookup above broke out, with id naming the missing view, for example
    // esim_profile_install_success_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
