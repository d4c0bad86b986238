/*
 * Wraps the button_sheet_view layout, whose root is a ButtonSheetView and whose one required child
 * is a RecyclerView. inflate creates the tree and passes it to bind. bind finds the RecyclerView
 * by id and either returns the pair or throws an exception naming the missing id.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.controls.ButtonSheetView;

public final class ButtonSheetViewBinding implements ViewBinding {
  @NonNull
  private final ButtonSheetView rootView;

  /**
   * The only reference kept to the list; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView buttonSheetViewButtonsRecyclerView;

  private ButtonSheetViewBinding(@NonNull ButtonSheetView rootView,
      @NonNull RecyclerView buttonSheetViewButtonsRecyclerView) {
    this.rootView = rootView;
    this.buttonSheetViewButtonsRecyclerView = buttonSheetViewButtonsRecyclerView;
  }

  @Override
  @NonNull
  public ButtonSheetView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSheetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSheetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout_ attributes be resolved
    // against parent without adding the root yet.
    View root = inflater.inflate(R.layout.button_sheet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSheetViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the resource name can be reported.
    int id;
    missingId: {
      id = R.id.button_sheet_view_buttons_recycler_view;
      RecyclerView buttonSheetViewButtonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (buttonSheetViewButtonsRecyclerView == null) {
        break missingId;
      }

      // The root must be a ButtonSheetView, or the cast throws ClassCastException.
      return new ButtonSheetViewBinding((ButtonSheetView) rootView,
          buttonSheetViewButtonsRecyclerView);
    }
    // id can only hold button_sheet_view_buttons_recycler_view here, since that is the single
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
