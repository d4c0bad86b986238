/*
 * Gives typed access to the nine child views of a reward card whose root is a RewardCardView. bind
 * finds each child under the root in field-name order and stops at the first that is absent,
 * throwing with its resource name. Otherwise it casts the root and passes all views to the private
 * constructor. The instance only stores references and has no behaviour of its own.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardView;
import com.zallatia.dentuicore.ui.views.DentTextView;

public final class RewardCardBinding implements ViewBinding {
  @NonNull
  private final RewardCardView rootView;

  /**
   * The plain View fields (background, dimmerBackground, statusBackground) are matched by id only,
   * so any view class under that id is accepted. The typed fields fail with ClassCastException in
   * bind if the layout holds another class under their id.
   */
  @NonNull
  public final View background;

  @NonNull
  public final DentTextView description;

  @NonNull
  public final View dimmerBackground;

  @NonNull
  public final ProgressBar processingIndicator;

  @NonNull
  public final View statusBackground;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final DentTextView statusText;

  @NonNull
  public final DentTextView unit;

  @NonNull
  public final DentTextView value;

  private RewardCardBinding(@NonNull RewardCardView rootView, @NonNull View background,
      @NonNull DentTextView description, @NonNull View dimmerBackground,
      @NonNull ProgressBar processingIndicator, @NonNull View statusBackground,
      @NonNull ImageView statusIcon, @NonNull DentTextView statusText, @NonNull DentTextView unit,
      @NonNull DentTextView value) {
    this.rootView = rootView;
    this.background = background;
    this.description = description;
    this.dimmerBackground = dimmerBackground;
    this.processingIndicator = processingIndicator;
    this.statusBackground = statusBackground;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public RewardCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.reward_card_background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.reward_card_description;
      DentTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.reward_card_dimmer_background;
      View dimmerBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimmerBackground == null) {
        break missingId;
      }

      id = R.id.reward_card_processing_indicator;
      ProgressBar processingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (processingIndicator == null) {
        break missingId;
      }

      id = R.id.reward_card_status_background;
      View statusBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBackground == null) {
        break missingId;
      }

      id = R.id.reward_card_status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.reward_card_status_text;
      DentTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.reward_card_unit;
      DentTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.reward_card_value;
      DentTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the RewardCardView cast here throws
      // ClassCastException for a root of another class.
      return new RewardCardBinding((RewardCardView) rootView, background, description,
          dimmerBackground, processingIndicator, statusBackground, statusIcon, statusText, unit,
          value);
    }
    // getResourceName gives the package:type/entry form, so the message reads "Missing required
    // view with ID: " followed by the package and id/reward_card_unit, for example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
