/*
 * Connects the esim_package_trading_view layout to typed fields so callers reach its children
 * without doing their own id lookups. The two inflate methods build the view tree and pass its
 * root to bind. bind looks up each required child by id in a fixed order, wraps the three included
 * rounded red buttons in their own bindings, and hands everything to the private constructor. The
 * root must be an EsimPackageTradingView, because bind casts it to that type. If any child is
 * absent, bind throws a NullPointerException naming the first missing id, so a partly filled
 * binding is never returned.
 */
package com.zallatia.dentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallatia.dentapp.R;
import com.zallatia.dentapp.controls.DentTwoValuesTextView;
import com.zallatia.dentapp.ui.esim.EsimPackageTradingView;
import com.zallatia.dentcore.controls.ImageViewWithUrl;
import com.zallatia.dentuicore.databinding.ButtonRoundedRedBinding;
import com.zallatia.dentuicore.ui.views.DentTextView;

/**
 * Holds one reference for each required child of a single inflated layout. The fields are final
 * and set once, so a binding stays tied to the view tree it was built from.
 */
public final class EsimPackageTradingViewBinding implements ViewBinding {
  /**
   * The inflated layout root, exposed through getRoot with its concrete type so callers can use
   * EsimPackageTradingView members without casting.
   */
  @NonNull
  private final EsimPackageTradingView rootView;

  /**
   * A nested binding for an included layout, not a view. The included button's own view is reached
   * through its getRoot, and its children through its fields.
   */
  @NonNull
  public final ButtonRoundedRedBinding esimPackageTradingAddButton;

  @NonNull
  public final ConstraintLayout esimPackageTradingButtonContainer;

  @NonNull
  public final ImageViewWithUrl esimPackageTradingCountryImage;

  @NonNull
  public final CardView esimPackageTradingCountryImageContainer;

  @NonNull
  public final ImageView esimPackageTradingCountryPlaceholderImage;

  @NonNull
  public final DentTextView esimPackageTradingCountryText;

  @NonNull
  public final DentTextView esimPackageTradingCoverageTextView;

  @NonNull
  public final DentTextView esimPackageTradingDataHint;

  @NonNull
  public final ConstraintLayout esimPackageTradingDataValueContainer;

  @NonNull
  public final DentTwoValuesTextView esimPackageTradingDataValueText;

  @NonNull
  public final ImageView esimPackageTradingEsimImage;

  @NonNull
  public final DentTextView esimPackageTradingExpireTextView;

  @NonNull
  public final ImageView esimPackageTradingIncludedCountriesChevron;

  @NonNull
  public final ConstraintLayout esimPackageTradingIncludedCountriesContainer;

  @NonNull
  public final DentTextView esimPackageTradingIncludedCountriesText;

  @NonNull
  public final LinearLayout esimPackageTradingLinkContainer;

  @NonNull
  public final ImageView esimPackageTradingLinkImage;

  @NonNull
  public final DentTextView esimPackageTradingLinkText;

  @NonNull
  public final ButtonRoundedRedBinding esimPackageTradingQuestionButton;

  @NonNull
  public final ButtonRoundedRedBinding esimPackageTradingSellButton;

