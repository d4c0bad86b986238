/*
 * Binds twelve checkout views held under a ScrollView root. The inflate overloads inflate the
 * layout, optionally add it to a parent, and pass the new root to bind. bind looks up the children
 * by ID in the same order as the fields and constructs the binding only if all of them are found.
 * Otherwise it throws a NullPointerException naming the first missing ID. Every field is final and
 * set once in the constructor, so the binding keeps referring to the views that existed when bind
 * ran.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutButtonView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutHintView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiHeadlineView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiLineGrayView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiLineRedView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultilineGrayLeftView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSectionTitleView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSingleLineGrayView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSingleLineRedView;
import com.zallatia.dentuicore.ui.checkout.views.CheckoutTitleView;

public final class CheckoutScrollBinding implements ViewBinding {
  /**
   * Typed as ScrollView so that getRoot can return it without a cast. bind performs the cast once,
   * when it builds the binding.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckoutButtonView checkoutButton;

  @NonNull
  public final CheckoutHintView hintView;

  @NonNull
  public final CheckoutMultiHeadlineView headlineView;

  /**
   * Has the same type as headlineView, so the two are told apart only by their IDs, headline_view
   * and second_headline_view. Swapping those IDs in the layout would swap these fields without
   * raising any error.
   */
  @NonNull
  public final CheckoutMultiHeadlineView secondHeadlineView;

  @NonNull
  public final CheckoutMultiLineGrayView grayLineView;

  @NonNull
  public final CheckoutMultiLineRedView redLineView;

  @NonNull
  public final CheckoutMultilineGrayLeftView grayLeftView;

  /**
   * Has the same type as grayLeftView and is distinguished from it only by the ID
   * second_gray_left_view.
   */
  @NonNull
  public final CheckoutMultilineGrayLeftView secondGrayLeftView;

  @NonNull
  public final CheckoutSectionTitleView sectionTitleView;

  @NonNull
  public final CheckoutSingleLineGrayView singleLineGrayView;

  @NonNull
  public final CheckoutSingleLineRedView singleLineRedView;

  @NonNull
  public final CheckoutTitleView checkoutTitleView;

  private CheckoutScrollBinding(@NonNull ScrollView rootView,
      @NonNull CheckoutButtonView checkoutButton, @NonNull CheckoutHintView hintView,
      @NonNull CheckoutMultiHeadlineView headlineView,
      @NonNull CheckoutMultiHeadlineView secondHeadlineView,
      @NonNull CheckoutMultiLineGrayView grayLineView,
      @NonNull CheckoutMultiLineRedView redLineView,
      @NonNull CheckoutMultilineGrayLeftView grayLeftView,
      @NonNull CheckoutMultilineGrayLeftView secondGrayLeftView,
      @NonNull CheckoutSectionTitleView sectionTitleView,
      @NonNull CheckoutSingleLineGrayView singleLineGrayView,
      @NonNull CheckoutSingleLineRedView singleLineRedView,
      @NonNull CheckoutTitleView checkoutTitleView) {
    this.rootView = rootView;
    this.checkoutButton = checkoutButton;
    this.hintView = hintView;
    this.headlineView = headlineView;
    this.secondHeadlineView = secondHeadlineView;
    this.grayLineView = grayLineView;
    this.redLineView = redLineView;
    this.grayLeftView = grayLeftView;
    this.secondGrayLeftView = secondGrayLeftView;
    this.sectionTitleView = sectionTitleView;
    this.singleLineGrayView = singleLineGrayView;
    this.singleLineRedView = singleLineRedView;
    this.checkoutTitleView = checkoutTitleView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated ScrollView. If inflate attached the views instead,
    // it would return the parent, and bind would then try to cast the parent to ScrollView.
    View root = inflater.inflate(sdkui.R.layout.checkout_scroll, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutScrollBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = sdkui.R.id.checkout_button;
      CheckoutButtonView checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = sdkui.R.id.hint_view;
      CheckoutHintView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = sdkui.R.id.headline_view;
      CheckoutMultiHeadlineView headlineView = ViewBindings.findChildViewById(rootView, id);
      if (headlineView == null) {
        break missingId;
      }

      id = sdkui.R.id.second_headline_view;
      CheckoutMultiHeadlineView secondHeadlineView = ViewBindings.findChildViewById(rootView, id);
      if (secondHeadlineView == null) {
        break missingId;
      }

      id = sdkui.R.id.gray_line_view;
      CheckoutMultiLineGrayView grayLineView = ViewBindings.findChildViewById(rootView, id);
      if (grayLineView == null) {
        break missingId;
      }

      id = sdkui.R.id.red_line_view;
      CheckoutMultiLineRedView redLineView = ViewBindings.findChildViewById(rootView, id);
      if (redLineView == null) {
        break missingId;
      }

      id = sdkui.R.id.gray_left_view;
      CheckoutMultilineGrayLeftView grayLeftView = ViewBindings.findChildViewById(rootView, id);
      if (grayLeftView == null) {
        break missingId;
      }

      id = sdkui.R.id.second_gray_left_view;
      CheckoutMultilineGrayLeftView secondGrayLeftView =
          ViewBindings.findChildViewById(rootView, id);
      if (secondGrayLeftView == null) {
        break missingId;
      }

      id = sdkui.R.id.section_title_view;
      CheckoutSectionTitleView sectionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleView == null) {
        break missingId;
      }

      id = sdkui.R.id.single_line_gray_view;
      CheckoutSingleLineGrayView singleLineGrayView = ViewBindings.findChildViewById(rootView, id);
      if (singleLineGrayView == null) {
        break missingId;
      }

      id = sdkui.R.id.single_line_red_view;
      CheckoutSingleLineRedView singleLineRedView = ViewBindings.findChildViewById(rootView, id);
      if (singleLineRedView == null) {
        break missingId;
      }

      id = sdkui.R.id.checkout_title_view;
      CheckoutTitleView checkoutTitleView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTitleView == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point. The cast still fails with a
      // ClassCastException if the layout's root is not a ScrollView.
      return new CheckoutScrollBinding((ScrollView) rootView, checkoutButton, hintView,
          headlineView, secondHeadlineView, grayLineView, redLineView, grayLeftView,
          secondGrayLeftView, sectionTitleView, singleLineGrayView, singleLineRedView,
          checkoutTitleView);
    }
    // The lookups run in the order of the fields above, so when several views are missing the
    // message names the earliest one. For example, checkout_button would be reported ahead of
    // checkout_title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
