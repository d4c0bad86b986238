/*
 * Inflates the fragment_voip_active_call layout, or wraps one already inflated, and holds typed
 * references to its root, eleven child views and one nested binding, so callers need no repeated
 * ID lookups. Both inflate overloads end in bind, which looks up every required ID under the root.
 * It then either builds the object through the private constructor or throws, naming the first ID
 * it could not find. The plan card is an included layout, so its field holds a
 * ViewVoipPlanInfoBinding rather than a plain view. Every field is final and set once in the
 * constructor.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.views.ContactImageView;
import com.zallatia.dentapp.ui.voip.VoipActiveCallFragmentView;
import com.zallatia.dentuicore.ui.views.DentTextView;
import com.zallatia.dentuicore.ui.views.voip.numpad.NumPadHangUpButtonView;

public final class FragmentVoipActiveCallBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it with its concrete
   * VoipActiveCallFragmentView type instead of a plain View.
   */
  @NonNull
  private final VoipActiveCallFragmentView rootView;

  @NonNull
  public final ContactImageView activeCallContactImageView;

  @NonNull
  public final ConstraintLayout bottomBox;

  @NonNull
  public final DentTextView callDurationTextview;

  @NonNull
  public final DentTextView callingPlanTypeTextview;

  @NonNull
  public final ImageButton dialPadButton;

  @NonNull
  public final LinearLayout durationBox;

  @NonNull
  public final NumPadHangUpButtonView endCallButton;

  @NonNull
  public final ImageButton muteCallButton;

  @NonNull
  public final ViewVoipPlanInfoBinding planCardview;

  @NonNull
  public final DentTextView reviewPlanFullNameTextview;

  @NonNull
  public final DentTextView reviewPlanPhoneNumberTextview;

  @NonNull
  public final ImageButton speakerButton;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the constructor itself checks nothing.
   */
  private FragmentVoipActiveCallBinding(@NonNull VoipActiveCallFragmentView rootView,
      @NonNull ContactImageView activeCallContactImageView, @NonNull ConstraintLayout bottomBox,
      @NonNull DentTextView callDurationTextview, @NonNull DentTextView callingPlanTypeTextview,
      @NonNull ImageButton dialPadButton, @NonNull LinearLayout durationBox,
      @NonNull NumPadHangUpButtonView endCallButton, @NonNull ImageButton muteCallButton,
      @NonNull ViewVoipPlanInfoBinding planCardview,
      @NonNull DentTextView reviewPlanFullNameTextview,
      @NonNull DentTextView reviewPlanPhoneNumberTextview, @NonNull ImageButton speakerButton) {
    this.rootView = rootView;
    this.activeCallContactImageView = activeCallContactImageView;
    this.bottomBox = bottomBox;
    this.callDurationTextview = callDurationTextview;
    this.callingPlanTypeTextview = callingPlanTypeTextview;
    this.dialPadButton = dialPadButton;
    this.durationBox = durationBox;
    this.endCallButton = endCallButton;
    this.muteCallButton = muteCallButton;
    this.planCardview = planCardview;
    this.reviewPlanFullNameTextview = reviewPlanFullNameTextview;
    this.reviewPlanPhoneNumberTextview = reviewPlanPhoneNumberTextview;
    this.speakerButton = speakerButton;
  }

  @Override
  @NonNull
  public VoipActiveCallFragmentView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentVoipActiveCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoipActiveCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // is always false here. With true, inflate would return the parent, and bind would then
    // receive the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.fragment_voip_active_call, parent, false);
    // Attaching is done by hand after inflation, so a caller passing true must also pass a
    // non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoipActiveCallBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that after a break it still holds the ID that was not
    // found, which the code after the block turns into a name.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared throw below; only the
    // path where all twelve lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.active_call_contact_image_view;
      ContactImageView activeCallContactImageView = ViewBindings.findChildViewById(rootView, id);
      if (activeCallContactImageView == null) {
        break missingId;
      }

      id = R.id.bottom_box;
      ConstraintLayout bottomBox = ViewBindings.findChildViewById(rootView, id);
      if (bottomBox == null) {
        break missingId;
      }

      id = R.id.call_duration_textview;
      DentTextView callDurationTextview = ViewBindings.findChildViewById(rootView, id);
      if (callDurationTextview == null) {
        break missingId;
      }

      id = R.id.calling_plan_type_textview;
      DentTextView callingPlanTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (callingPlanTypeTextview == null) {
        break missingId;
      }

      id = R.id.dial_pad_button;
      ImageButton dialPadButton = ViewBindings.findChildViewById(rootView, id);
      if (dialPadButton == null) {
        break missingId;
      }

      id = R.id.duration_box;
      LinearLayout durationBox = ViewBindings.findChildViewById(rootView, id);
      if (durationBox == null) {
        break missingId;
      }

      id = R.id.end_call_button;
      NumPadHangUpButtonView endCallButton = ViewBindings.findChildViewById(rootView, id);
      if (endCallButton == null) {
        break missingId;
      }

      id = R.id.mute_call_button;
      ImageButton muteCallButton = ViewBindings.findChildViewById(rootView, id);
      if (muteCallButton == null) {
        break missingId;
      }

      id = R.id.plan_cardview;
      // Fetched as a plain View because this ID marks an included layout; the next line wraps that
      // subtree in its own binding, which is what the planCardview field stores.
      View planCardview = ViewBindings.findChildViewById(rootView, id);
      if (planCardview == null) {
        break missingId;
      }
      ViewVoipPlanInfoBinding binding_planCardview = ViewVoipPlanInfoBinding.bind(planCardview);

      id = R.id.review_plan_full_name_textview;
      DentTextView reviewPlanFullNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanFullNameTextview == null) {
        break missingId;
      }

      id = R.id.review_plan_phone_number_textview;
      DentTextView reviewPlanPhoneNumberTextview = ViewBindings.findChildViewById(rootView, id);
      if (reviewPlanPhoneNumberTextview == null) {
        break missingId;
      }

      id = R.id.speaker_button;
      ImageButton speakerButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerButton == null) {
        break missingId;
      }

      // Even when all child IDs were found, this cast throws ClassCastException if rootView is not
      // a VoipActiveCallFragmentView.
      return new FragmentVoipActiveCallBinding((VoipActiveCallFragmentView) rootView,
          activeCallContactImageView, bottomBox, callDurationTextview, callingPlanTypeTextview,
          dialPadButton, durationBox, endCallButton, muteCallButton, binding_planCardview,
          reviewPlanFullNameTextview, reviewPlanPhoneNumberTextview, speakerButton);
    }
    // Lookups run in field order, so if both mute_call_button and speaker_button are absent, only
    // mute_call_button is reported. getResourceName gives the full qualified name, ending in
    // id/mute_call_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
