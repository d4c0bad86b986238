/*
 * Inflates or binds the leading_truncation layout: a ConstraintLayout root with two dividers, an
 * icon and a LeadingTruncationTextView. inflate builds the view tree and hands it to bind. bind
 * looks up each required child in turn and throws at the first missing id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;

import com.zallatia.dentuicore.ui.views.voip.numpad.LeadingTruncationTextView;

public final class LeadingTruncationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as the root layout
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LeadingTruncationTextView truncatingText;

  /**
   * All five views are required; dividerBottom is passed before dividerTop here, unlike the lookup
   * order in bind.
   */
  private LeadingTruncationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull ImageView iconImage, @NonNull LeadingTruncationTextView truncatingText) {
    this.rootView = rootView;
    this.container = container;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.iconImage = iconImage;
    this.truncatingText = truncatingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeadingTruncationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeadingTruncationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent, when given, only supplies layout params, and
    // the view is added by hand below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.leading_truncation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeadingTruncationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.truncation_top_divider;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.truncation_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.truncation_bottom_divider;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // This cast runs before the text lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if truncation_text is also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.truncation_text;
      LeadingTruncationTextView truncatingText = ViewBindings.findChildViewById(rootView, id);
      if (truncatingText == null) {
        break missingId;
      }

      return new LeadingTruncationBinding((ConstraintLayout) rootView, container, dividerBottom, dividerTop, iconImage, truncatingText);
    }
    // id holds the first of the four looked-up ids whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
