/*
 * Binds fragment_design_system_header_items, whose ScrollView root contains three header
 * containers. bind finds each container by ID and wraps it in its own ViewHeaderDentBinding
 * through ViewHeaderDentBinding.bind. Callers therefore reach the inner views through the nested
 * binding fields rather than directly. inflate builds the tree and delegates to bind, and the
 * private constructor leaves bind and inflate as the only ways to get an instance.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class FragmentDesignSystemHeaderItemsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each of the three public header fields is a nested binding of the same type, one per header
   * container, told apart only by the ID used to find it in bind.
   */
  @NonNull
  public final ViewHeaderDentBinding headerWithBigContent;

  @NonNull
  public final ViewHeaderDentBinding headerWithDefaultParams;

  @NonNull
  public final ViewHeaderDentBinding headerWithTransparentContainer;

  private FragmentDesignSystemHeaderItemsBinding(@NonNull ScrollView rootView,
      @NonNull ViewHeaderDentBinding headerWithBigContent,
      @NonNull ViewHeaderDentBinding headerWithDefaultParams,
      @NonNull ViewHeaderDentBinding headerWithTransparentContainer) {
    this.rootView = rootView;
    this.headerWithBigContent = headerWithBigContent;
    this.headerWithDefaultParams = headerWithDefaultParams;
    this.headerWithTransparentContainer = headerWithTransparentContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesignSystemHeaderItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesignSystemHeaderItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_design_system_header_items, parent, false);
    // Layout params come from parent, but attaching is done by hand so bind gets the inflated
    // ScrollView rather than the parent; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesignSystemHeaderItemsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.header_with_big_content;
      View headerWithBigContent = ViewBindings.findChildViewById(rootView, id);
      if (headerWithBigContent == null) {
        break missingId;
      }
      // Binding right after the null check means the nested bind only ever receives a found view,
      // and it runs before the next header ID is looked up.
      ViewHeaderDentBinding binding_headerWithBigContent = ViewHeaderDentBinding.bind(headerWithBigContent);

      id = R.id.header_with_default_params;
      View headerWithDefaultParams = ViewBindings.findChildViewById(rootView, id);
      if (headerWithDefaultParams == null) {
        break missingId;
      }
      ViewHeaderDentBinding binding_headerWithDefaultParams = ViewHeaderDentBinding.bind(headerWithDefaultParams);

      id = R.id.header_with_transparent_container;
      View headerWithTransparentContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerWithTransparentContainer == null) {
        break missingId;
      }
      ViewHeaderDentBinding binding_headerWithTransparentContainer = ViewHeaderDentBinding.bind(headerWithTransparentContainer);

      // The root cast requires the layout's top element to be a ScrollView; otherwise
      // ClassCastException is thrown after all three nested bindings were already built.
      return new FragmentDesignSystemHeaderItemsBinding((ScrollView) rootView, binding_headerWithBigContent,
          binding_headerWithDefaultParams, binding_headerWithTransparentContainer);
    }
    // Reached only through a break, with id holding the first header ID that was not found. For
    // example, if header_with_default_params is absent, the message names it even when the
    // transparent container is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
