/*
 * Binds fragment_extended_error: an ExtendedErrorFragmentView root with an illustration image,
 * title and message texts, and an actions area. The actions area is wrapped in a nested
 * ButtonSheetViewBinding. bind looks up the four children by ID, stops at the first absent one,
 * and builds the nested binding as soon as its container is found. inflate creates the tree and
 * passes it to bind.
 */
package com.zallatia.dentuicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.R;
import com.zallatia.dentuicore.ui.extendederror.ExtendedErrorFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentExtendedErrorBinding implements ViewBinding {
  @NonNull
  private final ExtendedErrorFragmentView rootView;

  /**
   * Nested binding for the actions container; the sheet's own views are reached through it rather
   * than through fields of this class.
   */
  @NonNull
  public final ButtonSheetViewBinding extendedErrorActionsSheetView;

  @NonNull
  public final ImageView extendedErrorIllustrationImageView;

  @NonNull
  public final DentTextView extendedErrorMessageTextView;

  @NonNull
  public final DentTextView extendedErrorTitleTextView;

  private FragmentExtendedErrorBinding(@NonNull ExtendedErrorFragmentView rootView,
      @NonNull ButtonSheetViewBinding extendedErrorActionsSheetView,
      @NonNull ImageView extendedErrorIllustrationImageView,
      @NonNull DentTextView extendedErrorMessageTextView,
      @NonNull DentTextView extendedErrorTitleTextView) {
    this.rootView = rootView;
    this.extendedErrorActionsSheetView = extendedErrorActionsSheetView;
    this.extendedErrorIllustrationImageView = extendedErrorIllustrationImageView;
    this.extendedErrorMessageTextView = extendedErrorMessageTextView;
    this.extendedErrorTitleTextView = extendedErrorTitleTextView;
  }

  @Override
  @NonNull
  public ExtendedErrorFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtendedErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtendedErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after inflating with attachToRoot false keeps the inflated view, not the
    // parent, as the value passed to bind; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_extended_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtendedErrorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.extended_error_actions_sheet_view;
      View extendedErrorActionsSheetView = ViewBindings.findChildViewById(rootView, id);
      if (extendedErrorActionsSheetView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining three lookups, so it is built even if a later ID
      // turns out to be missing and the method then throws.
      ButtonSheetViewBinding binding_extendedErrorActionsSheetView = ButtonSheetViewBinding.bind(extendedErrorActionsSheetView);

      id = R.id.extended_error_illustration_image_view;
      ImageView extendedErrorIllustrationImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendedErrorIllustrationImageView == null) {
        break missingId;
      }

      id = R.id.extended_error_message_text_view;
      DentTextView extendedErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (extendedErrorMessageTextView == null) {
        break missingId;
      }

      id = R.id.extended_error_title_text_view;
      DentTextView extendedErrorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (extendedErrorTitleTextView == null) {
        break missingId;
      }

      // Only reached after all four children were found; the root cast throws ClassCastException
      // if the layout's top element is another type.
      return new FragmentExtendedErrorBinding((ExtendedErrorFragmentView) rootView, binding_extendedErrorActionsSheetView,
          extendedErrorIllustrationImageView, extendedErrorMessageTextView,
          extendedErrorTitleTextView);
    }
    // id names the first failed lookup, since lookups after it never run. For example, it is
    // extended_error_message_text_view when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
