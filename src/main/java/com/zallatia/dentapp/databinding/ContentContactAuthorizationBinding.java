/*
 * Wraps the content_contact_authorization layout in a holder whose root is a
 * ContactAuthorizationView and whose final fields give typed access to its button, teaser image,
 * headline and body views. Both inflate overloads inflate the layout and end in bind. bind can
 * also be called directly on a view tree the caller already has. bind looks up each child by ID in
 * a fixed order and builds the holder only when all four are found. The first absent child stops
 * the lookup and raises a NullPointerException that names its ID.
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
import com.zallatia.dentapp.ui.contactselection.ContactAuthorizationView;
import com.zallatia.dentuicore.ui.views.DentButton;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * The constructor is private, so an instance comes only from bind, and every public field is
 * non-null once an instance is returned.
 */
public final class ContentContactAuthorizationBinding implements ViewBinding {
  @NonNull
  private final ContactAuthorizationView rootView;

  @NonNull
  public final DentButton buttonContactAuthorization;

  @NonNull
  public final ImageView imageViewContactAuthorizationTeaser;

  @NonNull
  public final DentTextView textViewContactAuthorizationBody;

  @NonNull
  public final DentTextView textViewContactAuthorizationHeadline;

  private ContentContactAuthorizationBinding(@NonNull ContactAuthorizationView rootView,
      @NonNull DentButton buttonContactAuthorization,
      @NonNull ImageView imageViewContactAuthorizationTeaser,
      @NonNull DentTextView textViewContactAuthorizationBody,
      @NonNull DentTextView textViewContactAuthorizationHeadline) {
    this.rootView = rootView;
    this.buttonContactAuthorization = buttonContactAuthorization;
    this.imageViewContactAuthorizationTeaser = imageViewContactAuthorizationTeaser;
    this.textViewContactAuthorizationBody = textViewContactAuthorizationBody;
    this.textViewContactAuthorizationHeadline = textViewContactAuthorizationHeadline;
  }

  @Override
  @NonNull
  public ContactAuthorizationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentContactAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root gets no layout parameters from a parent, and it stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentContactAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here and attaching is done by hand below. The inflater would
    // otherwise return the parent instead of this layout's root, and bind needs the root. The
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.content_contact_authorization, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentContactAuthorizationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that on a break it still holds the ID that was not found.
    // For example, if the teaser image is absent, id equals
    // R.id.imageViewContactAuthorizationTeaser when control reaches the throw, and the headline
    // and body are never searched.
    missingId: {
      id = R.id.buttonContactAuthorization;
      DentButton buttonContactAuthorization = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactAuthorization == null) {
        break missingId;
      }

      id = R.id.imageViewContactAuthorizationTeaser;
      ImageView imageViewContactAuthorizationTeaser = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContactAuthorizationTeaser == null) {
        break missingId;
      }

      id = R.id.textViewContactAuthorizationBody;
      DentTextView textViewContactAuthorizationBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewContactAuthorizationBody == null) {
        break missingId;
      }

      id = R.id.textViewContactAuthorizationHeadline;
      DentTextView textViewContactAuthorizationHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textViewContactAuthorizationHeadline == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the given root is not a ContactAuthorizationView.
      return new ContentContactAuthorizationBinding((ContactAuthorizationView) rootView,
          buttonContactAuthorization, imageViewContactAuthorizationTeaser,
          textViewContactAuthorizationBody, textViewContactAuthorizationHeadline);
    }
    // getResourceName turns the numeric ID into its full resource name so the message can identify
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
