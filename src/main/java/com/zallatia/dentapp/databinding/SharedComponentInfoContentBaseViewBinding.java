/*
 * Binds the views of the shared_component_info_content_base_view layout to typed final fields, so
 * callers reach each child without repeated id lookups. Either inflate overload turns the layout
 * resource into a view tree and hands its root to bind. bind looks up all twelve child ids in a
 * fixed order and then builds the binding through the private constructor. bind can also be called
 * on its own, on a tree inflated elsewhere. Because the fields are final, the binding keeps the
 * same view objects for its lifetime and never re-queries them.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentActiveCallView;
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentChevronButton;
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentErrorBox;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * Holds one reference per required child plus the root. Instances come only from bind, so every
 * field is non-null once construction returns.
 */
public final class SharedComponentInfoContentBaseViewBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SharedComponentActiveCallView sharedComponentActiveCallView;

  @NonNull
  public final SharedComponentChevronButton sharedComponentInfoContentBaseViewChevronButton;

  /**
   * The two guidelines and the barrier are ConstraintLayout helpers. They are bound like any other
   * required id, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline sharedComponentInfoContentBaseViewEndGuideline;

  @NonNull
  public final SharedComponentErrorBox sharedComponentInfoContentBaseViewErrorBox;

  @NonNull
  public final DentTextView sharedComponentInfoContentBaseViewInformationTextView;

  @NonNull
  public final Guideline sharedComponentInfoContentBaseViewStartGuideline;

  @NonNull
  public final DentTextView sharedComponentInfoContentBaseViewSubtitleTextView;

  @NonNull
  public final Barrier sharedComponentInfoContentBaseViewTitleAndImageBarrier;

  @NonNull
  public final CardView sharedComponentInfoContentBaseViewTitleImageCardView;

  @NonNull
  public final ImageViewWithUrl sharedComponentInfoContentBaseViewTitleImageView;

  @NonNull
  public final DentTextView sharedComponentInfoContentBaseViewTitleTextView;

  @NonNull
  public final LinearLayout sharedComponentParameterContainerLinearLayout;

  private SharedComponentInfoContentBaseViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SharedComponentActiveCallView sharedComponentActiveCallView,
      @NonNull SharedComponentChevronButton sharedComponentInfoContentBaseViewChevronButton,
      @NonNull Guideline sharedComponentInfoContentBaseViewEndGuideline,
      @NonNull SharedComponentErrorBox sharedComponentInfoContentBaseViewErrorBox,
      @NonNull DentTextView sharedComponentInfoContentBaseViewInformationTextView,
      @NonNull Guideline sharedComponentInfoContentBaseViewStartGuideline,
      @NonNull DentTextView sharedComponentInfoContentBaseViewSubtitleTextView,
      @NonNull Barrier sharedComponentInfoContentBaseViewTitleAndImageBarrier,
      @NonNull CardView sharedComponentInfoContentBaseViewTitleImageCardView,
      @NonNull ImageViewWithUrl sharedComponentInfoContentBaseViewTitleImageView,
      @NonNull DentTextView sharedComponentInfoContentBaseViewTitleTextView,
      @NonNull LinearLayout sharedComponentParameterContainerLinearLayout) {
    this.rootView = rootView;
    this.sharedComponentActiveCallView = sharedComponentActiveCallView;
    this.sharedComponentInfoContentBaseViewChevronButton = sharedComponentInfoContentBaseViewChevronButton;
    this.sharedComponentInfoContentBaseViewEndGuideline = sharedComponentInfoContentBaseViewEndGuideline;
    this.sharedComponentInfoContentBaseViewErrorBox = sharedComponentInfoContentBaseViewErrorBox;
    this.sharedComponentInfoContentBaseViewInformationTextView = sharedComponentInfoContentBaseViewInformationTextView;
    this.sharedComponentInfoContentBaseViewStartGuideline = sharedComponentInfoContentBaseViewStartGuideline;
    this.sharedComponentInfoContentBaseViewSubtitleTextView = sharedComponentInfoContentBaseViewSubtitleTextView;
    this.sharedComponentInfoContentBaseViewTitleAndImageBarrier = sharedComponentInfoContentBaseViewTitleAndImageBarrier;
    this.sharedComponentInfoContentBaseViewTitleImageCardView = sharedComponentInfoContentBaseViewTitleImageCardView;
    this.sharedComponentInfoContentBaseViewTitleImageView = sharedComponentInfoContentBaseViewTitleImageView;
    this.sharedComponentInfoContentBaseViewTitleTextView = sharedComponentInfoContentBaseViewTitleTextView;
    this.sharedComponentParameterContainerLinearLayout = sharedComponentParameterContainerLinearLayout;
  }

  /**
   * Returns the root passed to bind. For a tree from inflate, that is the newly inflated layout
   * root, attached to a parent only if attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the root element are not resolved
   * against any container. The caller must add the returned root to a parent itself.
   */
  @NonNull
  public static SharedComponentInfoContentBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharedComponentInfoContentBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters for
    // the root. Attaching is left to the step below, so the returned view is the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.shared_component_info_content_base_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent ends in a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id fails after the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Each step writes its resource id into id before searching, so when a search returns null, id
   * names exactly that view. Checks run top to bottom and stop at the first miss: if both the
   * error box and the title text view are absent, only the error box id is reported. Each found
   * view is also cast to its field type on assignment, so a view of another class under a listed
   * id raises ClassCastException instead of taking the missing-id path.
   */
  @NonNull
  public static SharedComponentInfoContentBaseViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block with break skips the return, so control reaches the exception
    // below only when a lookup failed.
    missingId: {
      id = R.id.shared_component_active_call_view;
      SharedComponentActiveCallView sharedComponentActiveCallView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentActiveCallView == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_chevron_button;
      SharedComponentChevronButton sharedComponentInfoContentBaseViewChevronButton = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewChevronButton == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_end_guideline;
      Guideline sharedComponentInfoContentBaseViewEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewEndGuideline == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_error_box;
      SharedComponentErrorBox sharedComponentInfoContentBaseViewErrorBox = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewErrorBox == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_information_textView;
      DentTextView sharedComponentInfoContentBaseViewInformationTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewInformationTextView == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_start_guideline;
      Guideline sharedComponentInfoContentBaseViewStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewStartGuideline == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_subtitle_textView;
      DentTextView sharedComponentInfoContentBaseViewSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_title_and_image_barrier;
      Barrier sharedComponentInfoContentBaseViewTitleAndImageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewTitleAndImageBarrier == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_title_image_cardView;
      CardView sharedComponentInfoContentBaseViewTitleImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewTitleImageCardView == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_title_imageView;
      ImageViewWithUrl sharedComponentInfoContentBaseViewTitleImageView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewTitleImageView == null) {
        break missingId;
      }

      id = R.id.shared_component_info_content_base_view_title_textView;
      DentTextView sharedComponentInfoContentBaseViewTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentInfoContentBaseViewTitleTextView == null) {
        break missingId;
      }

      id = R.id.shared_component_parameter_container_linearLayout;
      LinearLayout sharedComponentParameterContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharedComponentParameterContainerLinearLayout == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all twelve lookups have succeeded.
      return new SharedComponentInfoContentBaseViewBinding((ConstraintLayout) rootView,
          sharedComponentActiveCallView, sharedComponentInfoContentBaseViewChevronButton,
          sharedComponentInfoContentBaseViewEndGuideline, sharedComponentInfoContentBaseViewErrorBox,
          sharedComponentInfoContentBaseViewInformationTextView, sharedComponentInfoContentBaseViewStartGuideline,
          sharedComponentInfoContentBaseViewSubtitleTextView, sharedComponentInfoContentBaseViewTitleAndImageBarrier,
          sharedComponentInfoContentBaseViewTitleImageCardView, sharedComponentInfoContentBaseViewTitleImageView,
          sharedComponentInfoContentBaseViewTitleTextView, sharedComponentParameterContainerLinearLayout);
    }
    // getResourceName turns the failing int id into its full name of the form package:id/entry,
    // for example ending in id/shared_component_info_content_base_view_error_box, so the message
    // names the view rather than a number. An id without a name makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: callers get either all twelve views or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
