/*
 * Binds the search_control layout, rooted in a SearchControl, to its address-book button, back
 * button and text field. inflate produces the root, and bind looks up the three children in order.
 * It returns a binding only when all three exist and otherwise throws with the missing ID's name.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.controls.SearchControl;
import com.zallatia.dentuicore.ui.views.DentEditText;

public final class SearchControlBinding implements ViewBinding {
  @NonNull
  private final SearchControl rootView;

  @NonNull
  public final ImageButton addressBookButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final DentEditText editText;

  private SearchControlBinding(@NonNull SearchControl rootView,
      @NonNull ImageButton addressBookButton, @NonNull ImageButton backButton,
      @NonNull DentEditText editText) {
    this.rootView = rootView;
    this.addressBookButton = addressBookButton;
    this.backButton = backButton;
    this.editText = editText;
  }

  @Override
  @NonNull
  public SearchControl getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root manually keeps the returned view the layout root. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.search_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchControlBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out on the first missing child leaves id at that child's ID for the error below.
    missingId: {
      id = R.id.address_book_button;
      ImageButton addressBookButton = ViewBindings.findChildViewById(rootView, id);
      if (addressBookButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.editText;
      DentEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The cast requires the root to be a SearchControl and throws ClassCastException otherwise.
      return new SearchControlBinding((SearchControl) rootView, addressBookButton, backButton,
          editText);
    }
    // getResourceName reports the failed ID by name; an ID unknown to the resources would make it
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
