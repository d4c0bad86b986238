/*
 * Inflates or binds the ruler layout: a FrameLayout root with a value text, left and right
 * buttons, a caption, a content container and a RulerView. inflate builds the tree and hands it to
 * bind. bind finds the six children in order and throws at the first missing id. Only a
 * three-argument inflate is offered, so callers always pass parent and attachToParent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.BaseButton;
import com.zallatia.dentuicore.ui.views.ruler.RulerView;
import com.zallatia.dentuicore.ui.views.style.CaptionTextView;
import com.zallatia.dentuicore.ui.views.style.Number1TextView;

public final class RulerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CaptionTextView captionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final BaseButton leftButton;

  @NonNull
  public final Number1TextView primaryText;

  @NonNull
  public final BaseButton rightButton;

  @NonNull
  public final RulerView rulerView;

  /**
   * Parameter order follows the lookups in bind, ending with the RulerView; each field takes the
   * parameter of the same name.
   */
  private RulerBinding(@NonNull FrameLayout rootView, @NonNull Number1TextView primaryText,
      @NonNull BaseButton leftButton, @NonNull BaseButton rightButton,
      @NonNull CaptionTextView captionText, @NonNull ConstraintLayout contentLayout,
      @NonNull RulerView rulerView) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.contentLayout = contentLayout;
    this.leftButton = leftButton;
    this.primaryText = primaryText;
    this.rightButton = rightButton;
    this.rulerView = rulerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching while still letting parent shape the layout params.
    // The addView below attaches only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.ruler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // primaryText is the view under R.id.ruler_value; it is looked up first, so it is the one
      // reported when no child in the layout matches.
      id = R.id.ruler_value;
      Number1TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.ruler_left_button;
      // Both buttons are BaseButton; the cast on assignment throws ClassCastException if either id
      // holds a view of another class.
      BaseButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.ruler_right_button;
      BaseButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.ruler_caption;
      CaptionTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.ruler_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ruler_view;
      RulerView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all six
      // children were found.
      return new RulerBinding((FrameLayout) rootView, primaryText, leftButton, rightButton, captionText, contentLayout, rulerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
