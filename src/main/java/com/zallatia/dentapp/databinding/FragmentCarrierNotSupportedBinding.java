/*
 * Binds the eight required views of the fragment_carrier_not_supported layout to typed fields.
 * Unlike bindings whose root is a custom view, this one keeps its root as a plain
 * ConstraintLayout. Each inflate overload builds the tree and passes it to bind, which looks up
 * each child by id in a fixed order. bind builds the binding only when all eight are found;
 * otherwise it throws naming the first missing id. No nested bindings are involved; the close
 * button is held directly as a DentButton.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentCarrierNotSupportedBinding implements ViewBinding {
  /**
   * bind casts the incoming view to ConstraintLayout, so a root of any other type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DentButton buttonClose;

  @NonNull
  public final CardView cardAllCarriers;

  @NonNull
  public final Guideline guideline;

  /**
   * Field names match their ids exactly, including imageView7 and textView2, so renaming a field
   * means renaming the id in the layout too.
   */
  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final DentTextView textView2;

  @NonNull
  public final DentTextView textViewAllCarriers;

  @NonNull
  public final DentTextView textViewEmpty;

  @NonNull
  public final DentTextView textViewHeadline;

  /**
   * Four DentTextView parameters sit side by side; swapping two of them still compiles but binds
   * each field to the wrong view, so the argument order in bind must follow this list.
   */
  private FragmentCarrierNotSupportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull DentButton buttonClose, @NonNull CardView cardAllCarriers,
      @NonNull Guideline guideline, @NonNull ImageView imageView7, @NonNull DentTextView textView2,
      @NonNull DentTextView textViewAllCarriers, @NonNull DentTextView textViewEmpty,
      @NonNull DentTextView textViewHeadline) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.cardAllCarriers = cardAllCarriers;
    this.guideline = guideline;
    this.imageView7 = imageView7;
    this.textView2 = textView2;
    this.textViewAllCarriers = textViewAllCarriers;
    this.textViewEmpty = textViewEmpty;
    this.textViewHeadline = textViewHeadline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarrierNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a parent and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarrierNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, if given, is used only to build layout
    // params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_carrier_not_supported, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarrierNotSupportedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.buttonClose;
      DentButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.cardAllCarriers;
      CardView cardAllCarriers = ViewBindings.findChildViewById(rootView, id);
      if (cardAllCarriers == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.textView2;
      DentTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewAllCarriers;
      DentTextView textViewAllCarriers = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllCarriers == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      DentTextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textViewHeadline;
      DentTextView textViewHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeadline == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new FragmentCarrierNotSupportedBinding((ConstraintLayout) rootView, buttonClose,
          cardAllCarriers, guideline, imageView7, textView2, textViewAllCarriers, textViewEmpty,
          textViewHeadline);
    }
    // id holds the value from the failing check: if buttonClose is missing, the first check breaks
    // at once, id is R.id.buttonClose, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
