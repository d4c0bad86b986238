/*
 * Binds fragment_design_system_labels_xml, which exposes no child views. bind only checks for null
 * and casts the root to ScrollView, and inflate builds the tree and hands it to bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zallatia.dentuicore.R;

public final class FragmentDesignSystemLabelsXmlBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentDesignSystemLabelsXmlBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesignSystemLabelsXmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesignSystemLabelsXmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation so the binding wraps the inflated ScrollView
    // rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_design_system_labels_xml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesignSystemLabelsXmlBinding bind(@NonNull View rootView) {
    // A null root fails with a NullPointerException whose message is just "rootView"; a root of
    // another type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDesignSystemLabelsXmlBinding((ScrollView) rootView);
  }
}
