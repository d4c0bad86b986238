/*
 * Binds the checkout_screen layout, whose root must be a ConstraintLayout, to its checkout screen
 * view and to a nested ToolbarBinding. inflate builds the tree, optionally adds it to a parent,
 * and passes the new root to bind. bind finds screen_view, then toolbar, and wraps the toolbar
 * view by calling ToolbarBinding.bind on it.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.checkout.views.CheckoutScreenView;

public final class CheckoutScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckoutScreenView screen;

  /**
   * Holds the binding built from the view under R.id.toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding summary;

  private CheckoutScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckoutScreenView screen, @NonNull ToolbarBinding summary) {
    this.rootView = rootView;
    this.screen = screen;
    this.summary = summary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. When attachToParent is true,
    // addView does the attaching, and parent must not be null.
    View root = inflater.inflate(R.layout.checkout_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.screen_view;
      CheckoutScreenView screen;
      screen = ViewBindings.findChildViewById(rootView, id);
      if (screen == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View csSummary;
      csSummary = ViewBindings.findChildViewById(rootView, id);
      if (csSummary == null) {
        break missingId;
      }

      ToolbarBinding summary;
      // Called only after the toolbar lookup succeeded, so ToolbarBinding.bind never receives null
      // from here.
      summary = ToolbarBinding.bind(csSummary);

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new CheckoutScreenBinding((ConstraintLayout) rootView, screen, summary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
