/*
 * A scroll view that lets the user pick a package size. It shows a tick-mark slider when more than
 * one size exists, and a fixed value-and-unit text when there is only one. The view-backed
 * properties read and write child views that are bound in onFinishInflate, so using them earlier
 * throws because those fields are lateinit. Slider ticks and releases move a floating callout,
 * which is created lazily inside the inner ConstraintLayout and kept within the size controls'
 * horizontal bounds. A one-shot global layout listener places the callout after the first layout,
 * and a Listener receives info taps and size changes.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.graphics.PointF
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentapp.ui.utils.CalloutViewInitHelper
import com.zallatia.dentapp.ui.utils.PositionUtil
import com.zallatia.dentapp.ui.views.CalloutView
import com.zallatia.dentcore.utils.ProgressController
import app.support.setOnSingleClickListener as onClick
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageTradingSaleStepPackageSizeFragmentView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    /**
     * Maps onto the slider's max, and setting it also chooses which controls are visible. For
     * example, 2 shows the slider group, while 1 or 0 shows the single-value group.
     */
    var packageSize: Int
        get() = packageSizeSlider.max
        set(value) {
            packageSizeSlider.max = value
            updateControlsVisibility(value > 1)
        }

    var lowestPackageSizeText: String
        get() = lowestPackageSizeTextView.text.toString()
        set(value) = lowestPackageSizeTextView.setText(value)

    var highestPackageSizeText: String
        get() = highestPackageSizeTextView.text.toString()
        set(value) = highestPackageSizeTextView.setText(value)

    var selectedPackage: Int
        get() = packageSizeSlider.current
        set(value) {
            packageSizeSlider.current = value
        }

    var packageDurationText: String
        get() = packageDurationTextView.text.toString()
        set(value) = packageDurationTextView.setText(value)

    /**
     * The slider's position for the current tick. The layout listener uses it to place the callout
     * once the first layout has run.
     */
    val selectedTickMarkPosition: PointF
        get() = packageSizeSlider.selectedTickMarkPosition

    var descriptionText: String
        get() = descriptionTextView.text.toString()
        set(value) = descriptionTextView.setText(value)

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

    /**
     * Starts true, so the info control is shown after initView unless setInfoButtonShown(false) is
     * called.
     */
    private var infoButtonShown: Boolean = true

    var titleText: String
        get() = titleTextView.text.toString()
        set(value) = titleTextView.setText(value)

    var viewListener: Listener? = null

    private lateinit var infoControlsContainer: View
    private lateinit var packageSizeSlider: PackageTradingPackageSizeSlider
    private lateinit var lowestPackageSizeTextView: DentTextView
    private lateinit var highestPackageSizeTextView: DentTextView
    private lateinit var packageDurationTextView: DentTextView
    private lateinit var container: ConstraintLayout
    private lateinit var sizeControlsContainer: ConstraintLayout
    private lateinit var singlePackageSizeValueTextView: DentTwoValuesTextView
    /**
     * Stays null until recreateCallout builds it from calloutContent.
     */
    private var calloutView: CalloutView? = null
    /**
     * Inflated in bindViews without a parent. It is handed to the callout when that is built, and
     * it receives value and unit text when there are several sizes.
     */
    private var calloutContent: PackageTradingSaleCalloutContent? = null
    private lateinit var singlePackageControlsGroup: Group
    private lateinit var sliderControlsGroup: Group
    private lateinit var titleTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * A null point hides the callout as INVISIBLE and stops. Otherwise the callout is created if
     * needed, revealed if hidden, then given a new Y, horizontal bounds and X.
     */
    fun updateCalloutPosition(pointF: PointF?) {
        if (pointF == null) {
            calloutView?.visibility = View.INVISIBLE
            return
        }
        if (calloutView == null) {
            recreateCallout()
        }
        // The visibility change goes through a cloned ConstraintSet applied under
        // beginDelayedTransition, so the container animates the callout appearing.
        if (calloutView?.isVisible != true) {
            val transformationSet = ConstraintSet()
            transformationSet.clone(container)
            transformationSet.setVisibility(calloutView?.id ?: 0, View.VISIBLE)
            TransitionManager.beginDelayedTransition(this)
            transformationSet.applyTo(container)
        }
        // Recomputed on every call because scrollY and the slider's on-screen position can change
        // between calls.
        val calloutYPos = calculateCalloutY()
        calloutView?.y = calloutYPos
        // Both bounds come from the size controls container, in container coordinates: left is its
        // x and right is x plus width.
        val sliderPositionOffset = sizeControlsContainer.x
        val leftX = sizeControlsContainer.x
        val rightX = leftX + sizeControlsContainer.width
        calloutView?.setMinPosLeft(sliderPositionOffset)
        calloutView?.setMaxPosRight(rightX)
        calloutView?.moveTo(pointF.x, true)
    }

    /**
     * Removes any existing callout before building a new one. If calloutContent is null, nothing
     * is added.
     */
    private fun recreateCallout() {
        container.removeView(calloutView)
        calloutContent?.let {
            // Bounds passed at creation use twice the container's x for the left edge. For the
            // right edge they use container x plus slider x plus slider width. For example,
            // container x 16, slider x 8 and width 300 give 32 and 324.
            val sliderPositionOffset = sizeControlsContainer.x + sizeControlsContainer.x
            val sliderPositionOffset2 = sizeControlsContainer.x + packageSizeSlider.x
            calloutView = CalloutViewInitHelper.createCalloutView(context, it, sliderPositionOffset, sliderPositionOffset2 + packageSizeSlider.width)
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // The fixed id lets the ConstraintSet in updateCalloutPosition target this view.
            calloutView?.id = R.id.trading_package_size_callout
            calloutView?.prepare()
            calloutView?.elevation = 1f
            // Starts at 0; updateCalloutPosition sets the real Y right after creation.
            calloutView?.y = 0.0f
            container.addView(calloutView, layoutParams)
        }
    }

    // Places the callout just above the slider's tick marks, relative to the scrolled content
    private fun calculateCalloutY(): Float {
        // Takes the slider's on-screen Y minus this view's on-screen Y, then subtracts the callout
        // height and half the outer tick-mark height, then adds scrollY. For example, 400 − 100 −
        // 80 − 6 + 50 = 264.
        val offset = PositionUtil.getViewPosition(this).y
        val markTopInBoundsY = PositionUtil.getViewPositionF(packageSizeSlider).y
        val markOffset = context.resources.getDimension(R.dimen.size_slider_tick_mark_outer_height) / 2
        return markTopInBoundsY - offset - (calloutView?.height ?: 0) - markOffset + scrollY
    }

    private fun bindViews() {
        infoControlsContainer = findViewById(R.id.infoControlsContainer)
        packageSizeSlider = findViewById(R.id.packageSizeSlider)
        lowestPackageSizeTextView = findViewById(R.id.lowestPackageSizeTextView)
        highestPackageSizeTextView = findViewById(R.id.highestPackageSizeTextView)
        packageDurationTextView = findViewById(R.id.packageDurationTextView)
        container = findViewById(R.id.container)
        sizeControlsContainer = findViewById(R.id.sizeControlsContainer)
        singlePackageSizeValueTextView = findViewById(R.id.singlePackageSizeValueTextView)
        // Inflated with a null root, so it is not attached here. The cast throws if the layout's
        // root is another type.
        calloutContent = inflate(
            context,
            R.layout.package_trading_size_callout_content,
            null
        ) as PackageTradingSaleCalloutContent
        singlePackageControlsGroup = findViewById(R.id.singlePackageControlsGroup)
        sliderControlsGroup = findViewById(R.id.sliderControlsGroup)
        titleTextView = findViewById(R.id.titleView)
        descriptionTextView = findViewById(R.id.descriptionView)
    }

    /**
     * Binding must come first because setupControls and updateInfoButton touch the lateinit
     * fields. The layout listener is added so callout placement waits until sizes and positions
     * exist.
     */
    private fun initView() {
        bindViews()
        setupControls()
        viewTreeObserver.addOnGlobalLayoutListener(LayoutListener())
        updateInfoButton()
    }

    private fun setupControls() {
        infoControlsContainer.onClick {
            viewListener?.onInfoClicked()
        }
        packageSizeSlider.setViewListener(object : PackageTradingPackageSizeSlider.Listener {
            // Moves the callout first, then forwards the new size and the fromUser flag to the
            // outside listener.
            override fun onTick(packageSize: Int, pos: PointF?, fromUser: Boolean) {
                updateCalloutPosition(pos)
                viewListener?.onPackageSizeChanged(packageSize, fromUser)
            }

            override fun onSliderRelease(pos: PointF) {
                updateCalloutPosition(pos)
            }
        })
    }

    /**
     * The two groups are exclusive: exactly one is VISIBLE and the other is GONE.
     */
    private fun updateControlsVisibility(showSlider: Boolean) {
        singlePackageControlsGroup.visibility = if (showSlider) View.GONE else View.VISIBLE
        sliderControlsGroup.visibility = if (showSlider) View.VISIBLE else View.GONE
    }

    fun setInfoButtonShown(infoButtonShown: Boolean) {
        this.infoButtonShown = infoButtonShown
        updateInfoButton()
    }

    /**
     * Called from initView and from setInfoButtonShown, so the info control reflects the current
     * flag.
     */
    private fun updateInfoButton() = ProgressController.setVisible(infoControlsContainer, infoButtonShown, View.INVISIBLE)

    /**
     * Routes by the current packageSize, so packageSize should be set first. With 0 the text is
     * dropped, with 1 it fills the single-value view, and any other value, including negatives,
     * goes to the callout content.
     */
    fun setSizeValueAndUnit(value: String, unit: String) {
        when (packageSize) {
            0 -> Unit // Nothing
            1 -> {
                singlePackageSizeValueText = value
                singlePackageSizeUnitText = unit
            }
            else -> calloutContent?.setValueAndUnit(value, unit)
        }
    }

    /**
     * Runs once. After placing the callout at the selected tick, it unregisters itself, so later
     * layouts do not reposition the callout.
     */
    private inner class LayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            this@PackageTradingSaleStepPackageSizeFragmentView.updateCalloutPosition(this@PackageTradingSaleStepPackageSizeFragmentView.selectedTickMarkPosition)
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Implemented by the owner of this view. onPackageSizeChanged fires on every slider tick, with
     * fromUser separating user drags from other changes.
     */
    interface Listener {
        fun onInfoClicked()
        fun onPackageSizeChanged(packageSize: Int, fromUser: Boolean)
    }
}