  private EsimPackageTradingViewBinding(@NonNull EsimPackageTradingView rootView,
      @NonNull ButtonRoundedRedBinding esimPackageTradingAddButton,
      @NonNull ConstraintLayout esimPackageTradingButtonContainer,
      @NonNull ImageViewWithUrl esimPackageTradingCountryImage,
      @NonNull CardView esimPackageTradingCountryImageContainer,
      @NonNull ImageView esimPackageTradingCountryPlaceholderImage,
      @NonNull DentTextView esimPackageTradingCountryText,
      @NonNull DentTextView esimPackageTradingCoverageTextView,
      @NonNull DentTextView esimPackageTradingDataHint,
      @NonNull ConstraintLayout esimPackageTradingDataValueContainer,
      @NonNull DentTwoValuesTextView esimPackageTradingDataValueText,
      @NonNull ImageView esimPackageTradingEsimImage,
      @NonNull DentTextView esimPackageTradingExpireTextView,
      @NonNull ImageView esimPackageTradingIncludedCountriesChevron,
      @NonNull ConstraintLayout esimPackageTradingIncludedCountriesContainer,
      @NonNull DentTextView esimPackageTradingIncludedCountriesText,
      @NonNull LinearLayout esimPackageTradingLinkContainer,
      @NonNull ImageView esimPackageTradingLinkImage, @NonNull DentTextView esimPackageTradingLinkText,
      @NonNull ButtonRoundedRedBinding esimPackageTradingQuestionButton,
      @NonNull ButtonRoundedRedBinding esimPackageTradingSellButton) {
    this.rootView = rootView;
    this.esimPackageTradingAddButton = esimPackageTradingAddButton;
    this.esimPackageTradingButtonContainer = esimPackageTradingButtonContainer;
    this.esimPackageTradingCountryImage = esimPackageTradingCountryImage;
    this.esimPackageTradingCountryImageContainer = esimPackageTradingCountryImageContainer;
    this.esimPackageTradingCountryPlaceholderImage = esimPackageTradingCountryPlaceholderImage;
    this.esimPackageTradingCountryText = esimPackageTradingCountryText;
    this.esimPackageTradingCoverageTextView = esimPackageTradingCoverageTextView;
    this.esimPackageTradingDataHint = esimPackageTradingDataHint;
    this.esimPackageTradingDataValueContainer = esimPackageTradingDataValueContainer;
    this.esimPackageTradingDataValueText = esimPackageTradingDataValueText;
    this.esimPackageTradingEsimImage = esimPackageTradingEsimImage;
    this.esimPackageTradingExpireTextView = esimPackageTradingExpireTextView;
    this.esimPackageTradingIncludedCountriesChevron = esimPackageTradingIncludedCountriesChevron;
    this.esimPackageTradingIncludedCountriesContainer = esimPackageTradingIncludedCountriesContainer;
    this.esimPackageTradingIncludedCountriesText = esimPackageTradingIncludedCountriesText;
    this.esimPackageTradingLinkContainer = esimPackageTradingLinkContainer;
    this.esimPackageTradingLinkImage = esimPackageTradingLinkImage;
    this.esimPackageTradingLinkText = esimPackageTradingLinkText;
    this.esimPackageTradingQuestionButton = esimPackageTradingQuestionButton;
    this.esimPackageTradingSellButton = esimPackageTradingSellButton;
  }

