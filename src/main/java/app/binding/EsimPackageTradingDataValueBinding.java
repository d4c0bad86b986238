/*
 * Binds the eSIM package trading data value layout: a ConstraintLayout root holding a hint text
 * view and a two-values text view. inflate builds the layout without attaching it, adds it to
 * parent when asked, and binds the new root. The root is exposed both as the private rootView and
 * as the public esimPackageTradingDataValueLabel, and the two are the same object.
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
import com.zallatia.dentapp.controls.DentTwoValuesTextView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class EsimPackageTradingDataValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentTextView esimPackageTradingDataHintTextView;

  @NonNull
  public final ConstraintLayout esimPackageTradingDataValueLabel;

  @NonNull
  public final DentTwoValuesTextView esimPackageTradingDataValueTextView;

  private EsimPackageTradingDataValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentTextView esimPackageTradingDataHintTextView,
      @NonNull ConstraintLayout esimPackageTradingDataValueLabel,
      @NonNull DentTwoValuesTextView esimPackageTradingDataValueTextView) {
    this.rootView = rootView;
    this.esimPackageTradingDataHintTextView = esimPackageTradingDataHintTextView;
    this.esimPackageTradingDataValueLabel = esimPackageTradingDataValueLabel;
    this.esimPackageTradingDataValueTextView = esimPackageTradingDataValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Finds the hint text, casts the root, then finds the value text. If the hint is missing, the
   * error is thrown before the cast. A root that is not a ConstraintLayout fails with
   * ClassCastException only after the hint lookup has succeeded.
   */
  @NonNull
  public static EsimPackageTradingDataValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.esim_package_trading_data_hint_text_view;
      DentTextView esimPackageTradingDataHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingDataHintTextView == null) {
        break missingId;
      }

      // The root doubles as esimPackageTradingDataValueLabel instead of being found by ID.
      ConstraintLayout esimPackageTradingDataValueLabel = (ConstraintLayout) rootView;

      id = R.id.esim_package_trading_data_value_text_view;
      DentTwoValuesTextView esimPackageTradingDataValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingDataValueTextView == null) {
        break missingId;
      }

      return new EsimPackageTradingDataValueBinding((ConstraintLayout) rootView,
          esimPackageTradingDataHintTextView, esimPackageTradingDataValueLabel,
          esimPackageTradingDataValueTextView);
    }
    // id is the ID of whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent supplies layout parameters but receives the view only when attachToParent is true. In
   * that case parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static EsimPackageTradingDataValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_esim_package_trading_data_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
