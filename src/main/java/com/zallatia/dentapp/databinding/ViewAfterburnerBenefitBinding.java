/*
 * Gives typed access to the checkmark image and text view of the afterburner benefit layout.
 * inflate attaches the layout into the given parent and binds that parent, which becomes the root.
 * bind looks up both views in order and throws NullPointerException naming the first ID not found.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

import java.util.Objects;

public final class ViewAfterburnerBenefitBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView afterburnerBenefitCheckmark;

  @NonNull
  public final DentTextView afterburnerBenefitText;

  private ViewAfterburnerBenefitBinding(@NonNull View rootView,
      @NonNull ImageView afterburnerBenefitCheckmark,
      @NonNull DentTextView afterburnerBenefitText) {
    this.rootView = rootView;
    this.afterburnerBenefitCheckmark = afterburnerBenefitCheckmark;
    this.afterburnerBenefitText = afterburnerBenefitText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAfterburnerBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added straight into it; a null parent
    // fails here, before inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_afterburner_benefit, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAfterburnerBenefitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.afterburner_benefit_checkmark;
      ImageView afterburnerBenefitCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerBenefitCheckmark == null) {
        break missingId;
      }

      // Reached only when the checkmark was found. If this text view is missing, id already names
      // it for the exception below.
      id = R.id.afterburner_benefit_text;
      DentTextView afterburnerBenefitText = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerBenefitText == null) {
        break missingId;
      }

      return new ViewAfterburnerBenefitBinding(rootView, afterburnerBenefitCheckmark,
          afterburnerBenefitText);
    }
    // id holds the ID of the lookup that broke out, and it is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
