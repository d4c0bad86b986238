/*
 * Binds the views of the fragment_afterburner_success layout to typed fields so callers skip
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind. bind finds
 * four required children by id, wraps the done button in its own nested binding, and throws if any
 * child is absent. Every field is final and set once in the private constructor, so a binding
 * always refers to the tree it was built from.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.afterburner.AfterburnerSuccessFragmentView;
import com.zallatia.dentuicore.databinding.ButtonRoundedRedBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentAfterburnerSuccessBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as the custom fragment view; bind casts whatever view it is
   * given to this type, so a root of another class ends in a ClassCastException.
   */
  @NonNull
  private final AfterburnerSuccessFragmentView rootView;

  @NonNull
  public final DentTextView afterburnerSuccessDescriptionText;

  /**
   * Holds the nested binding built from the view found at the done-button id, not that view
   * itself.
   */
  @NonNull
  public final ButtonRoundedRedBinding afterburnerSuccessDoneButton;

  @NonNull
  public final ImageView afterburnerSuccessImage;

  @NonNull
  public final DentTextView afterburnerSuccessTitleText;

  private FragmentAfterburnerSuccessBinding(@NonNull AfterburnerSuccessFragmentView rootView,
      @NonNull DentTextView afterburnerSuccessDescriptionText,
      @NonNull ButtonRoundedRedBinding afterburnerSuccessDoneButton,
      @NonNull ImageView afterburnerSuccessImage, @NonNull DentTextView afterburnerSuccessTitleText
      ) {
    this.rootView = rootView;
    this.afterburnerSuccessDescriptionText = afterburnerSuccessDescriptionText;
    this.afterburnerSuccessDoneButton = afterburnerSuccessDoneButton;
    this.afterburnerSuccessImage = afterburnerSuccessImage;
    this.afterburnerSuccessTitleText = afterburnerSuccessTitleText;
  }

  @Override
  @NonNull
  public AfterburnerSuccessFragmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfterburnerSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false, so the parent only supplies layout params; attaching is done
   * by hand, and attachToParent true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentAfterburnerSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_afterburner_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterburnerSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.afterburner_success_description_text;
      DentTextView afterburnerSuccessDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerSuccessDescriptionText == null) {
        break missingId;
      }

      id = R.id.afterburner_success_done_button;
      // Kept as a plain View because only its nested binding is stored; wrapping comes after the
      // null check, so ButtonRoundedRedBinding.bind is never handed null.
      View afterburnerSuccessDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerSuccessDoneButton == null) {
        break missingId;
      }
      ButtonRoundedRedBinding binding_afterburnerSuccessDoneButton = ButtonRoundedRedBinding.bind(afterburnerSuccessDoneButton);

      id = R.id.afterburner_success_image;
      ImageView afterburnerSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerSuccessImage == null) {
        break missingId;
      }

      id = R.id.afterburner_success_title_text;
      DentTextView afterburnerSuccessTitleText = ViewBindings.findChildViewById(rootView, id);
      if (afterburnerSuccessTitleText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, so the root cast happens after the children
      // are known to exist.
      return new FragmentAfterburnerSuccessBinding((AfterburnerSuccessFragmentView) rootView,
          afterburnerSuccessDescriptionText, binding_afterburnerSuccessDoneButton,
          afterburnerSuccessImage, afterburnerSuccessTitleText);
    }
    // id still holds the last value assigned before the break: if the done button is absent, it is
    // R.id.afterburner_success_done_button and the message ends with that resource's full name, of
    // the form package:id/afterburner_success_done_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
