/*
 * Binds the esim_profile_installed_view layout, whose root must be an EsimProfileInstalledView, to
 * its two required children: an icon and a text view. inflate builds the tree and calls bind,
 * which looks up each child by id and throws a NullPointerException naming the first one missing.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstalledView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class EsimProfileInstalledViewBinding implements ViewBinding {
  @NonNull
  private final EsimProfileInstalledView rootView;

  @NonNull
  public final ImageView esimProfileInstalledIcon;

  @NonNull
  public final DentTextView esimProfileInstalledText;

  private EsimProfileInstalledViewBinding(@NonNull EsimProfileInstalledView rootView,
      @NonNull ImageView esimProfileInstalledIcon, @NonNull DentTextView esimProfileInstalledText) {
    this.rootView = rootView;
    this.esimProfileInstalledIcon = esimProfileInstalledIcon;
    this.esimProfileInstalledText = esimProfileInstalledText;
  }

  @Override
  @NonNull
  public EsimProfileInstalledView getRoot() {
    return rootView;
  }

  @NonNull
  public static EsimProfileInstalledViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The inflater itself is never asked to attach, so
   * it returns the new root for bind to cast.
   */
  @NonNull
  public static EsimProfileInstalledViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.esim_profile_installed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EsimProfileInstalledViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept in `id` for the error below.
    int id;
    // The icon is checked before the text, so when both are absent the error names
    // esim_profile_installed_icon.
    missingId: {
      id = R.id.esim_profile_installed_icon;
      ImageView esimProfileInstalledIcon = ViewBindings.findChildViewById(rootView, id);
      if (esimProfileInstalledIcon == null) {
        break missingId;
      }

      id = R.id.esim_profile_installed_text;
      DentTextView esimProfileInstalledText = ViewBindings.findChildViewById(rootView, id);
      if (esimProfileInstalledText == null) {
        break missingId;
      }

      // Throws a ClassCastException if the layout root is not an EsimProfileInstalledView.
      return new EsimProfileInstalledViewBinding((EsimProfileInstalledView) rootView,
          esimProfileInstalledIcon, esimProfileInstalledText);
    }
    // getResourceName gives the missing id in its full package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
