/*
 * Binds a layout whose only required view is a Headline2TextView with id header_text; inflate
 * attaches the layout to a required parent and binds that parent, so the parent becomes the root.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentuicore.ui.views.style.Headline2TextView;
import com.zallatia.dentapp.R;

import java.util.Objects;

@SuppressWarnings("all")
public final class HeadlineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Headline2TextView headlineView;

  private HeadlineBinding(@NonNull View rootView, @NonNull Headline2TextView headlineView) {
    this.rootView = rootView;
    this.headlineView = headlineView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.headline, parent);
    // Binds parent rather than a separately inflated view, because inflating with a root attaches
    // the new views to that root and returns it.
    return bind(parent);
  }

  @NonNull
  public static HeadlineBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.header_text;
      // The found view is cast to Headline2TextView at this assignment, so a view with this id but
      // another class throws ClassCastException rather than the missing-view exception below.
      Headline2TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      return new HeadlineBinding(rootView, headlineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
