/*
 * Binds a list section made of three constraint layouts, a headline, a recycler view, a divider, a
 * number text view, two captions and an image. There is no inflate method, so callers inflate the
 * layout themselves and pass the result to bind. bind uses that argument as the root exactly as
 * given. It looks up the ten children by ID in a fixed order and throws a NullPointerException
 * naming the first one that is missing.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Headline1TextView;
import com.zallatia.dentuicore.ui.views.style.Number2TextView;

public final class HeaderListBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any type and performs no cast.
   */
  @NonNull
  private final View rootView;

  /**
   * Looked up by the ID layout, which PlaceholderRectBinding also uses. Each binding resolves that
   * ID only under the root it was given.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Headline1TextView headlineView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final Number2TextView numberView;

  @NonNull
  public final CaptionTextView captionView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final CaptionTextView secondCaptionView;

  @NonNull
  public final ConstraintLayout thirdLayout;

  private HeaderListBinding(@NonNull View rootView, @NonNull ConstraintLayout layout,
      @NonNull Headline1TextView headlineView, @NonNull RecyclerView recyclerView,
      @NonNull View dividerView, @NonNull Number2TextView numberView,
      @NonNull CaptionTextView captionView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout secondLayout, @NonNull CaptionTextView secondCaptionView,
      @NonNull ConstraintLayout thirdLayout) {
    this.rootView = rootView;
    this.layout = layout;
    this.headlineView = headlineView;
    this.recyclerView = recyclerView;
    this.dividerView = dividerView;
    this.numberView = numberView;
    this.captionView = captionView;
    this.imageView = imageView;
    this.secondLayout = secondLayout;
    this.secondCaptionView = secondCaptionView;
    this.thirdLayout = thirdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The IDs for this headline and for the recycler, caption and image views carry a list_
      // prefix that the field names drop. When tracing these views into the layout, search by ID
      // rather than by field name.
      id = sdkui.R.id.list_headline_view;
      Headline1TextView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = sdkui.R.id.list_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = sdkui.R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = sdkui.R.id.number_view;
      Number2TextView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      id = sdkui.R.id.list_caption_view;
      CaptionTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = sdkui.R.id.list_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = sdkui.R.id.second_layout;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = sdkui.R.id.second_caption_view;
      CaptionTextView secondCaptionView = ViewBindings.findChildViewById(rootView, id);
      if (secondCaptionView == null) {
        break missingId;
      }

      id = sdkui.R.id.third_layout;
      ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. captionView and secondCaptionView
      // share a type, so swapping them here would still compile.
      return new HeaderListBinding(rootView, layout, headlineView, recyclerView, dividerView,
          numberView, captionView, imageView, secondLayout, secondCaptionView, thirdLayout);
    }
    // Because the lookups run top to bottom, a layout missing both number_view and third_layout
    // reports only number_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
