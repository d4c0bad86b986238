/*
 * A screen container that holds the fragment area, a lower navigation bar with back and continue
 * buttons, and a bottom sheet for choosing a package sale. Once inflation finishes, it binds its
 * child views by id and forwards button clicks and sheet selections to a single Listener, so the
 * host decides what each event does. Hosts set titles, icons, visibility and the enabled state
 * through properties that write straight to the bound views. Those properties therefore only work
 * after onFinishInflate has run.
 */
package com.zallatia.dentapp.ui.packagetrading.sale.v3

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagetrading.PackageTradingSourceSelectionBottomSheet
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStep
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.ui.views.BaseButton
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.ContentBottomSheetLayout.ContentBottomSheetListener
import com.google.android.material.button.MaterialButton

class PackageTradingSaleV3ActivityView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var backButton: View
    private lateinit var continueButton: BaseButton
    private lateinit var backButtonTitleView: DentTextView
    private lateinit var backButtonIconView: ImageView
    private lateinit var lowerNavigationGroup: View
    /**
     * Holds the last icon assigned through backButtonIcon, so the getter returns that value
     * instead of reading it back from the ImageView.
     */
    private var backButtonIconDrawable: Drawable? = null

    /**
     * Looked up by id on first access, which happens when fragmentContainerId is read.
     */
    private val fragmentContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fragmentContainer) }

    var viewListener: Listener? = null
    private lateinit var packageTradingSourceSelectionBottomSheet: PackageTradingSourceSelectionBottomSheet

    var steps: List<PackageTradingSaleStep> = emptyList()

    /**
     * Tracks the continue button's enabled state so the setter can skip redundant updates. It
     * starts as true, matching a button that is enabled by default.
     */
    private var continueButtonEnabledState = true

    /**
     * All lateinit views are assigned here. Reading or writing a view-backed property before this
     * point throws UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupControls()
    }

    private fun bindViews() {
        backButton = findViewById(R.id.backButton)
        continueButton = findViewById(R.id.continueButton)
        backButtonTitleView = findViewById(R.id.backButtonText)
        backButtonIconView = findViewById(R.id.backButtonIconView)
        lowerNavigationGroup = findViewById(R.id.lowerNavigationGroup)
        packageTradingSourceSelectionBottomSheet =
            findViewById(R.id.package_trading_source_selection_bottom_sheet)
    }

    private fun setupControls() {
        // With no viewListener set, back and continue clicks are silently dropped.
        backButton.setOnSingleClickListener {
            viewListener?.onBackClicked()
        }

        continueButton.setOnSingleClickListener {
            viewListener?.onContinueClicked()
        }

        // Sheet state changes, slides and close-button clicks all go to empty callbacks, so this
        // view reacts to none of them.
        packageTradingSourceSelectionBottomSheet.bottomSheetListener = object : ContentBottomSheetListener {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onCloseButtonClicked(bottomSheet: View) {}
        }
        packageTradingSourceSelectionBottomSheet.sourceSelectionListener =
            object : PackageTradingSourceSelectionBottomSheet.PackageTradingSourceSelectionListener {
                // A source picked in the sheet is passed unchanged to the host listener, and the
                // sheet is not closed here.
                override fun onSourceSelected(selectedItem: PackageSale) {
                    viewListener?.onPackageSaleSelected(selectedItem)
                }
            }

    }

    fun showPackageSale(selectedPackageSale: PackageSale) {
        // The selection is assigned before show(), so it is already in place when the sheet opens.
        packageTradingSourceSelectionBottomSheet.selectedPackageSale = selectedPackageSale
        packageTradingSourceSelectionBottomSheet.show()
    }
    var backButtonIcon: Drawable?
        get() = backButtonIconDrawable
        set(value) {
            backButtonIconDrawable = value
            // Assigning null hides the icon view and clears its image. A non-null drawable makes
            // it visible again.
            backButtonIconView.isVisible = backButtonIconDrawable != null
            backButtonIconView.setImageDrawable(backButtonIconDrawable)
        }

    val fragmentContainerId: Int
        get() = fragmentContainer.id

    var lowerNavigationVisible: Boolean
        get() = lowerNavigationGroup.isVisible
        set(value) {
            lowerNavigationGroup.isVisible = value
        }

    var continueButtonTitle: String
        get() = continueButton.text.toString()
        set(value) {
            continueButton.text = value
        }

    var backButtonTitle: String
        get() = backButtonTitleView.text.toString()
        set(value) {
            backButtonTitleView.text = value
        }

    var continueButtonIcon: Drawable?
        get() = continueButton.icon
        set(value) {
            continueButton.icon = value
            // The gravity is reapplied on every assignment, null included, so any icon is always
            // drawn after the button text.
            continueButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        }

    /**
     * Continue button can be clicked and enabled by default. Setting this to `false` will make continue button
     * un-clickable/non-interactive and grey colored.
     */
    var continueButtonEnabled: Boolean
        get() = continueButtonEnabledState
        set(value) {
            // Setting the same value twice returns here, so the background is only swapped on a
            // real change, such as true to false.
            if (continueButtonEnabledState == value) return
            continueButtonEnabledState = value

            continueButton.isClickable = continueButtonEnabledState
            continueButton.isEnabled = continueButtonEnabledState

            // The red rounded background marks an enabled button and the grey one a disabled
            // button.
            val resId = if (continueButtonEnabledState) R.drawable.background_red_rounded_5
            else R.drawable.background_grey_rounded_5
            continueButton.setBackgroundResource(resId)
        }

    fun hideSourceSelection() {
        packageTradingSourceSelectionBottomSheet.dismiss()
    }

    /**
     * This reports only whether the sheet is expanded; a sheet in any other state counts as not
     * shown.
     */
    fun isSourceSelectionShown(): Boolean = packageTradingSourceSelectionBottomSheet.isExpandedSheet

    /**
     * Implemented by the host, which receives every user action forwarded from this view.
     */
    interface Listener {
        fun onBackClicked()
        fun onPackageSaleSelected(packageSale: PackageSale)
        fun onContinueClicked()
    }

}
