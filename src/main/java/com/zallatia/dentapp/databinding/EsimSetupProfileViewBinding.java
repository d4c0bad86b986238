/*
 * Wraps the inflated esim_setup_profile_view layout, whose root must be an EsimSetupProfileView,
 * and exposes its single required child as a nested EsimSetupContentCardViewBinding. Both inflate
 * overloads end in bind, and bind can also be called on a root that already exists. bind finds the
 * child, binds it, and throws a NullPointerException naming the id if the child is absent.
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
import com.zallatia.dentapp.ui.esim.EsimSetupProfileView;

public final class EsimSetupProfileViewBinding implements ViewBinding {
  @NonNull
  private final EsimSetupProfileView rootView;

  @NonNull
  public final EsimSetupContentCardViewBinding esimSetupProfileContent;

  private EsimSetupProfileViewBinding(@NonNull EsimSetupProfileView rootView,
      @NonNull EsimSetupContentCardViewBinding esimSetupProfileContent) {
    this.rootView = rootView;
    this.esimSetupProfileContent = esimSetupProfileContent;
  }

  @Override
  @NonNull
  public EsimSetupProfileView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimSetupProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EsimSetupProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; attaching is done
    // below, and only on request.
    View root = inflater.inflate(R.layout.esim_setup_profile_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimSetupProfileViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.esim_setup_profile_content;
      View esimSetupProfileContent = ViewBindings.findChildViewById(rootView, id);
      if (esimSetupProfileContent == null) {
        break missingId;
      }
      // The card's own bind runs here and can throw for views missing inside the card subtree.
      EsimSetupContentCardViewBinding binding_esimSetupProfileContent = EsimSetupContentCardViewBinding.bind(esimSetupProfileContent);

      // The cast assumes the layout root is an EsimSetupProfileView; any other root type raises
      // ClassCastException.
      return new EsimSetupProfileViewBinding((EsimSetupProfileView) rootView, binding_esimSetupProfileContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
