/*
 * Binds the wallet screen's layout, whose single required child is an included layout exposed as a
 * ContentWalletBinding. inflate builds the tree and passes it to bind. bind finds the include by
 * id, binds it, and only then constructs the wrapper.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

public final class ActivityWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the include's own binding, so wallet content views are reached through include rather
   * than searched for from the root.
   */
  @NonNull
  public final ContentWalletBinding include;

  private ActivityWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentWalletBinding include) {
    this.rootView = rootView;
    this.include = include;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // ContentWalletBinding.bind may throw for views missing inside the include, separately from
      // the check just above.
      ContentWalletBinding binding_include = ContentWalletBinding.bind(include);

      // The view passed to bind must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityWalletBinding((ConstraintLayout) rootView, binding_include);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
