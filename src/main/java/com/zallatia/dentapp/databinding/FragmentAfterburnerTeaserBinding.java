/*
 * Binds the thirteen required views of the fragment_afterburner_teaser layout to typed fields.
 * Either inflate overload produces the view tree and hands it to bind. bind looks up each child by
 * id in a fixed order, wraps the get-started button in its own nested binding, and throws naming
 * the first id it cannot find. The private constructor then stores every reference in a final
 * field, so the binding is fixed to one view tree.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.afterburner.AfterburnerTeaserContentView;
import com.zallatia.dentapp.ui.afterburner.AfterburnerTeaserFragmentView;
import com.zallatia.dentuicore.databinding.ButtonRoundedRedBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class FragmentAfterburnerTeaserBinding implements ViewBinding {
  /**
   * Root of the layout, typed as the custom teaser fragment view; bind casts the view it receives
   * to this class.
   */
  @NonNull
  private final AfterburnerTeaserFragmentView rootView;

  /**
   * The two guideline fields keep the camelCase ids of their views as they are, while every other
   * field is the camelCase form of a snake_case id, for example
   * fragment_afterburner_teaser_title_text becomes fragmentAfterburnerTeaserTitleText.
   */
  @NonNull
  public final Guideline cardGuidelineEnd;

  @NonNull
  public final Guideline cardGuidelineStart;

  @NonNull
  public final ImageView fragmentAfterburnerTeaserCard;

  @NonNull
  public final ImageView fragmentAfterburnerTeaserConfettiImage;

  @NonNull
  public final ConstraintLayout fragmentAfterburnerTeaserContentview;

  /**
   * Three fields share the AfterburnerTeaserContentView type (daily reward, referral bonus, voice
   * minutes), so only their ids tell them apart.
   */
  @NonNull
  public final AfterburnerTeaserContentView fragmentAfterburnerTeaserDailyReward;

  @NonNull
  public final DentTextView fragmentAfterburnerTeaserDescriptionText;

  /**
   * A nested binding over the view found at the get-started button id; the matching container
   * below is a separate ConstraintLayout field.
   */
  @NonNull
  public final ButtonRoundedRedBinding fragmentAfterburnerTeaserGetStartedButton;

  @NonNull
  public final ConstraintLayout fragmentAfterburnerTeaserGetStartedButtonContainer;

  @NonNull
  public final ConstraintLayout fragmentAfterburnerTeaserImageContainerView;

  @NonNull
  public final AfterburnerTeaserContentView fragmentAfterburnerTeaserReferralBonus;

  @NonNull
  public final DentTextView fragmentAfterburnerTeaserTitleText;

  @NonNull
  public final AfterburnerTeaserContentView fragmentAfterburnerTeaserVoiceMinutes;

  /**
   * Several parameters share a type: two Guidelines, two ImageViews, three ConstraintLayouts, two
   * DentTextViews and three AfterburnerTeaserContentViews. Swapping arguments of the same type
   * still compiles but binds the wrong views, so the order in bind must match this list.
   */
  private FragmentAfterburnerTeaserBinding(@NonNull AfterburnerTeaserFragmentView rootView,
      @NonNull Guideline cardGuidelineEnd, @NonNull Guideline cardGuidelineStart,
      @NonNull ImageView fragmentAfterburnerTeaserCard,
      @NonNull ImageView fragmentAfterburnerTeaserConfettiImage,
      @NonNull ConstraintLayout fragmentAfterburnerTeaserContentview,
      @NonNull AfterburnerTeaserContentView fragmentAfterburnerTeaserDailyReward,
      @NonNull DentTextView fragmentAfterburnerTeaserDescriptionText,
      @NonNull ButtonRoundedRedBinding fragmentAfterburnerTeaserGetStartedButton,
      @NonNull ConstraintLayout fragmentAfterburnerTeaserGetStartedButtonContainer,
      @NonNull ConstraintLayout fragmentAfterburnerTeaserImageContainerView,
      @NonNull AfterburnerTeaserContentView fragmentAfterburnerTeaserReferralBonus,
      @NonNull DentTextView fragmentAfterburnerTeaserTitleText,
      @NonNull AfterburnerTeaserContentView fragmentAfterburnerTeaserVoiceMinutes) {
    this.rootView = rootView;
    this.cardGuidelineEnd = cardGuidelineEnd;
    this.cardGuidelineStart = cardGuidelineStart;
    this.fragmentAfterburnerTeaserCard = fragmentAfterburnerTeaserCard;
    this.fragmentAfterburnerTeaserConfettiImage = fragmentAfterburnerTeaserConfettiImage;
    this.fragmentAfterburnerTeaserContentview = fragmentAfterburnerTeaserContentview;
    this.fragmentAfterburnerTeaserDailyReward = fragmentAfterburnerTeaserDailyReward;
    this.fragmentAfterburnerTeaserDescriptionText = fragmentAfterburnerTeaserDescriptionText;
    this.fragmentAfterburnerTeaserGetStartedButton = fragmentAfterburnerTeaserGetStartedButton;
    this.fragmentAfterburnerTeaserGetStartedButtonContainer = fragmentAfterburnerTeaserGetStartedButtonContainer;
    this.fragmentAfterburnerTeaserImageContainerView = fragmentAfterburnerTeaserImageContainerView;
    this.fragmentAfterburnerTeaserReferralBonus = fragmentAfterburnerTeaserReferralBonus;
    this.fragmentAfterburnerTeaserTitleText = fragmentAfterburnerTeaserTitleText;
    this.fragmentAfterburnerTeaserVoiceMinutes = fragmentAfterburnerTeaserVoiceMinutes;
  }

  @Override
  @NonNull
  public AfterburnerTeaserFragmentView getRoot() {
    // Returns the custom root type rather than plain View, so callers can use its own methods
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentAfterburnerTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are generated for the root, and the view stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfterburnerTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; passing false
    // here and calling addView below avoids attaching twice.
    View root = inflater.inflate(R.layout.fragment_afterburner_teaser, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfterburnerTeaserBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.cardGuidelineEnd;
      Guideline cardGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (cardGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.cardGuidelineStart;
      Guideline cardGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (cardGuidelineStart == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_card;
      ImageView fragmentAfterburnerTeaserCard = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserCard == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_confetti_image;
      ImageView fragmentAfterburnerTeaserConfettiImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserConfettiImage == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_contentview;
      ConstraintLayout fragmentAfterburnerTeaserContentview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserContentview == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_daily_reward;
      AfterburnerTeaserContentView fragmentAfterburnerTeaserDailyReward = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserDailyReward == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_description_text;
      DentTextView fragmentAfterburnerTeaserDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserDescriptionText == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_get_started_button;
      // Typed as View because only the nested binding built from it is kept.
      View fragmentAfterburnerTeaserGetStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserGetStartedButton == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a found view.
      ButtonRoundedRedBinding binding_fragmentAfterburnerTeaserGetStartedButton = ButtonRoundedRedBinding.bind(fragmentAfterburnerTeaserGetStartedButton);

      id = R.id.fragment_afterburner_teaser_get_started_button_container;
      ConstraintLayout fragmentAfterburnerTeaserGetStartedButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserGetStartedButtonContainer == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_image_container_view;
      ConstraintLayout fragmentAfterburnerTeaserImageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserImageContainerView == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_referral_bonus;
      AfterburnerTeaserContentView fragmentAfterburnerTeaserReferralBonus = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserReferralBonus == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_title_text;
      DentTextView fragmentAfterburnerTeaserTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserTitleText == null) {
        break missingId;
      }

      id = R.id.fragment_afterburner_teaser_voice_minutes;
      AfterburnerTeaserContentView fragmentAfterburnerTeaserVoiceMinutes = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAfterburnerTeaserVoiceMinutes == null) {
        break missingId;
      }

      // Only reachable when all thirteen lookups returned views; the root cast is deferred until
      // then.
      return new FragmentAfterburnerTeaserBinding((AfterburnerTeaserFragmentView) rootView,
          cardGuidelineEnd, cardGuidelineStart, fragmentAfterburnerTeaserCard,
          fragmentAfterburnerTeaserConfettiImage, fragmentAfterburnerTeaserContentview,
          fragmentAfterburnerTeaserDailyReward, fragmentAfterburnerTeaserDescriptionText,
          binding_fragmentAfterburnerTeaserGetStartedButton,
          fragmentAfterburnerTeaserGetStartedButtonContainer,
          fragmentAfterburnerTeaserImageContainerView, fragmentAfterburnerTeaserReferralBonus,
          fragmentAfterburnerTeaserTitleText, fragmentAfterburnerTeaserVoiceMinutes);
    }
    // id is whatever was assigned just before the break: if only the voice minutes view is absent,
    // every earlier check passes, id is R.id.fragment_afterburner_teaser_voice_minutes, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
