/*
 * Binds a panel of six large primary buttons and a footer view, with a ScrollView as the layout's
 * root. The inflate overloads create the layout, optionally add it to a parent, and pass the new
 * root to bind. bind looks up all seven children by ID in a fixed order and builds the binding
 * only when every one of them is found.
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
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButtonLarge firstButton;

  @NonNull
  public final PrimaryButtonLarge secondButton;

  @NonNull
  public final PrimaryButtonLarge thirdButton;

  @NonNull
  public final PrimaryButtonLarge fourthButton;

  @NonNull
  public final PrimaryButtonLarge fifthButton;

  @NonNull
  public final PrimaryButtonLarge sixthButton;

  @NonNull
  public final View footerView;

  private ButtonPanelBinding(
      @NonNull ScrollView rootView,
      @NonNull PrimaryButtonLarge firstButton,
      @NonNull PrimaryButtonLarge secondButton,
      @NonNull PrimaryButtonLarge thirdButton,
      @NonNull PrimaryButtonLarge fourthButton,
      @NonNull PrimaryButtonLarge fifthButton,
      @NonNull PrimaryButtonLarge sixthButton,
      @NonNull View footerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters and the returned view is
    // the inflated root itself. If inflate attached the views, it would return the parent instead,
    // and bind would then receive the wrong view.
    View root = inflater.inflate(sdkui.R.layout.button_panel, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.first_button;
      PrimaryButtonLarge firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = sdkui.R.id.second_button;
      PrimaryButtonLarge secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = sdkui.R.id.third_button;
      PrimaryButtonLarge thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = sdkui.R.id.fourth_button;
      PrimaryButtonLarge fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = sdkui.R.id.fifth_button;
      PrimaryButtonLarge fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = sdkui.R.id.sixth_button;
      PrimaryButtonLarge sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = sdkui.R.id.footer_view;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView. Any other root passes all seven
      // lookups above and then fails here with a ClassCastException.
      return new ButtonPanelBinding((ScrollView) rootView, firstButton, secondButton, thirdButton,
          fourthButton, fifthButton, sixthButton, footerView);
    }
    // The first lookup that returns null decides the message. If both second_button and
    // fifth_button are missing, only second_button is reported, because the block is left at that
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
