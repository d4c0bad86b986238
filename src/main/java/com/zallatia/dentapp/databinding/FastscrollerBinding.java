/*
 * Binds the fastscroller layout's four required views, a bubble, a text label, a thumb and a
 * track, to typed fields. inflate adds the layout's views directly into the given parent and then
 * treats that parent as the binding root, so getRoot returns the caller's own container. bind
 * looks up each view in a fixed order and stops at the first one that is absent. It then throws a
 * NullPointerException carrying that view's resource name.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentuicore.ui.views.DentTextView;

import java.util.Objects;

public final class FastscrollerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView fastscrollerBubble;

  @NonNull
  public final DentTextView fastscrollerText;

  @NonNull
  public final ImageView fastscrollerThumb;

  @NonNull
  public final ImageView fastscrollerTrack;

  private FastscrollerBinding(@NonNull View rootView, @NonNull ImageView fastscrollerBubble,
      @NonNull DentTextView fastscrollerText, @NonNull ImageView fastscrollerThumb,
      @NonNull ImageView fastscrollerTrack) {
    this.rootView = rootView;
    this.fastscrollerBubble = fastscrollerBubble;
    this.fastscrollerText = fastscrollerText;
    this.fastscrollerThumb = fastscrollerThumb;
    this.fastscrollerTrack = fastscrollerTrack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FastscrollerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a message naming parent, because this layout can only be added into an
    // existing container.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.fastscroller, parent);
    // bind runs against parent rather than a freshly inflated root, so the lookups search all of
    // parent's children, including any it held before this call.
    return bind(parent);
  }

  @NonNull
  public static FastscrollerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run bubble, text, thumb, track in that order; if the text and the track are both
      // missing, only the text id is reported.
      id = R.id.fastscroller_bubble;
      ImageView fastscrollerBubble = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerBubble == null) {
        break missingId;
      }

      id = R.id.fastscroller_text;
      DentTextView fastscrollerText = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerText == null) {
        break missingId;
      }

      id = R.id.fastscroller_thumb;
      ImageView fastscrollerThumb = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerThumb == null) {
        break missingId;
      }

      id = R.id.fastscroller_track;
      ImageView fastscrollerTrack = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerTrack == null) {
        break missingId;
      }

      return new FastscrollerBinding(rootView, fastscrollerBubble, fastscrollerText,
          fastscrollerThumb, fastscrollerTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
