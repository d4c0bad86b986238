/*
 * Gives typed access to the single text view of the afterburner benefits list layout. inflate adds
 * the layout's views into the given parent and binds that parent as root. bind throws
 * NullPointerException naming the ID if the text view is absent.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

import java.util.Objects;

public final class ViewAfterburnerBenefitsListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DentTextView afterburnerBenefitsListText;

  private ViewAfterburnerBenefitsListBinding(@NonNull View rootView,
      @NonNull DentTextView afterburnerBenefitsListText) {
    this.rootView = rootView;
    this.afterburnerBenefitsListText = afterburnerBenefitsListText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAfterburnerBenefitsListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent. The returned view is ignored because bind works on
    // parent.
    inflater.inflate(R.layout.view_afterburner_benefits_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAfterburnerBenefitsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.afterburner_benefits_list_text;
      DentTextView afterburnerBenefitsListText = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerBenefitsListText == null) {
        break missingId;
      }

      return new ViewAfterburnerBenefitsListBinding(rootView, afterburnerBenefitsListText);
    }
    // Reachable only through the break, so id here always equals
    // R.id.afterburner_benefits_list_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
