/*
 * Displays one purchasable data package as a card: bind takes a PackageItem and fills the carrier,
 * country, traffic, unit, headline, package type and duration texts, then colors the background,
 * buy button and labels. The colors come from AppConfiguration when it sets them, and from
 * PackageItemFormatter otherwise. Views are looked up once in onFinishInflate, which also
 * snapshots the package-type layout's constraints so updateDuration can restore them after
 * re-pinning the type label. When country info interaction is enabled, tapping the countries info
 * button reports the bound item to viewListener; bind enables it when the carrier lists more than
 * one country.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.balance.ColorUtils
import app.balance.CountryNames
import app.balance.DataPlanUnits
import app.balance.PackageItemFormatter
import app.duration.DimensionUtils as ViewVisibility
import app.duration.setTextOrHide
import app.support.setOnSingleClickListener
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.R
import java.util.Locale

/**
 * Built from XML (context plus attrs), so every lateinit view is assigned in findViews during
 * onFinishInflate, and touching these properties or calling bind before inflation finishes throws
 * UninitializedPropertyAccessException.
 */
class PackageSelectionPackageItemView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

  private lateinit var cardViewPackage: CardView
  private lateinit var carrierTextView: DentTextView
  private lateinit var countryTextView: DentTextView
  private lateinit var imageViewCountryChevron: ImageView
  private lateinit var unitTextView: DentTextView
  private lateinit var trafficTextView: DentTextView
  private lateinit var textViewVolumeHeadline: DentTextView
  private lateinit var imageViewVolumeTypeUnlimited: ImageView

  private lateinit var packageContainer: View

  private lateinit var packageTypeView: CardView
  private lateinit var packageTypeTextView: DentTextView
  private lateinit var packageDurationTextView: DentTextView
  private lateinit var dataPlanTypeImageView: ImageView
  private lateinit var packageTypeConstraintLayout: ConstraintLayout
  /**
   * Holds the constraints of packageTypeConstraintLayout as inflated, cloned in initViews;
   * updateDuration reapplies it to undo the bottom pin it adds for plans without a validity
   * period.
   */
  private val defaultPackageTypeConstraints = ConstraintSet()
  private lateinit var secondaryPriceTextView: DentTextView
  private lateinit var overlaySoldOut: View

  var carrierText: String
    get() = carrierTextView.text.toString()
    set(value) {
      carrierTextView.text = value
    }
  var countryText: String
    get() = countryTextView.text.toString()
    set(value) {
      countryTextView.text = value
    }
  var unitText: String
    get() = unitTextView.text.toString()
    set(value) {
      unitTextView.text = value
    }

  var trafficText: String
    get() = trafficTextView.text.toString()
    set(value) {
      trafficTextView.text = value
    }

  var volumeHeadline: String
    get() = textViewVolumeHeadline.text.toString()
    set(value) {
      textViewVolumeHeadline.text = value
    }
  var packageType: String
    get() = packageTypeTextView.text.toString()
    set(value) {
      packageTypeTextView.text = value
    }

  var duration: String
    get() = packageDurationTextView.text.toString()
    set(value) {
      packageDurationTextView.text = value
    }

  var secondaryPrice: String?
    get() {
      return secondaryPriceTextView.text?.toString()
    }
    set(value) {
      secondaryPriceTextView.setTextOrHide(value)
    }


  /**
   * Looked up by id on first access rather than in findViews, so it stays available to callers and
   * to applyPackageColors without a lateinit field.
   */
  val buyButton: Button by lazy { findViewById<Button>(R.id.buyButton) }

  /**
   * The item last passed to bind; notifyViewListener does nothing while it is null.
   */
  private var packageItem: PackageItem? = null
  var viewListener: PackageViewListener? = null

  private lateinit var countriesInfoButton: View
  /**
   * False until bind or a caller enables it, so the countries info button starts disabled and the
   * chevron hidden.
   */
  private var countryInfoInteractionEnabled = false

  interface PackageViewListener {
    fun onPackageSelected(packageItem: PackageItem)
  }

  class PriceOverride()

  /**
   * Resolves the configured color resource id to a color int, and is null when there is no
   * dataPlanAppearance or no textColorId, which lets applyTextColors fall back to the item's own
   * foreground color.
   */
  private val appearanceTextColor: Int?
    get() {
      val configuration = AppConfiguration.dataPlanAppearance
      configuration?.textColorId?.let {
        return ContextCompat.getColor(context, it)
      }
      return null
    }

  private fun findViews() {
    cardViewPackage = findViewById(R.id.cardViewPackage)
    carrierTextView = findViewById(R.id.textViewCarrier)
    countryTextView = findViewById(R.id.textViewCountry)
    imageViewCountryChevron = findViewById(R.id.imageViewCountryChevron)
    trafficTextView = findViewById(R.id.textViewTrafficAmount)
    unitTextView = findViewById(R.id.textViewVolumeUnit)
    textViewVolumeHeadline = findViewById(R.id.textViewVolumeHeadline)
    imageViewVolumeTypeUnlimited = findViewById(R.id.imageViewVolumeTypeUnlimited)
    packageContainer = findViewById(R.id.packageContainer)
    overlaySoldOut = findViewById(R.id.overlaySoldOut)
    packageTypeView = findViewById(R.id.cardViewPackageType)
    packageTypeTextView = findViewById(R.id.textViewPackageType)
    packageDurationTextView = findViewById(R.id.textViewDuration)
    dataPlanTypeImageView = findViewById(R.id.imageViewDataPlanType)
    packageTypeConstraintLayout = findViewById(R.id.constraintLayoutPackageType)
    secondaryPriceTextView = findViewById(R.id.secondaryPriceTextView)
    countriesInfoButton = findViewById(R.id.countriesInfoButton)
  }

  private fun notifyViewListener() {
    this.packageItem?.let { packageItem ->
      viewListener?.onPackageSelected(packageItem)
    }
  }

  fun resetCardMargins() {
    val params = cardViewPackage.layoutParams as ConstraintLayout.LayoutParams
    // Zeroes the margins on the card's existing LayoutParams object in place.
    params.setMargins(0, 0, 0, 0)
  }

  private fun initViews() {
    findViews()
    // Must follow findViews because it reads the inflated layout; the saved set becomes the
    // baseline that updateDuration restores.
    defaultPackageTypeConstraints.clone(packageTypeConstraintLayout)
    // Applies the initial disabled state, since countryInfoInteractionEnabled is still false here
    // unless a caller changed it earlier.
    updateCountryInfoState()
  }

  private fun updateCountryInfoState() {
    updateCountryInfoButton()
  }

  private fun setTextViewsVisible(visible: Boolean) {
    val visibility = if (visible) {
      View.VISIBLE
    } else {
      View.GONE
    }
    trafficTextView.visibility = visibility
    unitTextView.visibility = visibility
    textViewVolumeHeadline.visibility = visibility
  }

  /**
   * A configured backgroundColorId wins outright: it becomes the container background and the
   * method returns early, leaving the buy button text color and the package type card color as
   * they were.
   */
  private fun applyPackageColors(packageItem: PackageItem) {
    AppConfiguration.dataPlanAppearance?.backgroundColorId?.let {
      packageContainer.setBackgroundResource(it)
      return
    }

    val configuredTextColor = ContextCompat.getColor(context, R.color.package_accent_color)
    val backgroundColor = PackageItemFormatter.getBackgroundColor(packageItem, context, configuredTextColor)
    // The buy button text color is picked to contrast with the computed background color, so it
    // stays readable whatever color the formatter returns.
    val buyTextColor = ColorUtils.getContrastingTextColor(backgroundColor)
    buyButton.setTextColor(buyTextColor)
    val backgroundDrawable = PackageItemFormatter.createBackgroundDrawable(packageItem, context, configuredTextColor)
    packageContainer.background = backgroundDrawable

    val overlayColor = PackageItemFormatter.getOverlayColor(packageItem, context, configuredTextColor)
    packageTypeView.setCardBackgroundColor(overlayColor)
  }

  private fun updateCountryInfoButton() {
    // setCountryInfoInteractionEnabled is public and may run before inflation; the value is kept
    // in the field and applied later by initViews.
    if (!::countriesInfoButton.isInitialized) return
    val button = this.countriesInfoButton
    button.isClickable = countryInfoInteractionEnabled
    button.isEnabled = countryInfoInteractionEnabled
    setCountryChevronShown(countryInfoInteractionEnabled)
    if (countryInfoInteractionEnabled) {
      button.setOnSingleClickListener {
        notifyViewListener()
      }
    }
  }

  private fun applyTextColors(packageItem: PackageItem) {
    // Configuration color overrides the per-item foreground color, and the single resulting color
    // tints every label and icon below.
    val textColor = appearanceTextColor ?: PackageItemFormatter.getForegroundColor(packageItem, context)

    carrierTextView.setTextColor(textColor)
    countryTextView.setTextColor(textColor)
    trafficTextView.setTextColor(textColor)
    unitTextView.setTextColor(textColor)
    textViewVolumeHeadline.setTextColor(textColor)
    packageTypeTextView.setTextColor(textColor)
    packageDurationTextView.setTextColor(textColor)
    secondaryPriceTextView.setTextColor(textColor)

    dataPlanTypeImageView.setColorFilter(textColor)
    imageViewCountryChevron.setColorFilter(textColor)
    imageViewVolumeTypeUnlimited.setColorFilter(textColor)
  }

  private fun updateDuration(packageItem: PackageItem) {
    this.packageItem = packageItem
    // Shows the duration only for a positive-looking expiry, so a plan with expireInMinutes 1440
    // shows it, while null or 0 hides it.
    if (packageItem.dataPlan?.expireInMinutes != null && packageItem.dataPlan?.expireInMinutes != 0) {
      packageDurationTextView.visibility = VISIBLE
      // Restores the inflated constraints in case this recycled view was previously bound to a
      // plan without a duration.
      defaultPackageTypeConstraints.applyTo(packageTypeConstraintLayout)
      duration = DataPlanUnits.getValidityText(packageItem.dataPlan, context)
    } else {
      // No validity period: hide the duration and pin the package type label to the bottom
      packageDurationTextView.visibility = GONE
      val constraints = ConstraintSet()
      constraints.clone(packageTypeConstraintLayout)
      val margin = context.resources.getDimension(R.dimen.package_type_bottom_margin).toInt()
      constraints.connect(R.id.textViewPackageType,
              ConstraintSet.BOTTOM,
              R.id.constraintLayoutPackageType,
              ConstraintSet.BOTTOM,
              margin)

      constraints.applyTo(packageTypeConstraintLayout)
      // The text is still assigned although the view is gone, so the duration getter reflects the
      // bound plan in both branches.
      duration = DataPlanUnits.getValidityText(packageItem.dataPlan, context)
    }
  }

  fun bind(
      packageItem: PackageItem,
      countryCodeOverride: String? = null,
      priceOverride: PriceOverride? = null) {

    this.packageItem = packageItem
    setTextViewsVisible(true)

    // The single plan type is wrapped in a one-element set for DataPlan's checks; a null type
    // counts as neither eSIM nor VoIP-only.
    val planTypes = packageItem.dataPlan?.type
    val isEsimType = planTypes?.let {
      DataPlan.isEsimType(setOf(it))
    } ?: false
    val isVoipOnly = planTypes?.let {
      DataPlan.isVoipOnly(setOf(it))
    } ?: false

    val countryCodes = packageItem.carrier?.countryCodes
    // Precedence: nameOverride, then country names for an eSIM or VoIP-only plan with exactly one
    // country, then the carrier name, and "" when nothing is present.
    carrierText = if (packageItem.carrier?.nameOverride != null) {
      packageItem.carrier?.nameOverride ?: ""
    } else if ((isEsimType || isVoipOnly) && countryCodes?.size == 1) {
      CountryNames.getCarrierCountryNames(packageItem.carrier) ?: ""
    } else {
      packageItem.carrier?.name ?: ""
    }

    // This is the complement of the middle carrier case, so the country line is empty exactly when
    // the carrier line already shows the single country.
    countryText = if (!(isEsimType || isVoipOnly) || countryCodes?.size != 1) {
      PackageItemFormatter.getCountrySelectionHint(packageItem, countryCodeOverride)
    } else {
      ""
    }

    // Shows the chevron for two or more countries, but setCountryInfoInteractionEnabled at the end
    // of bind sets the chevron again and decides its final state.
    countryCodes?.let {
      setCountryChevronShown(it.size > 1)
    }

    // An unlimited plan without a networkSpeed falls through to the amount display in the else
    // branch.
    if (packageItem.dataPlan?.volumeType == DataPlan.VolumeType.UNLIMITED && packageItem.dataPlan?.networkSpeed != null) {
      trafficText = packageItem.dataPlan?.networkSpeed?.speedValueString() ?: ""
      unitText = packageItem.dataPlan?.networkSpeed?.speedUnitString()?.uppercase(Locale.ROOT) ?: ""
      volumeHeadline = context.getString(R.string.data_plan_speed).uppercase(Locale.ROOT)
    } else {
      trafficText = DataPlanUnits.getAmountDisplay(packageItem.dataPlan, context)
      unitText = DataPlanUnits.getUnitLongText(packageItem.dataPlan, context).uppercase(Locale.ROOT)
      volumeHeadline = DataPlanUnits.getPlanTitle(packageItem.dataPlan, context).uppercase(Locale.ROOT)
    }

    // Explicit plan overrides are applied after the computed values so they win; only the caption
    // override is uppercased.
    packageItem.dataPlan?.amountOverride?.let { trafficText = it }
    packageItem.dataPlan?.unitOverride?.let { unitText = it }
    packageItem.dataPlan?.amountCaptionOverride?.let { volumeHeadline = it.uppercase(Locale.ROOT) }


    packageType = DataPlanUnits.getProductTypeLabel(packageItem.dataPlan, context)
    dataPlanTypeImageView.setImageDrawable(DataPlanUnits.getIconDrawable(packageItem.dataPlan, context))

    if (packageItem.dataPlan?.volumeType == DataPlan.VolumeType.UNLIMITED) {
      imageViewVolumeTypeUnlimited.visibility = View.VISIBLE
    } else {
      imageViewVolumeTypeUnlimited.visibility = View.GONE
    }

    // The color steps run after all texts are set, and updateDuration also records the item again.
    updateDuration(packageItem)
    applyPackageColors(packageItem)
    applyTextColors(packageItem)

    // This reads as (size ?: 0) > 1, so null country codes or a single country keep the info
    // button disabled and the chevron hidden.
    val hasMultipleCountries = packageItem.carrier?.countryCodes?.size ?: 0 > 1
    setCountryInfoInteractionEnabled(hasMultipleCountries)
  }

  /**
   * Views exist only from this point on, which is why initialization happens here rather than in
   * the constructor.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    initViews()
  }

  /**
   * Stores the flag first so a call made before inflation is still applied later by initViews.
   */
  fun setCountryInfoInteractionEnabled(value: Boolean) {
    countryInfoInteractionEnabled = value
    updateCountryInfoButton()
  }

  fun setCountryChevronShown(value: Boolean) {
    // Calls setVisible on DimensionUtils, imported here under the alias ViewVisibility.
    ViewVisibility.setVisible(imageViewCountryChevron, value)
  }
}
