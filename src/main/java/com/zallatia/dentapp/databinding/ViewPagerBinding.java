/*
 * Binds the view_pager layout, which holds a PageControl and a RecyclerView. inflate puts the
 * layout's views straight into the caller's parent, then bind looks both views up under that
 * parent, which becomes the root. bind can also be called alone on a view that already holds them.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.PageControl;

import java.util.Objects;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PageControl viewPagerPageControl;

  @NonNull
  public final RecyclerView viewPagerRecView;

  private ViewPagerBinding(@NonNull View rootView, @NonNull PageControl viewPagerPageControl,
      @NonNull RecyclerView viewPagerRecView) {
    this.rootView = rootView;
    this.viewPagerPageControl = viewPagerPageControl;
    this.viewPagerRecView = viewPagerRecView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path with id still set to
    // the ID that failed. For example, if the page control is found but view_pager_rec_view is
    // not, the exception names view_pager_rec_view.
    missingId: {
      id = R.id.view_pager_page_control;
      PageControl viewPagerPageControl = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPageControl == null) {
        break missingId;
      }

      id = R.id.view_pager_rec_view;
      RecyclerView viewPagerRecView = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerRecView == null) {
        break missingId;
      }

      return new ViewPagerBinding((View) rootView, viewPagerPageControl, viewPagerRecView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_pager, parent);
    return bind(parent);
  }
}
