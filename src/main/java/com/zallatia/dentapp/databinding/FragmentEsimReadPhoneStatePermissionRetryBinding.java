/*
 * Binds the permission-retry layout, typing its root as
 * EsimReadPhoneStatePermissionRetryFragmentView and exposing its included completion view as a
 * nested ViewCompletionBinding. The inflate overloads inflate the layout, attach it by hand when
 * asked, and pass the root to bind. bind requires the included view; if it is absent, bind throws
 * a NullPointerException built from the view's resource name.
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
import com.zallatia.dentapp.ui.esim.EsimReadPhoneStatePermissionRetryFragmentView;
import com.zallatia.dentuicore.databinding.ViewCompletionBinding;

public final class FragmentEsimReadPhoneStatePermissionRetryBinding implements ViewBinding {
  @NonNull
  private final EsimReadPhoneStatePermissionRetryFragmentView rootView;

  @NonNull
  public final ViewCompletionBinding esimReadPhoneStatePermissionRetryContent;

  private FragmentEsimReadPhoneStatePermissionRetryBinding(
      @NonNull EsimReadPhoneStatePermissionRetryFragmentView rootView,
      @NonNull ViewCompletionBinding esimReadPhoneStatePermissionRetryContent) {
    // Both fields are final and set only here, and the only caller is bind after the lookup
    // succeeded, so neither is null.
    this.rootView = rootView;
    this.esimReadPhoneStatePermissionRetryContent = esimReadPhoneStatePermissionRetryContent;
  }

  @Override
  @NonNull
  public EsimReadPhoneStatePermissionRetryFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimReadPhoneStatePermissionRetryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimReadPhoneStatePermissionRetryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately so that the
    // returned view is the root and not the parent.
    View root = inflater.inflate(R.layout.fragment_esim_read_phone_state_permission_retry, parent, false);
    // When this is true, parent must be non-null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsimReadPhoneStatePermissionRetryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.esim_read_phone_state_permission_retry_content;
      // The lookup searches beneath rootView; null means the required included view is absent.
      View esimReadPhoneStatePermissionRetryContent = ViewBindings.findChildViewById(rootView, id);
      if (esimReadPhoneStatePermissionRetryContent == null) {
        break missingId;
      }
      // Binding the included view yields typed access to its children through a nested object.
      ViewCompletionBinding binding_esimReadPhoneStatePermissionRetryContent = ViewCompletionBinding.bind(esimReadPhoneStatePermissionRetryContent);

      // The binding is built only when the lookup succeeds; the cast throws ClassCastException if
      // the root has another type.
      return new FragmentEsimReadPhoneStatePermissionRetryBinding((EsimReadPhoneStatePermissionRetryFragmentView) rootView,
          binding_esimReadPhoneStatePermissionRetryContent);
    }
    // Only the break above reaches this point, so id names the one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
