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
import com.zallatia.dentapp.ui.views.header.PhoneFieldHeaderContentView;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * Binding for R.layout.view_phone_field_header_content. The root must be a
 * PhoneFieldHeaderContentView.
 */
public final class ViewPhoneFieldHeaderContentBinding implements ViewBinding {
  @NonNull
  private final PhoneFieldHeaderContentView rootView;

  @NonNull
  public final ImageView imageViewImport;

  @NonNull
  public final PhoneFieldHeaderContentView searchViewContainer;

  @NonNull
  public final DentTextView textViewPlaceholder;

  private ViewPhoneFieldHeaderContentBinding(@NonNull PhoneFieldHeaderContentView rootView,
      @NonNull ImageView imageViewImport,
      @NonNull PhoneFieldHeaderContentView searchViewContainer,
      @NonNull DentTextView textViewPlaceholder) {
    this.rootView = rootView;
    this.imageViewImport = imageViewImport;
    this.searchViewContainer = searchViewContainer;
    this.textViewPlaceholder = textViewPlaceholder;
  }

  @Override
  @NonNull
  public PhoneFieldHeaderContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhoneFieldHeaderContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhoneFieldHeaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means parent only supplies layout params, and attaching is
    // done by hand below. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_phone_field_header_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhoneFieldHeaderContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageViewImport;
      ImageView imageViewImport = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImport == null) {
        break missingId;
      }

      // searchViewContainer is the root itself, so it is cast rather than looked up. The cast runs
      // before the placeholder lookup, so a root of another type throws ClassCastException even if
      // the placeholder is also missing.
      PhoneFieldHeaderContentView searchViewContainer = (PhoneFieldHeaderContentView) rootView;

      id = R.id.textViewPlaceholder;
      DentTextView textViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceholder == null) {
        break missingId;
      }

      return new ViewPhoneFieldHeaderContentBinding((PhoneFieldHeaderContentView) rootView,
          imageViewImport, searchViewContainer, textViewPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
