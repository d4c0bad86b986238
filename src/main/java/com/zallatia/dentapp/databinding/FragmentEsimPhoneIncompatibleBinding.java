/*
 * Binds the phone-incompatible layout, whose one required child is an included completion view
 * held as a nested ViewCompletionBinding. The inflate calls produce the layout root and pass it to
 * bind. bind finds the included view, binds it, and pairs it with the root cast to
 * EsimPhoneIncompatibleFragmentView. A missing child ends in a NullPointerException that names its
 * id.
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
import com.zallatia.dentapp.ui.esim.EsimPhoneIncompatibleFragmentView;
import com.zallatia.dentuicore.databinding.ViewCompletionBinding;

public final class FragmentEsimPhoneIncompatibleBinding implements ViewBinding {
  @NonNull
  private final EsimPhoneIncompatibleFragmentView rootView;

  @NonNull
  public final ViewCompletionBinding esimPhoneIncompatibleContent;

  private FragmentEsimPhoneIncompatibleBinding(
      @NonNull EsimPhoneIncompatibleFragmentView rootView,
      @NonNull ViewCompletionBinding esimPhoneIncompatibleContent) {
    this.rootView = rootView;
    this.esimPhoneIncompatibleContent = esimPhoneIncompatibleContent;
  }

  @Override
  @NonNull
  public EsimPhoneIncompatibleFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsimPhoneIncompatibleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller is left to place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsimPhoneIncompatibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_esim_phone_incompatible, parent, false);
    if (attachToParent) {
      // The root is added here rather than by the inflater, so the value given to bind is the
      // layout root in both cases; a null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsimPhoneIncompatibleBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in 'id'.
    int id;
    missingId: {
      id = R.id.esim_phone_incompatible_content;
      // The search covers the views below rootView, and null here means the layout has no view
      // with this id.
      View esimPhoneIncompatibleContent = ViewBindings.findChildViewById(rootView, id);
      if (esimPhoneIncompatibleContent == null) {
        break missingId;
      }
      // Callers use this nested binding to reach the completion view's own children.
      ViewCompletionBinding binding_esimPhoneIncompatibleContent = ViewCompletionBinding.bind(esimPhoneIncompatibleContent);

      return new FragmentEsimPhoneIncompatibleBinding((EsimPhoneIncompatibleFragmentView) rootView,
          binding_esimPhoneIncompatibleContent);
    }
    // Only the break above leads here, so id still holds the id of the included view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
