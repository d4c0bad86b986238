/*
 * Wraps the num_keys_grid layout: a ConstraintLayout root whose one required child is a
 * NumKeysGridView. inflate creates the tree and passes it to bind, which finds the keypad or
 * throws, naming its id.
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

import com.zallatia.dentuicore.ui.views.voip.numpad.NumKeysGridView;

public final class NumKeysGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumKeysGridView keypad;

  private NumKeysGridBinding(@NonNull ConstraintLayout rootView, @NonNull NumKeysGridView keypad) {
    this.rootView = rootView;
    this.keypad = keypad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumKeysGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumKeysGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without adding the view. Adding happens next,
    // only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.num_keys_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumKeysGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This names the keypad child view, not the layout of the same name in R.layout.
      id = R.id.num_keys_grid;
      NumKeysGridView keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new NumKeysGridBinding((ConstraintLayout) rootView, keypad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
