/*
 * Holds the single RecyclerView of the numeric key grid after the layout is inflated into a
 * caller-supplied parent, which then serves as the root. inflate attaches and binds in one step.
 * bind throws a NullPointerException naming num_keys_recycler_view when that child is absent.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class ViewNumKeysGridBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView numKeysRecyclerView;

  private ViewNumKeysGridBinding(@NonNull View rootView,
      @NonNull RecyclerView numKeysRecyclerView) {
    this.rootView = rootView;
    this.numKeysRecyclerView = numKeysRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumKeysGridBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent when parent is non-null, so the children land in
    // parent, and bind then runs on parent itself.
    inflater.inflate(R.layout.view_num_keys_grid, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNumKeysGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.num_keys_recycler_view;
      RecyclerView numKeysRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (numKeysRecyclerView == null) {
        break missingId;
      }

      return new ViewNumKeysGridBinding(rootView, numKeysRecyclerView);
    }
    // There is only one lookup, so reaching this point always means the recycler view id was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
