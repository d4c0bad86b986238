/*
 * Binds a ScrollView layout holding five SecondaryButtonLarge buttons. Both inflate overloads end
 * in the three-argument one, which inflates without attaching, optionally adds the new root to the
 * parent, and then binds that root. bind finds the five buttons in order from button_one to
 * button_five, throwing with the first missing id, and casts the root to ScrollView.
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
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge;

@SuppressWarnings("all")
public final class SecondaryButtonsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SecondaryButtonLarge buttonOne;

  @NonNull
  public final SecondaryButtonLarge buttonTwo;

  @NonNull
  public final SecondaryButtonLarge buttonThree;

  @NonNull
  public final SecondaryButtonLarge buttonFour;

  @NonNull
  public final SecondaryButtonLarge buttonFive;

  private SecondaryButtonsBinding(@NonNull ScrollView rootView,
      @NonNull SecondaryButtonLarge buttonOne, @NonNull SecondaryButtonLarge buttonTwo,
      @NonNull SecondaryButtonLarge buttonThree, @NonNull SecondaryButtonLarge buttonFour,
      @NonNull SecondaryButtonLarge buttonFive) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.buttonFour = buttonFour;
    this.buttonFive = buttonFive;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here: parent, when given, only supplies layout params, and attaching is done by
    // hand below so that bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.secondary_buttons, parent, false);
    // A true attachToParent requires a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      (parent).addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryButtonsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_one;
      SecondaryButtonLarge buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.button_two;
      SecondaryButtonLarge buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.button_three;
      SecondaryButtonLarge buttonThree = ViewBindings.findChildViewById(rootView, id);
      if (buttonThree == null) {
        break missingId;
      }

      id = R.id.button_four;
      SecondaryButtonLarge buttonFour = ViewBindings.findChildViewById(rootView, id);
      if (buttonFour == null) {
        break missingId;
      }

      id = R.id.button_five;
      SecondaryButtonLarge buttonFive = ViewBindings.findChildViewById(rootView, id);
      if (buttonFive == null) {
        break missingId;
      }

      // The root must be a ScrollView; a different class throws ClassCastException here after the
      // five buttons are found.
      return new SecondaryButtonsBinding((ScrollView) rootView, buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