  /**
   * Returns the same view that bind received, never a parent of it.
   */
  @Override
  @NonNull
  public EsimPackageTradingView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes from the XML have no parent to be
   * read against and are dropped. The caller must supply layout parameters when adding the root to
   * a container.
   */
  @NonNull
  public static EsimPackageTradingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, or the addView call throws a
   * NullPointerException. With attachToParent false, parent only supplies layout parameters for
   * the root.
   */
  @NonNull
  public static EsimPackageTradingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, the inflater would return parent instead of
    // the new root, and bind would then search and cast the wrong view. Passing parent still lets
    // the root's layout_* attributes become matching LayoutParams.
    View root = inflater.inflate(R.layout.esim_package_trading_view, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. The lookups run beneath root, so this order does not change
      // which children are found, but a bind failure leaves root already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, whether it came from inflate or elsewhere. Each
   * lookup searches the children beneath rootView, not rootView itself.
   */
  @NonNull
  public static EsimPackageTradingViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept in `id` for the error below.
    int id;
    // Lookups run in the order the fields are declared, so when several children are missing, the
    // error names the earliest one. For example, with both the country image and the sell button
    // absent, it reports esim_package_trading_country_image.
    missingId: {
      id = R.id.esim_package_trading_add_button;
      View esimPackageTradingAddButton = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingAddButton == null) {
        break missingId;
      }
      // The found view is the root of an included layout. ButtonRoundedRedBinding.bind checks that
      // layout's own children and throws its own error if one is missing, before any later id here
      // is looked up.
      ButtonRoundedRedBinding binding_esimPackageTradingAddButton = ButtonRoundedRedBinding.bind(esimPackageTradingAddButton);

      id = R.id.esim_package_trading_button_container;
      // findChildViewById takes its generic return type from this variable. A view with this id
      // that is not a ConstraintLayout therefore fails with a ClassCastException at this
      // assignment, not with the missing-id error.
      ConstraintLayout esimPackageTradingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingButtonContainer == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_country_image;
      ImageViewWithUrl esimPackageTradingCountryImage = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingCountryImage == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_country_image_container;
      CardView esimPackageTradingCountryImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingCountryImageContainer == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_country_placeholder_image;
      ImageView esimPackageTradingCountryPlaceholderImage = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingCountryPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_country_text;
      DentTextView esimPackageTradingCountryText = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingCountryText == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_coverage_text_view;
      DentTextView esimPackageTradingCoverageTextView = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingCoverageTextView == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_data_hint;
      DentTextView esimPackageTradingDataHint = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingDataHint == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_data_value_container;
      ConstraintLayout esimPackageTradingDataValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingDataValueContainer == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_data_value_text;
      DentTwoValuesTextView esimPackageTradingDataValueText = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingDataValueText == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_esim_image;
      ImageView esimPackageTradingEsimImage = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingEsimImage == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_expire_text_view;
      DentTextView esimPackageTradingExpireTextView = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingExpireTextView == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_included_countries_chevron;
      ImageView esimPackageTradingIncludedCountriesChevron = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingIncludedCountriesChevron == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_included_countries_container;
      ConstraintLayout esimPackageTradingIncludedCountriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingIncludedCountriesContainer == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_included_countries_text;
      DentTextView esimPackageTradingIncludedCountriesText = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingIncludedCountriesText == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_link_container;
      LinearLayout esimPackageTradingLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingLinkContainer == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_link_image;
      ImageView esimPackageTradingLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingLinkImage == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_link_text;
      DentTextView esimPackageTradingLinkText = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingLinkText == null) {
        break missingId;
      }

      id = R.id.esim_package_trading_question_button;
      View esimPackageTradingQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingQuestionButton == null) {
        break missingId;
      }
      // Same include pattern as the add button: the question and sell buttons use the same binding
      // class, and each is bound separately to its own view.
      ButtonRoundedRedBinding binding_esimPackageTradingQuestionButton = ButtonRoundedRedBinding.bind(esimPackageTradingQuestionButton);

      id = R.id.esim_package_trading_sell_button;
      View esimPackageTradingSellButton = ViewBindings.findChildViewById(rootView, id);
      if (esimPackageTradingSellButton == null) {
        break missingId;
      }
      ButtonRoundedRedBinding binding_esimPackageTradingSellButton = ButtonRoundedRedBinding.bind(esimPackageTradingSellButton);

      // The cast assumes the layout's root element is an EsimPackageTradingView. Any other root
      // type throws a ClassCastException here, after all children have been found.
      return new EsimPackageTradingViewBinding((EsimPackageTradingView) rootView,
          binding_esimPackageTradingAddButton, esimPackageTradingButtonContainer,
          esimPackageTradingCountryImage, esimPackageTradingCountryImageContainer,
          esimPackageTradingCountryPlaceholderImage, esimPackageTradingCountryText,
          esimPackageTradingCoverageTextView, esimPackageTradingDataHint,
          esimPackageTradingDataValueContainer, esimPackageTradingDataValueText,
          esimPackageTradingEsimImage, esimPackageTradingExpireTextView,
          esimPackageTradingIncludedCountriesChevron, esimPackageTradingIncludedCountriesContainer,
          esimPackageTradingIncludedCountriesText, esimPackageTradingLinkContainer,
          esimPackageTradingLinkImage, esimPackageTradingLinkText,
          binding_esimPackageTradingQuestionButton, binding_esimPackageTradingSellButton);
    }
    // Turns the numeric id kept from the block above into its full name, in the form
    // package:id/entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with an absent
    // child. The message ends with the name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
