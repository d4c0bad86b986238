/*
 * Binds the buttons_scroll layout, whose root must be a ScrollView, to its primary and secondary
 * compact icon buttons. The one-argument inflate builds a detached tree, and the three-argument
 * form can add it to a parent. Both forms end in bind, which finds the two buttons by id and casts
 * the root.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.style.PrimaryButtonCompactWithIcon;
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompactWithIcon;

public final class ButtonsScrollBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButtonCompactWithIcon primaryButton;

  @NonNull
  public final SecondaryButtonCompactWithIcon secondaryButton;

  private ButtonsScrollBinding(@NonNull ScrollView rootView,
      @NonNull PrimaryButtonCompactWithIcon primaryButton,
      @NonNull SecondaryButtonCompactWithIcon secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the tree is left detached for the caller to place, and the
    // layout's root layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the addView below does any
    // attaching. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.buttons_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsScrollBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message.
    int id;
    missingId: {
      id = R.id.primary_button;
      PrimaryButtonCompactWithIcon primaryButton;
      primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      SecondaryButtonCompactWithIcon secondaryButton;
      secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. Any other root type throws
      // ClassCastException here, after both buttons were already found.
      return new ButtonsScrollBinding((ScrollView) rootView, primaryButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
