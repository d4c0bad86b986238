/*
 * Binds a layout holding a LockableHorizontalScrollView and a Title1TextView. inflate adds the
 * layout into the given parent and binds the parent, and bind finds the scroll view first, then
 * the title, throwing with the first missing id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.ui.views.style.Title1TextView;
import com.zallatia.dentuicore.ui.views.voip.numpad.LockableHorizontalScrollView;
import com.zallatia.dentapp.R;

import java.util.Objects;

@SuppressWarnings("all")
public final class HorizontalScrollBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LockableHorizontalScrollView scrollView;

  @NonNull
  public final Title1TextView titleView;

  private HorizontalScrollBinding(@NonNull View rootView,
      @NonNull LockableHorizontalScrollView scrollView, @NonNull Title1TextView titleView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalScrollBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here with the message "parent", before the inflater is touched.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.horizontal_scroll, parent);
    return bind(parent);
  }

  @NonNull
  public static HorizontalScrollBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.lockable_scroll;
      // Checked before the title, so if both views are missing the exception names
      // lockable_scroll.
      LockableHorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_title;
      Title1TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new HorizontalScrollBinding(rootView, scrollView, titleView);
    }
    // getResourceName turns the failed id into its package:type/name form for the message; an id
    // unknown to the resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
