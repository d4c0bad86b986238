/*
 * Binds a view tree whose root is a DesignSystemComponentsBaseFragmentView to its TabLayout and
 * ViewPager2 children. No inflate method is offered, so callers pass an already inflated root to
 * bind. bind finds tab_layout, then view_pager, and throws naming the first one missing.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.gardatia.DesignSystemComponentsBaseFragmentView;
import com.google.android.material.tabs.TabLayout;

public final class GardatiaTabsBinding implements ViewBinding {
  @NonNull
  private final DesignSystemComponentsBaseFragmentView rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private GardatiaTabsBinding(@NonNull DesignSystemComponentsBaseFragmentView rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public DesignSystemComponentsBaseFragmentView getRoot() {
    // Returns the root with its specific type, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static GardatiaTabsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout;
      tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager;
      viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is any other view type. It runs only after
      // both children were found.
      return new GardatiaTabsBinding((DesignSystemComponentsBaseFragmentView) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
