/*
 * Binds the profile-install-failed layout, exposing its root as
 * EsimProfileInstallFailedFragmentView and its included completion view as a nested
 * ViewCompletionBinding. Each inflate overload inflates the layout without attaching, attaches by
 * hand if asked, and passes the root to bind. bind requires the included view and throws a
 * NullPointerException naming its id when it is absent.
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
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstallFailedFragmentView;
import com.zallatia.dentuicore.databinding.ViewCompletionBinding;

/**
 * Instances come only from bind, because the constructor is private, so every instance has both
 * views already resolved.
 */
public final class FragmentEsimProfileInstallFailedBinding implements ViewBinding {
  @NonNull
  private final EsimProfileInstallFailedFragmentView rootView;

  /**
   * Holds a binding for the included view, not the view itself; its children are reached through
   * this field.
   */
  @NonNull
  public final ViewCompletionBinding esimProfileInstallFailedContent;

  private FragmentEsimProfileInstallFailedBinding(
      @NonNull EsimProfileInstallFailedFragmentView rootView,
      @NonNull ViewCompletionBinding esimProfileInstallFailedContent) {
    this.rootView = rootView;
    this.esimProfileInstallFailedContent = esimProfileInstallFailedContent;
  }

  @Override
  @NonNull
  public EsimProfileInstallFailedFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimProfileInstallFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimProfileInstallFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root even when the root is not
    // attached.
    View root = inflater.inflate(R.layout.fragment_esim_profile_install_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the layout root, so the same lookups run whether or not the root was added to a
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEsimProfileInstallFailedBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.esim_profile_install_failed_content;
      View esimProfileInstallFailedContent = ViewBindings.findChildViewById(rootView, id);
      if (esimProfileInstallFailedContent == null) {
        break missingId;
      }
      // Binding the included view here means the nested binding exists before the outer
      // constructor runs.
      ViewCompletionBinding binding_esimProfileInstallFailedContent = ViewCompletionBinding.bind(esimProfileInstallFailedContent);

      // The cast throws ClassCastException if the layout root is not an
      // EsimProfileInstallFailedFragmentView.
      return new FragmentEsimProfileInstallFailedBinding((EsimProfileInstallFailedFragmentView) rootView,
          binding_esimProfileInstallFailedContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
