/*
 * Shows one data package as a card. Once inflation finishes, the view looks up its child views,
 * and bindPackageItem then fills carrier, country, volume, package type, duration and colors from
 * a PackageItem. bindPackageSale reuses that path and then replaces the volume fields with the
 * sale's display size. The duration layout switches between a constraint set captured at setup and
 * one that pins the package type to the bottom. The colors are shades of one base color taken from
 * PackageItemUIUtil. The child views must exist before any property or bind call is made.
 */
package com.zallatia.dentapp.ui.packageselection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTextView
import com.zallatia.dentapp.util.CurrencyFormats
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.PackageSale
class PackageSelectionPackageItemView constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

	var viewListener: Listener? = null

	/**
	 * These are assigned in findViews during onFinishInflate, so reading any of them, or the text
	 * properties below, before that throws UninitializedPropertyAccessException.
	 */
	private lateinit var countryTextView: DentTextView
	private lateinit var carrierTextView: DentTextView
	private lateinit var trafficTextView: DentTextView
	private lateinit var unitTextView: DentTextView
	private lateinit var textViewVolumeHeadline: DentTextView
	private lateinit var imageViewVolumeTypeUnlimited: ImageView
	private lateinit var packageContainer: View
	private lateinit var soldOutOverlay: View
	private lateinit var packageTypeView: CardView
	private lateinit var packageTypeTextView: DentTextView
	private lateinit var packageDurationTextView: DentTextView
	private lateinit var dataPlanTypeImageView: ImageView
	private lateinit var packageTypeConstraintLayout: ConstraintLayout
	/**
	 * This holds the package type layout as inflated, captured in setup and applied again whenever
	 * a duration is shown.
	 */
	private val defaultPackageTypeConstraints = ConstraintSet()

	val buyButton: Button by lazy { findViewById<Button>(R.id.buttonBuy) }

	/**
	 * Each of these properties reads and writes the text of its child view directly, so a value
	 * set here is exactly what the card shows.
	 */
	var carrierText: String get() = carrierTextView.text.toString(); set(text) { carrierTextView.setText(text) }
	var countryText: String get() = countryTextView.text.toString(); set(text) { countryTextView.setText(text) }
	var trafficText: String get() = trafficTextView.text.toString(); set(text) { trafficTextView.setText(text) }
	var unitText: String get() = unitTextView.text.toString(); set(text) { unitTextView.setText(text) }
	var volumeHeadline: String get() = textViewVolumeHeadline.text.toString(); set(text) { textViewVolumeHeadline.setText(text) }
	var packageType: String get() = packageTypeTextView.text.toString(); set(text) { packageTypeTextView.setText(text) }
	var duration: String get()= packageDurationTextView.text.toString(); set(text) { packageDurationTextView.setText(text) }

	override fun onFinishInflate() {
		super.onFinishInflate()
		setup()
	}

	fun bindPackageItem(packageItem: PackageItem) {
		// The volume fields are turned back on first, because bindPackageSale may have hidden them
		// on an earlier bind of this same view.
		setVolumeVisible(true)

		carrierText = packageItem.carrier?.name ?: ""
		countryText = packageItem.carrier?.countryCode ?: ""

		// A null data plan or volume type falls to the else branch and gets the formatted amount.
		when (packageItem.dataPlan?.volumeType) {
			DataPlan.VolumeType.UNLIMITED -> {
				// Unlimited plans that carry a network speed show the speed value and unit under a
				// speed headline instead of an amount.
				if (packageItem.dataPlan?.networkSpeed != null) {
					trafficText = packageItem.dataPlan?.networkSpeed?.speedValueString() ?: ""
					unitText = packageItem.dataPlan?.networkSpeed?.speedUnitString()?.toUpperCase() ?: ""
					volumeHeadline = context.getString(R.string.data_plan_speed).toUpperCase()
				} else {
					trafficText = CurrencyFormats.trafficAmount(packageItem.dataPlan, context)
					unitText = CurrencyFormats.unit(packageItem.dataPlan, context).toUpperCase()
					volumeHeadline = CurrencyFormats.volumeHeadline(packageItem.dataPlan, context).toUpperCase()
				}
			}
			else -> {
				trafficText = CurrencyFormats.trafficAmount(packageItem.dataPlan, context)
				unitText = CurrencyFormats.unit(packageItem.dataPlan, context).toUpperCase()
				volumeHeadline = CurrencyFormats.volumeHeadline(packageItem.dataPlan, context).toUpperCase()
			}
		}

		// Overrides from the data plan win over the values computed above; only the caption
		// override is uppercased, while amount and unit overrides are used as given.
		packageItem.dataPlan?.amountOverride?.let {
			trafficText = it
		}
		packageItem.dataPlan?.unitOverride?.let {
			unitText = it
		}
		packageItem.dataPlan?.amountCaptionOverride?.let {
			volumeHeadline = it.toUpperCase()
		}

		packageType = CurrencyFormats.packageType(packageItem.dataPlan, context)
		dataPlanTypeImageView.setImageDrawable(CurrencyFormats.dataPlanTypeDrawable(packageItem.dataPlan, context))

		imageViewVolumeTypeUnlimited.visibility = if (packageItem.dataPlan?.volumeType == DataPlan.VolumeType.UNLIMITED) View.VISIBLE else View.GONE

		bindDuration(packageItem)

		bindPackageColors(packageItem)
	}

	fun bindPackageSale(packageSale: PackageSale) {
		packageSale.packageItem?.let {
			bindPackageItem(it)

			// The volume stays hidden when the sale has no display size, or has one with a blank
			// unit; the let block yields Unit, so the elvis branch runs only when displaySize is
			// null.
			packageSale.displaySize?.let { _ ->
				if (packageSale.displaySizeUnit?.value.isNullOrBlank()) {
					setVolumeVisible(false)
				}
			} ?: setVolumeVisible(false)

			// These overwrite the item's amount and unit even when the volume is hidden; a missing
			// size is formatted as 0.0.
			trafficText = CurrencyFormats.formatSize(packageSale.displaySize ?: 0.0)
			unitText = CurrencyFormats.displayUnit(packageSale.displaySizeUnit, context).toUpperCase()
		}
	}

	private fun bindDuration(packageItem: PackageItem) {
		// Without an expiry the duration is hidden and the package type moves to the bottom
		if (packageItem.dataPlan?.expireInMinutes == null || packageItem.dataPlan?.expireInMinutes == 0) {
			packageDurationTextView.setVisibility(View.GONE)

			// The set is cloned from the current layout so that only the package type's bottom
			// edge changes, joined to the container bottom with the dimension margin truncated to
			// whole pixels.
			ConstraintSet().apply {
				clone(packageTypeConstraintLayout)
				connect(R.id.textViewPackageType, ConstraintSet.BOTTOM, R.id.constraintLayoutPackageType, ConstraintSet.BOTTOM, context.resources.getDimension(R.dimen.package_selection_text_view_package_type_margin_bottom).toInt())
				applyTo(packageTypeConstraintLayout)
			}
		} else {
			packageDurationTextView.setVisibility(View.VISIBLE)
			// Restoring the inflated constraints undoes a bottom pin left behind by an earlier
			// bind of this view.
			defaultPackageTypeConstraints.applyTo(packageTypeConstraintLayout)
		}

		// The text is filled in even when hidden; a missing amount becomes 0 and a missing unit an
		// empty string, and the unit is capitalized.
		duration = context.getString(R.string.package_offer_item_validity)
				.replace("#duration-amount-placeholder", CurrencyFormats.durationAmount(packageItem.dataPlan, context) ?: "0")
				.replace("#duration-unit-placeholder", CurrencyFormats.durationUnit(packageItem.dataPlan, context)?.capitalize() ?: "")
	}

	/**
	 * Amount, unit and headline are always shown or hidden together.
	 */
	private fun setVolumeVisible(visible: Boolean) {
		val visibility = if (visible) View.VISIBLE else View.GONE
		trafficTextView.setVisibility(visibility)
		unitTextView.setVisibility(visibility)
		textViewVolumeHeadline.setVisibility(visibility)
	}

	private fun bindPackageColors(packageItem: PackageItem) {
		// One base color drives all three parts: a lighter shade for the buy button text, a
		// gradient for the container and a darker shade for the package type card.
		val backgroundColor = PackageItemUIUtil.resolveBackgroundColor(packageItem, context)

		buyButton.setTextColor(PackageItemUIUtil.getLighterShade(backgroundColor))

		val background = PackageItemUIUtil.createBackground(packageItem, context)
		packageContainer.background = background

		val packageTypeColor = PackageItemUIUtil.getDarkerShade(backgroundColor)
		packageTypeView.setCardBackgroundColor(packageTypeColor)
	}

	private fun setup() {
		findViews()
		// This must follow findViews, since the layout it clones is only assigned there.
		defaultPackageTypeConstraints.clone(packageTypeConstraintLayout)
		setupListeners()
	}

	private fun findViews() {
		carrierTextView = findViewById(R.id.textViewCarrier)
		countryTextView = findViewById(R.id.textViewCountry)
		trafficTextView = findViewById(R.id.textViewTrafficAmount)
		unitTextView = findViewById(R.id.textViewVolumeUnit)
		textViewVolumeHeadline = findViewById(R.id.textViewVolumeHeadline)
		imageViewVolumeTypeUnlimited = findViewById(R.id.imageViewVolumeTypeUnlimited)
		packageContainer = findViewById(R.id.packageContainer)
		soldOutOverlay = findViewById(R.id.overlaySoldOut)
		packageTypeView = findViewById(R.id.cardViewPackageType)
		packageTypeTextView = findViewById(R.id.textViewPackageType)
		packageDurationTextView = findViewById(R.id.textViewDuration)
		dataPlanTypeImageView = findViewById(R.id.imageViewDataPlanType)
		packageTypeConstraintLayout = findViewById(R.id.constraintLayoutPackageType)
	}

	private fun setupListeners() {
	}

	interface Listener
}
