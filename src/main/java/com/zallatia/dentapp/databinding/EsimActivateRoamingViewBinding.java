/*
 * Binds the roaming-activation layout to typed references. inflate builds the view tree and passes
 * its root to bind. bind looks up the one required child and wraps it in its own nested card
 * binding. It returns an object holding the root and that nested binding.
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
import com.zallatia.dentapp.ui.esim.EsimActivateRoamingView;

public final class EsimActivateRoamingViewBinding implements ViewBinding {
  @NonNull
  private final EsimActivateRoamingView rootView;

  @NonNull
  public final EsimSetupContentCardViewBinding esimActivateRoamingContent;

  private EsimActivateRoamingViewBinding(@NonNull EsimActivateRoamingView rootView,
      @NonNull EsimSetupContentCardViewBinding esimActivateRoamingContent) {
    this.rootView = rootView;
    this.esimActivateRoamingContent = esimActivateRoamingContent;
  }

  @Override
  @NonNull
  public EsimActivateRoamingView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimActivateRoamingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsimActivateRoamingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than the parent, which is
    // the view bind needs; the parent only lends layout parameters here.
    View root = inflater.inflate(R.layout.esim_activate_roaming_view, parent, false);
    // Attaching is done by hand after inflation, so a true flag with a null parent makes addView
    // throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimActivateRoamingViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      View esimActivateRoamingContent = ViewBindings.findChildViewById(rootView, id = R.id.esim_activate_roaming_content);
      if (esimActivateRoamingContent == null) {
        break missingId;
      }
      // The child is bound as a whole nested layout, so a view missing inside the card throws from
      // that binding's own bind call.
      EsimSetupContentCardViewBinding binding_esimActivateRoamingContent = EsimSetupContentCardViewBinding.bind(esimActivateRoamingContent);

      // The cast requires the layout root to be an EsimActivateRoamingView; any other root type
      // throws ClassCastException.
      return new EsimActivateRoamingViewBinding((EsimActivateRoamingView) rootView, binding_esimActivateRoamingContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
