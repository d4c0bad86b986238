/*
 * Binds the read-phone-state permission layout, whose one required child is an included completion
 * view held as a nested ViewCompletionBinding. The inflate overloads inflate the layout,
 * optionally attach it to a parent, and call bind with the root. bind finds the included view,
 * binds it, and casts the root to EsimReadPhoneStatePermissionFragmentView. A missing view ends in
 * a NullPointerException naming its id.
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
import com.zallatia.dentapp.ui.esim.EsimReadPhoneStatePermissionFragmentView;
import com.zallatia.dentuicore.databinding.ViewCompletionBinding;

public final class FragmentEsimReadPhoneStatePermissionBinding implements ViewBinding {
  @NonNull
  private final EsimReadPhoneStatePermissionFragmentView rootView;

  /**
   * Set once in the constructor and never reassigned; the views of the completion layout are
   * reached through this nested binding.
   */
  @NonNull
  public final ViewCompletionBinding esimReadPhoneStatePermissionContent;

  private FragmentEsimReadPhoneStatePermissionBinding(
      @NonNull EsimReadPhoneStatePermissionFragmentView rootView,
      @NonNull ViewCompletionBinding esimReadPhoneStatePermissionContent) {
    this.rootView = rootView;
    this.esimReadPhoneStatePermissionContent = esimReadPhoneStatePermissionContent;
  }

  @Override
  @NonNull
  public EsimReadPhoneStatePermissionFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimReadPhoneStatePermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent with attach false returns a detached root without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimReadPhoneStatePermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false, and bind relies on getting
    // that root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_esim_read_phone_state_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsimReadPhoneStatePermissionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.esim_read_phone_state_permission_content;
      // A null result sends control to the throw below, with id still holding this view's id.
      View esimReadPhoneStatePermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (esimReadPhoneStatePermissionContent == null) {
        break missingId;
      }
      // The found view is passed to its own binding class, so this field exposes typed children
      // instead of a bare View.
      ViewCompletionBinding binding_esimReadPhoneStatePermissionContent = ViewCompletionBinding.bind(esimReadPhoneStatePermissionContent);

      // The cast throws ClassCastException if the layout root is of a different view class.
      return new FragmentEsimReadPhoneStatePermissionBinding((EsimReadPhoneStatePermissionFragmentView) rootView,
          binding_esimReadPhoneStatePermissionContent);
    }
    // The full resource name makes the message show which id the layout is missing, not just an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
