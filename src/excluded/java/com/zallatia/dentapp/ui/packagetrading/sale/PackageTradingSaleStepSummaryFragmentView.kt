/*
 * A scroll view that shows the sale summary fields and forwards info button clicks to
 * viewListener. Child views are looked up once in onFinishInflate, so any setter, getter or
 * infoButtonShown assignment made before then throws on an uninitialized lateinit field. The info
 * button's visibility has two paths: infoButtonShown goes through ProgressController.setVisible,
 * while setInfoButtonVisible sets VISIBLE or GONE directly. Whichever runs last wins.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.zallatia.dentapp.R
import com.zallatia.dentcore.helpers.ProgressController
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.PackageSelectionPackageItemView
import app.support.setOnSingleClickListener as setOnClick

class PackageTradingSaleStepSummaryFragmentView constructor(
	context: Context, attrs: AttributeSet?,
) : ScrollView(context, attrs) {

	interface Listener {
		fun onInfoButtonClicked()
	}

	private lateinit var headlineView: DentTextView
	private lateinit var volumeValueTextView: DentTextView
	private lateinit var validityLabelTextView: DentTextView
	private lateinit var priceValueTextView: DentTextView
	private lateinit var infoButton: View
	private lateinit var packageItemTile: PackageSelectionPackageItemView
	private lateinit var amountValueLabel: DentTextView
	private lateinit var priceEachValueLabel: DentTextView
	private lateinit var priceEachContainer: View
	private lateinit var amountContainer: View
	private lateinit var feeTextView: DentTextView

	/**
	 * The initial true is not passed through the setter, so it is only applied after a later
	 * assignment.
	 */
	var infoButtonShown = true
		set(value) {
			field = value
			updateInfoButtonVisibility()
		}

	/**
	 * When this is null, info button clicks are ignored.
	 */
	var viewListener: Listener? = null

	private fun findViews() {
		volumeValueTextView = findViewById(R.id.volumeValueTextView)
		validityLabelTextView = findViewById(R.id.validityLabelTextView)
		priceValueTextView = findViewById(R.id.priceValueTextView)
		headlineView = findViewById(R.id.headlineView)
		infoButton = findViewById(R.id.infoButton)
		// The package tile is found under the providerTile id.
		packageItemTile = findViewById(R.id.providerTile)
		amountValueLabel = findViewById(R.id.amountValueLabel)
		priceEachValueLabel = findViewById(R.id.priceEachValueLabel)
		priceEachContainer = findViewById(R.id.priceEachContainer)
		amountContainer = findViewById(R.id.amountContainer)
		feeTextView = findViewById(R.id.feeTextView)
	}

	private fun setupViews() {
		findViews()
		setupControls()
	}

	private fun setupControls() {
		// Clicks go through the imported single-click helper and reach whichever listener is set
		// at click time.
		infoButton.setOnClick {
			viewListener?.onInfoButtonClicked()
		}
	}

	private fun updateInfoButtonVisibility() {
		ProgressController.setVisible(infoButton, infoButtonShown)
	}

	fun setAmountContainerVisible(visible: Boolean) {
		ProgressController.setVisible(amountContainer, visible)
	}

	fun setAmountValueText(text: String) {
		amountValueLabel.text = text
	}

	fun setFeeText(text: String?) {
		feeTextView.text = text
	}

	fun setHeadlineText(text: String?) {
		headlineView.text = text
	}

	fun setPackageItemTileVisible(visible: Boolean) {
		// This sets VISIBLE or GONE directly, unlike the container setters that use
		// ProgressController.
		packageItemTile.visibility = if (visible) View.VISIBLE else View.GONE
	}

	fun setPriceEachContainerVisible(visible: Boolean) {
		ProgressController.setVisible(priceEachContainer, visible)
	}

	fun setInfoButtonVisible(visible: Boolean) {
		infoButton.visibility = if (visible) View.VISIBLE else View.GONE
	}

	fun setPriceValueText(text: String) {
		priceValueTextView.text = text
	}

	fun setPriceEachValueText(text: String) {
		priceEachValueLabel.text = text
	}

	fun setValidityLabelText(text: String) {
		validityLabelTextView.text = text
	}

	fun setVolumeValueText(text: String) {
		volumeValueTextView.text = text
	}

	/**
	 * The getters return the text currently shown, so callers can read back what the fragment
	 * wrote.
	 */
	fun getAmountValueText(): String {
		return amountValueLabel.text.toString()
	}

	fun getFeeText(): String {
		return feeTextView.text.toString()
	}

	fun getHeadlineText(): String {
		return headlineView.text.toString()
	}

	fun getPriceEachValueText(): String {
		return priceEachValueLabel.text.toString()
	}

	fun getPriceValueText(): String {
		return priceValueTextView.text.toString()
	}

	fun getValidityLabelText(): String {
		return validityLabelTextView.text.toString()
	}

	fun getVolumeValueText(): String {
		return volumeValueTextView.text.toString()
	}

	/**
	 * With no sale or no packageItem, the tile is hidden and keeps its old contents. Otherwise the
	 * buy button becomes a disabled, non-clickable label that shows priceString, and then the sale
	 * is bound to the tile.
	 */
	fun bindPackageItem(sale: PackageSale?, priceString: String) {
		if (sale?.packageItem == null) {
			setPackageItemTileVisible(false)
			return
		}
		setPackageItemTileVisible(true)
		packageItemTile.run {
			buyButton.isEnabled = false
			buyButton.isClickable = false
			buyButton.text = priceString
			bindPackageSale(sale)
		}
	}

	/**
	 * Child views exist only once inflation has finished, so the lookups and the click setup must
	 * run here.
	 */
	override fun onFinishInflate() {
		super.onFinishInflate()
		setupViews()
	}
}
