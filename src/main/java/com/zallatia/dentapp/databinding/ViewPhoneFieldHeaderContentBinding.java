/*
 * Gives typed access to an import icon and a placeholder text view inside a header view, and
 * exposes the root a second time as searchViewContainer. inflate needs a non-null parent: the
 * layout's views go straight into it, and that parent becomes the root once bind casts it to
 * ViewGroup.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import java.util.Objects;

/**
 * Binding for R.layout.view_phone_field_header_content, a merge layout: its views are inflated
 * into the PhoneFieldHeaderContentView that holds them, which is the binding's root.
 */
public final class ViewPhoneFieldHeaderContentBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView imageViewImport;

  @NonNull
  public final ViewGroup searchViewContainer;

  @NonNull
  public final DentTextView textViewPlaceholder;

  private ViewPhoneFieldHeaderContentBinding(@NonNull ViewGroup rootView,
      @NonNull ImageView imageViewImport, @NonNull DentTextView textViewPlaceholder) {
    this.rootView = rootView;
    this.imageViewImport = imageViewImport;
    // searchViewContainer is not looked up by ID. It is the very same object as rootView, so
    // anything done through either field acts on one view.
    this.searchViewContainer = rootView;
    this.textViewPlaceholder = textViewPlaceholder;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneFieldHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_phone_field_header_content, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhoneFieldHeaderContentBinding bind(@NonNull View rootView) {
    int id;
    // The IDs are checked in order, imageViewImport then textViewPlaceholder. id keeps the one
    // being checked, so the exception can name it through getResourceName.
    missingId: {
      id = R.id.imageViewImport;
      ImageView imageViewImport = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImport == null) {
        break missingId;
      }

      id = R.id.textViewPlaceholder;
      DentTextView textViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceholder == null) {
        break missingId;
      }

      // Because of this cast, bind only accepts a root that is a ViewGroup.
      return new ViewPhoneFieldHeaderContentBinding((ViewGroup) rootView, imageViewImport,
          textViewPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
