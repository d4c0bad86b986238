/*
 * Binds a button and an image view that a layout places directly inside a parent the caller
 * supplies. inflate adds the layout's views to that parent and then passes the parent itself to
 * bind, so the binding's root is the parent rather than a newly created view. bind looks up both
 * children by ID and throws a NullPointerException that names the first one it cannot find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentuicore.ui.views.BaseButton;

import java.util.Objects;

public final class ButtonImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseButton button;

  @NonNull
  public final ImageView imageView;

  private ButtonImageBinding(@NonNull View rootView, @NonNull BaseButton button,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views are attached to it and it becomes the root.
    // A null parent fails here with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(sdkui.R.layout.button_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonImageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.button;
      BaseButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = sdkui.R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ButtonImageBinding(rootView, button, imageView);
    }
    // This line is reached only through a break, so id still holds the ID whose lookup returned
    // null. For example, if the button is found but the image view is not, the message names
    // image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
