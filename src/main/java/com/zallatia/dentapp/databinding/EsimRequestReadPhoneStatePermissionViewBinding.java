/*
 * Binds the esim_request_read_phone_state_permission_view layout, whose only required child is an
 * included setup content card. bind finds the card's root by id and hands it to
 * EsimSetupContentCardViewBinding.bind. A missing card id fails here, while a missing title, body,
 * icon, button or barrier inside the card fails inside that nested bind with its own message.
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
import com.zallatia.dentapp.ui.esim.EsimRequestReadPhoneStatePermissionView;

public final class EsimRequestReadPhoneStatePermissionViewBinding implements ViewBinding {
  @NonNull
  private final EsimRequestReadPhoneStatePermissionView rootView;

  /**
   * Callers reach the card's title, body, icon and button through this nested binding's fields,
   * not through this class.
   */
  @NonNull
  public final EsimSetupContentCardViewBinding esimRequestReadPhoneStatePermissionContent;

  private EsimRequestReadPhoneStatePermissionViewBinding(
      @NonNull EsimRequestReadPhoneStatePermissionView rootView,
      @NonNull EsimSetupContentCardViewBinding esimRequestReadPhoneStatePermissionContent) {
    this.rootView = rootView;
    this.esimRequestReadPhoneStatePermissionContent = esimRequestReadPhoneStatePermissionContent;
  }

  @Override
  @NonNull
  public EsimRequestReadPhoneStatePermissionView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimRequestReadPhoneStatePermissionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsimRequestReadPhoneStatePermissionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the new root. When attaching is
    // requested, parent must be non-null.
    View root = inflater.inflate(R.layout.esim_request_read_phone_state_permission_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimRequestReadPhoneStatePermissionViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept in `id` for the error below.
    int id;
    missingId: {
      id = R.id.esim_request_read_phone_state_permission_content;
      View esimRequestReadPhoneStatePermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (esimRequestReadPhoneStatePermissionContent == null) {
        break missingId;
      }
      // The nested bind also casts the card's root to EsimSetupContentView, so the included view
      // must be of that type.
      EsimSetupContentCardViewBinding binding_esimRequestReadPhoneStatePermissionContent = EsimSetupContentCardViewBinding.bind(esimRequestReadPhoneStatePermissionContent);

      // The root must be an EsimRequestReadPhoneStatePermissionView, or this cast throws a
      // ClassCastException.
      return new EsimRequestReadPhoneStatePermissionViewBinding(
          (EsimRequestReadPhoneStatePermissionView) rootView,
          binding_esimRequestReadPhoneStatePermissionContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
