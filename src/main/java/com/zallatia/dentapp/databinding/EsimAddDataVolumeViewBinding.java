/*
 * Binds the add-data-volume layout to typed references. inflate builds the tree and hands its root
 * to bind. bind looks up the single required FrameLayout child and stores it with the root. Either
 * both resolve or bind throws, so a returned binding never holds null.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.EsimAddDataVolumeView;

public final class EsimAddDataVolumeViewBinding implements ViewBinding {
  @NonNull
  private final EsimAddDataVolumeView rootView;

  @NonNull
  public final FrameLayout esimAddDataVolumeButtonButton;

  private EsimAddDataVolumeViewBinding(@NonNull EsimAddDataVolumeView rootView,
      @NonNull FrameLayout esimAddDataVolumeButtonButton) {
    this.rootView = rootView;
    this.esimAddDataVolumeButtonButton = esimAddDataVolumeButtonButton;
  }

  @Override
  @NonNull
  public EsimAddDataVolumeView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimAddDataVolumeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsimAddDataVolumeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the new root instead of the parent, so bind
    // receives the layout's own top view.
    View root = inflater.inflate(R.layout.esim_add_data_volume_view, parent, false);
    // A true attachToParent with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimAddDataVolumeViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // id is assigned inside the call so the message below can name this view if it is absent; a
      // view of another type under this id throws ClassCastException instead.
      FrameLayout esimAddDataVolumeButtonButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id = R.id.esim_add_data_volume_button_button);
      if (esimAddDataVolumeButtonButton == null) {
        break missingId;
      }

      return new EsimAddDataVolumeViewBinding((EsimAddDataVolumeView) rootView, esimAddDataVolumeButtonButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
