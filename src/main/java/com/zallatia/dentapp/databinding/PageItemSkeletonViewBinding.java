/*
 * Binds the layout page_item_skeleton_view, whose root must be a PageItemSkeletonView, to seven
 * typed child references: four plain Views and three ConstraintLayout Guidelines. The inflate
 * overloads build the tree and hand its root to bind. bind runs the seven lookups in a fixed
 * sequence. The first lookup that finds nothing ends the sequence, and its id is turned into a
 * resource name for the NullPointerException it throws.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.PageItemSkeletonView;

public final class PageItemSkeletonViewBinding implements ViewBinding {
  @NonNull
  private final PageItemSkeletonView rootView;

  @NonNull
  public final View balanceViewPlaceholder;

  /**
   * A Guideline is a View, so findChildViewById finds it like any other child. Because the
   * declared type is Guideline, a view with this id of another class fails with a
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final Guideline guidelineBalanceStart;

  @NonNull
  public final Guideline guidelineLowerTextEnd;

  @NonNull
  public final Guideline guidelineUpperTextEnd;

  @NonNull
  public final View imageViewPlaceholder;

  @NonNull
  public final View lowerTextPlaceholder;

  @NonNull
  public final View upperTextPlaceholder;

  /**
   * Takes every field already resolved. The argument order must match the call at the end of bind;
   * since four parameters are plain Views, swapping two of them would still compile and silently
   * mislabel the placeholders.
   */
  private PageItemSkeletonViewBinding(@NonNull PageItemSkeletonView rootView,
      @NonNull View balanceViewPlaceholder, @NonNull Guideline guidelineBalanceStart,
      @NonNull Guideline guidelineLowerTextEnd, @NonNull Guideline guidelineUpperTextEnd,
      @NonNull View imageViewPlaceholder, @NonNull View lowerTextPlaceholder,
      @NonNull View upperTextPlaceholder) {
    this.rootView = rootView;
    this.balanceViewPlaceholder = balanceViewPlaceholder;
    this.guidelineBalanceStart = guidelineBalanceStart;
    this.guidelineLowerTextEnd = guidelineLowerTextEnd;
    this.guidelineUpperTextEnd = guidelineUpperTextEnd;
    this.imageViewPlaceholder = imageViewPlaceholder;
    this.lowerTextPlaceholder = lowerTextPlaceholder;
    this.upperTextPlaceholder = upperTextPlaceholder;
  }

  @Override
  @NonNull
  public PageItemSkeletonView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemSkeletonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemSkeletonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so bind receives
    // the inflated root, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.page_item_skeleton_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemSkeletonViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, from balanceViewPlaceholder to upperTextPlaceholder, and
    // id is overwritten before each one. For example, if lowerTextPlaceholder and
    // upperTextPlaceholder are both absent, the break happens with id set to
    // lowerTextPlaceholder's id, so only that name appears in the message.
    missingId: {
      id = R.id.balanceViewPlaceholder;
      View balanceViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (balanceViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.guidelineBalanceStart;
      Guideline guidelineBalanceStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBalanceStart == null) {
        break missingId;
      }

      id = R.id.guidelineLowerTextEnd;
      Guideline guidelineLowerTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLowerTextEnd == null) {
        break missingId;
      }

      id = R.id.guidelineUpperTextEnd;
      Guideline guidelineUpperTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineUpperTextEnd == null) {
        break missingId;
      }

      id = R.id.imageViewPlaceholder;
      View imageViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.lowerTextPlaceholder;
      View lowerTextPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (lowerTextPlaceholder == null) {
        break missingId;
      }

      id = R.id.upperTextPlaceholder;
      View upperTextPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (upperTextPlaceholder == null) {
        break missingId;
      }

      // The root is cast to PageItemSkeletonView only after all seven children are found, so a
      // wrong root type shows up as a ClassCastException only when no child is missing.
      return new PageItemSkeletonViewBinding((PageItemSkeletonView) rootView, balanceViewPlaceholder,
          guidelineBalanceStart, guidelineLowerTextEnd, guidelineUpperTextEnd,
          imageViewPlaceholder, lowerTextPlaceholder, upperTextPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
