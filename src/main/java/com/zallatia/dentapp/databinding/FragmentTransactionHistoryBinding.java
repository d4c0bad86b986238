/*
 * Binds the fragment_transaction_history layout to typed references for its list and two loading
 * indicators. inflate builds the tree and hands it to bind, which finds every required view by ID,
 * casts the root to TransactionHistoryFragmentView, and passes all of them to the private
 * constructor. A missing ID makes bind throw with that ID's resource name, so every field of a
 * returned binding is non-null.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.controls.InfiniteScrollRecyclerView;
import com.zallatia.dentapp.ui.transactionhistory.TransactionHistoryFragmentView;

public final class FragmentTransactionHistoryBinding implements ViewBinding {
  /**
   * Exposed through getRoot so callers get the layout's own root class without casting.
   */
  @NonNull
  private final TransactionHistoryFragmentView rootView;

  @NonNull
  public final ProgressBar transactionHistoryLoadingIndicatorBottom;

  @NonNull
  public final FrameLayout transactionHistoryLoadingIndicatorContainerBottom;

  @NonNull
  public final FrameLayout transactionHistoryLoadingIndicatorContainerTop;

  @NonNull
  public final ProgressBar transactionHistoryLoadingIndicatorTop;

  /**
   * The list view is a project-specific InfiniteScrollRecyclerView; the lookup assigns it directly
   * by type, so a layout that uses another class at this ID fails with a ClassCastException.
   */
  @NonNull
  public final InfiniteScrollRecyclerView transactionHistoryRecView;

  /**
   * Callable only from bind; the parameter order must match the call in bind, since several
   * parameters share a type.
   */
  private FragmentTransactionHistoryBinding(@NonNull TransactionHistoryFragmentView rootView,
      @NonNull ProgressBar transactionHistoryLoadingIndicatorBottom,
      @NonNull FrameLayout transactionHistoryLoadingIndicatorContainerBottom,
      @NonNull FrameLayout transactionHistoryLoadingIndicatorContainerTop,
      @NonNull ProgressBar transactionHistoryLoadingIndicatorTop,
      @NonNull InfiniteScrollRecyclerView transactionHistoryRecView) {
    this.rootView = rootView;
    this.transactionHistoryLoadingIndicatorBottom = transactionHistoryLoadingIndicatorBottom;
    this.transactionHistoryLoadingIndicatorContainerBottom = transactionHistoryLoadingIndicatorContainerBottom;
    this.transactionHistoryLoadingIndicatorContainerTop = transactionHistoryLoadingIndicatorContainerTop;
    this.transactionHistoryLoadingIndicatorTop = transactionHistoryLoadingIndicatorTop;
    this.transactionHistoryRecView = transactionHistoryRecView;
  }

  @Override
  @NonNull
  public TransactionHistoryFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since it is dereferenced to add the root.
   */
  @NonNull
  public static FragmentTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that root is the layout's own root rather than parent;
    // attaching, if requested, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_transaction_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a TransactionHistoryFragmentView containing all five IDs; otherwise this
   * throws rather than returning a partial binding.
   */
  @NonNull
  public static FragmentTransactionHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so if both bottom views are missing, the error names the
      // indicator, not its container.
      id = R.id.transaction_history_loading_indicator_bottom;
      ProgressBar transactionHistoryLoadingIndicatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryLoadingIndicatorBottom == null) {
        break missingId;
      }

      id = R.id.transaction_history_loading_indicator_container_bottom;
      FrameLayout transactionHistoryLoadingIndicatorContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryLoadingIndicatorContainerBottom == null) {
        break missingId;
      }

      id = R.id.transaction_history_loading_indicator_container_top;
      FrameLayout transactionHistoryLoadingIndicatorContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryLoadingIndicatorContainerTop == null) {
        break missingId;
      }

      id = R.id.transaction_history_loading_indicator_top;
      ProgressBar transactionHistoryLoadingIndicatorTop = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryLoadingIndicatorTop == null) {
        break missingId;
      }

      id = R.id.transaction_history_rec_view;
      InfiniteScrollRecyclerView transactionHistoryRecView = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryRecView == null) {
        break missingId;
      }

      // Only a successful pass reaches here; the root cast throws ClassCastException if rootView
      // is of another type.
      return new FragmentTransactionHistoryBinding((TransactionHistoryFragmentView) rootView,
          transactionHistoryLoadingIndicatorBottom, transactionHistoryLoadingIndicatorContainerBottom,
          transactionHistoryLoadingIndicatorContainerTop, transactionHistoryLoadingIndicatorTop,
          transactionHistoryRecView);
    }
    // Reached only after a break, with id still holding the ID that was not found; its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
