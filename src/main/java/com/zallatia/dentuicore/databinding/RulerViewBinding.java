/*
 * Binds the ruler layout, whose root is a ConstraintLayout holding one RecyclerView. The inflate
 * overloads build the tree and pass its root to bind. bind looks up the RecyclerView by id and
 * stores it with the root; if it is missing, bind throws NullPointerException naming the full
 * resource id.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;

public final class RulerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rulerViewRecyclerView;

  private RulerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rulerViewRecyclerView) {
    this.rootView = rootView;
    this.rulerViewRecyclerView = rulerViewRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ruler_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerViewBinding bind(@NonNull View rootView) {
    int id = R.id.ruler_view_recycler_view;
    RecyclerView rulerViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (rulerViewRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
    return new RulerViewBinding((ConstraintLayout) rootView, rulerViewRecyclerView);
  }
}
