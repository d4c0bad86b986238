/*
 * Binds the four child views of the token_offer_item_empty layout to final fields of the same
 * names: a Button, an ImageView and two DentTextViews. inflate produces the view tree, and bind
 * looks up the ids in order, building the binding only when all four exist.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * Field names mirror the layout ids, so renaming an id in the layout requires the matching rename
 * here and in bind.
 */
public final class TokenOfferItemEmptyBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonReload;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final DentTextView textView3;

  @NonNull
  public final DentTextView textView4;

  private TokenOfferItemEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonReload, @NonNull ImageView imageView9,
      @NonNull DentTextView textView3, @NonNull DentTextView textView4) {
    this.rootView = rootView;
    this.buttonReload = buttonReload;
    this.imageView9 = imageView9;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TokenOfferItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TokenOfferItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated unattached and added to parent only when attachToParent is true,
    // which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.token_offer_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is buttonReload, imageView9, textView3, textView4, and the first null stops the
   * search. If textView3 and textView4 are both missing, only textView3 is reported. A root that
   * is not a ConstraintLayout fails at the cast in the return with ClassCastException.
   */
  @NonNull
  public static TokenOfferItemEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.buttonReload;
      Button buttonReload = ViewBindings.findChildViewById(rootView, id);
      if (buttonReload == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.textView3;
      DentTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      DentTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new TokenOfferItemEmptyBinding((ConstraintLayout) rootView, buttonReload, imageView9,
          textView3, textView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
