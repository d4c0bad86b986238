/*
 * Binds the layout fragment_design_system_components_base to typed fields. inflate creates the
 * view tree and passes it to bind. bind finds a TabLayout and a ViewPager2 by ID below the root,
 * then casts the root to DesignSystemComponentsBaseFragmentView. The object holds no other state:
 * callers read the two public fields and getRoot. The constructor is private, so an instance can
 * only come from inflate or bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.gardatia.DesignSystemComponentsBaseFragmentView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDesignSystemComponentsBaseBinding implements ViewBinding {
  @NonNull
  private final DesignSystemComponentsBaseFragmentView rootView;

  @NonNull
  public final TabLayout implementationSelectionTabLayout;

  @NonNull
  public final ViewPager2 implementationSelectionViewPager2;

  private FragmentDesignSystemComponentsBaseBinding(
      @NonNull DesignSystemComponentsBaseFragmentView rootView,
      @NonNull TabLayout implementationSelectionTabLayout,
      @NonNull ViewPager2 implementationSelectionViewPager2) {
    this.rootView = rootView;
    this.implementationSelectionTabLayout = implementationSelectionTabLayout;
    this.implementationSelectionViewPager2 = implementationSelectionViewPager2;
  }

  @Override
  @NonNull
  public DesignSystemComponentsBaseFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesignSystemComponentsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesignSystemComponentsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is left
    // false and done by hand below. That way bind receives the inflated view, not the parent that
    // LayoutInflater returns when attachToRoot is true. A true attachToParent with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_design_system_components_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesignSystemComponentsBaseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The labeled block lets any failed lookup jump to the shared error path with id still holding
    // the ID that was being sought.
    missingId: {
      id = R.id.implementation_selection_tab_layout;
      TabLayout implementationSelectionTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (implementationSelectionTabLayout == null) {
        break missingId;
      }

      id = R.id.implementation_selection_view_pager2;
      ViewPager2 implementationSelectionViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (implementationSelectionViewPager2 == null) {
        break missingId;
      }

      // Only reached after both children were found; the cast throws ClassCastException if the
      // layout's top element is not a DesignSystemComponentsBaseFragmentView.
      return new FragmentDesignSystemComponentsBaseBinding((DesignSystemComponentsBaseFragmentView) rootView,
          implementationSelectionTabLayout, implementationSelectionViewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
