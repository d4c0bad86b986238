/*
 * Custom constraint layout for choosing a package sale step size, whose child views are looked up
 * once inflation ends and then reached through the setters and text properties below. Ruler
 * selection changes go from the bottom sheet to the callback installed in setupControls, and on to
 * viewListener. Every lateinit view is assigned only in onFinishInflate, so these members must not
 * be touched before inflation completes or the access throws.
 */
package com.zallatia.dentapp.ui.packagetrading.sale.v3

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import app.duration.DimensionUtils as ViewUtils
import app.esim.selection.ItemSelectionViewModel
import app.ui.ruler.RulerItem
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingAmountItem
import com.zallatia.dentuicore.ui.ItemSelectionView
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.ruler.RulerBottomSheetView

class PackageTradingSaleStepSizeV3FragmentView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Receives the ruler's new index together with its item, and is called only when the ruler
     * reports a non-null item.
     */
    interface Listener {
        fun onIndexChanged(index: Int, amount: RulerItem)
    }

    private lateinit var rulerBottomSheetView: RulerBottomSheetView
    private lateinit var container: ConstraintLayout
    private lateinit var titleTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView

    private lateinit var selectedPackageSaleViewContainer: LinearLayout
    private lateinit var singlePackageSizeValueTextView: DentTwoValuesTextView
    private lateinit var itemSelectionView: ItemSelectionView

    /**
     * Read each time the ruler fires rather than captured, so it can be assigned or cleared at any
     * point; while null, changes are dropped.
     */
    var viewListener: Listener? = null

    fun setItemSelectionViewModel(viewModel: ItemSelectionViewModel) {
        itemSelectionView.setupWithViewModel(viewModel)
    }

    /**
     * The list and the selection go straight to the bottom sheet, and a null selectedIndex is
     * handed on unchanged.
     */
    fun setRulerItems(items: List<PackageTradingAmountItem>, selectedIndex: Int?) {
        rulerBottomSheetView.setItems(items, selectedIndex)
    }

    fun setSelectedPackageSaleVisible(show: Boolean) {
        ViewUtils.setVisible(selectedPackageSaleViewContainer, show)
    }

    /**
     * The getter turns the view's CharSequence into a plain String, so any styling set on the text
     * is not returned.
     */
    var titleText: String
        get() = titleTextView.text.toString()
        set(value) {
            titleTextView.text = value
        }

    var descriptionText: String
        get() = descriptionTextView.text.toString()
        set(value) {
            descriptionTextView.text = value
        }

    var singlePackageSizeValueText: String
        get() = singlePackageSizeValueTextView.leftText
        set(value) {
            singlePackageSizeValueTextView.leftText = value
        }

    var singlePackageSizeUnitText: String
        get() = singlePackageSizeValueTextView.rightText
        set(value) {
            singlePackageSizeValueTextView.rightText = value
        }

    var remainingText: String
        get() = rulerBottomSheetView.remainingText
        set(value) {
            rulerBottomSheetView.remainingText = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after super so the inflated children already exist for the lookups in bindViews.
        initialize()
    }

    private fun initialize() {
        bindViews()
        setupControls()
    }

    private fun bindViews() = with(this) {
        container = findViewById(R.id.container)
        titleTextView = findViewById(R.id.titleView)
        descriptionTextView = findViewById(R.id.descriptionView)
        rulerBottomSheetView = findViewById(R.id.rulerBottomSheet)
        itemSelectionView = findViewById(R.id.itemSelectionView)

        selectedPackageSaleViewContainer = findViewById(R.id.selectedPackageSaleViewContainer)
    }

    private fun setupControls() {
        // A null item stops the call here, so the listener never sees an index without its item.
        rulerBottomSheetView.onIndexChanged = { index, item ->
            item?.let { viewListener?.onIndexChanged(index, it) }
        }
    }
}
