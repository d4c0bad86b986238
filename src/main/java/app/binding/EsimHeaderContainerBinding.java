/*
 * Binds the eSIM header container layout, whose ConstraintLayout root holds a
 * change-network-location view and a data value view. inflate builds the layout without attaching
 * it, adds it to a parent only on request, and passes the new root to bind. bind returns a binding
 * only when both children are found; otherwise it throws, naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.EsimHeaderChangeNetworkLocationView;
import com.zallatia.dentapp.ui.esim.EsimPackageTradingDataValueView;

public final class EsimHeaderContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EsimHeaderChangeNetworkLocationView esimHeaderViewContainerChangeNetworkLocationView;

  @NonNull
  public final EsimPackageTradingDataValueView esimHeaderViewContainerDataValueView;

  private EsimHeaderContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EsimHeaderChangeNetworkLocationView esimHeaderViewContainerChangeNetworkLocationView,
      @NonNull EsimPackageTradingDataValueView esimHeaderViewContainerDataValueView) {
    this.rootView = rootView;
    this.esimHeaderViewContainerChangeNetworkLocationView = esimHeaderViewContainerChangeNetworkLocationView;
    this.esimHeaderViewContainerDataValueView = esimHeaderViewContainerDataValueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the network-location view first and the data value view second, so if both are
   * missing, the message names the network-location ID. The root is cast to ConstraintLayout only
   * after both lookups, so a root of the wrong type surfaces as ClassCastException.
   */
  @NonNull
  public static EsimHeaderContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.esim_header_view_container_change_network_location_view;
      EsimHeaderChangeNetworkLocationView esimHeaderViewContainerChangeNetworkLocationView = ViewBindings.findChildViewById(rootView, id);
      if (esimHeaderViewContainerChangeNetworkLocationView == null) {
        break missingId;
      }

      id = R.id.esim_header_view_container_data_value_view;
      EsimPackageTradingDataValueView esimHeaderViewContainerDataValueView = ViewBindings.findChildViewById(rootView, id);
      if (esimHeaderViewContainerDataValueView == null) {
        break missingId;
      }

      return new EsimHeaderContainerBinding((ConstraintLayout) rootView,
          esimHeaderViewContainerChangeNetworkLocationView, esimHeaderViewContainerDataValueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it. With false,
   * parent only supplies layout parameters and may be null.
   */
  @NonNull
  public static EsimHeaderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_esim_header_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root, so getRoot returns that view rather than parent.
    return bind(root);
  }
}
