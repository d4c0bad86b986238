/*
 * Binds a header view, a caption text view and a title text view that a layout places directly
 * inside a given parent. inflate attaches the layout's views to the parent and binds the parent
 * itself, so getRoot returns that parent. bind finds the three children by ID and stops at the
 * first one it cannot find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Title1TextView;

import java.util.Objects;

public final class CaptionTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View headerView;

  @NonNull
  public final CaptionTextView captionView;

  @NonNull
  public final Title1TextView titleView;

  private CaptionTitleBinding(@NonNull View rootView, @NonNull View headerView,
      @NonNull CaptionTextView captionView, @NonNull Title1TextView titleView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.captionView = captionView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, before anything is inflated, with a NullPointerException whose
    // message is "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent. That is why the next line
    // binds parent rather than the view that inflate returns.
    inflater.inflate(sdkui.R.layout.caption_title, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptionTitleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = sdkui.R.id.caption_view;
      CaptionTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = sdkui.R.id.title_view;
      Title1TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new CaptionTitleBinding(rootView, headerView, captionView, titleView);
    }
    // Reached only through a break, so id still holds the ID of the failed lookup. For example, it
    // is caption_view when the header was found but the caption was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
