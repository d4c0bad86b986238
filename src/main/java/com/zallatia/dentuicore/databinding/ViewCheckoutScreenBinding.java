/*
 * Binds the checkout screen layout, exposing a content container, a loading container, a progress
 * bar and a recycler view. inflate puts the layout's views into a required parent and binds the
 * parent, so the parent is what getRoot returns. bind finds each of the four children by id in a
 * fixed order. It throws a NullPointerException naming the first absent one, so a returned binding
 * has no null field.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

import java.util.Objects;

public final class ViewCheckoutScreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * contentView and loadingView are separate containers; the binding only exposes them and does
   * not switch between them.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewCheckoutScreenBinding(@NonNull View rootView,
      @NonNull ConstraintLayout contentView, @NonNull ConstraintLayout loadingView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_checkout_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutScreenBinding bind(@NonNull View rootView) {
    // On a missing child view, id names it for the exception below.
    int id;
    missingId: {
      // The order content, loading, progress, recycler decides which id is named when more than
      // one is missing.
      id = R.id.content_view;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewCheckoutScreenBinding(rootView, contentView, loadingView, progressBar,
          recyclerView);
    }
    // id holds the id of the failed lookup, since each break comes right after its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
