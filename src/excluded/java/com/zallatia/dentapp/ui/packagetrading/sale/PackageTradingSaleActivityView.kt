/*
 * Hosts the multi-step sale screen as a ConstraintLayout holding a step indicator, a fragment
 * container and back/continue buttons in upper and lower navigation groups. onFinishInflate looks
 * up every child into lateinit fields, forwards button taps to viewListener and pushes the current
 * steps into the indicator. The property setters then write straight into those child views.
 * Assigning steps, icons, titles or the enabled flag before inflation finishes therefore throws,
 * because the lateinit fields are still unset.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener as onClick
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageTradingSaleActivityView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Receives the back and continue taps; while viewListener is null, taps do nothing.
     */
    interface Listener {
        fun onContinuePressed()
        fun onBackPressed()
    }

    private lateinit var backButton: View
    private lateinit var continueButton: View

    private lateinit var backButtonTitleView: DentTextView
    private lateinit var continueButtonTitleView: DentTextView
    private lateinit var backButtonIconView: ImageView
    private lateinit var continueButtonIconView: ImageView
    private lateinit var upperNavigationGroup: View
    private lateinit var lowerNavigationGroup: View

    private lateinit var stepIndicatorView: PackageTradingSaleStepsView

    var viewListener: Listener? = null

    /**
     * Assigning replaces the whole list and pushes it to the indicator at once, so it needs the
     * indicator field to be set already.
     */
    var steps: List<PackageTradingSaleStep> = listOf()
        set(value) {
            field = value
            updateSteps()
        }

    var backButtonIcon: Drawable? = null
        set(value) {
            field = value
            // A null drawable uses GONE rather than INVISIBLE, so the empty icon also gives up its
            // layout space.
            backButtonIconView.visibility = if (value != null) VISIBLE else GONE
            backButtonIconView.setImageDrawable(field)
        }

    var continueButtonIcon: Drawable? = null
        set(value) {
            field = value
            continueButtonIconView.visibility = if (value != null) VISIBLE else GONE
            continueButtonIconView.setImageDrawable(field)
        }

    var continueButtonEnabled = true
        set(value) {
            // Returning early on an unchanged value skips resetting the clickable state and
            // background.
            if (field == value) return

            field = value
            continueButton.isClickable = field
            continueButton.isEnabled = field
            // The enabled button gets the red rounded background and the disabled one the grey
            // one.
            continueButton.setBackgroundResource(if (field) R.drawable.background_red_rounded_5 else R.drawable.background_grey_rounded_5)
        }

    /**
     * The getter reads the text view, so it also reports any text set in the layout XML.
     */
    var backButtonTitle: String
        get() = backButtonTitleView.text.toString()
        set(value) {
            backButtonTitleView.text = value
        }

    var continueButtonTitle: String
        get() = continueButtonTitleView.text.toString()
        set(value) {
            continueButtonTitleView.text = value
        }

    /**
     * The getter treats INVISIBLE the same as GONE, because only VISIBLE reads as true.
     */
    var upperNavigationVisible: Boolean
        get() = upperNavigationGroup.visibility == View.VISIBLE
        set(value) {
            upperNavigationGroup.visibility = if (value) View.VISIBLE else View.GONE
        }

    var lowerNavigationVisible: Boolean
        get() = lowerNavigationGroup.visibility == View.VISIBLE
        set(value) {
            lowerNavigationGroup.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Returns whatever selectStepAt reports for the index; PackageTradingSaleStepsView alone
     * decides what that Boolean means.
     */
    fun isStepReached(step: Int): Boolean {
        return stepIndicatorView.selectStepAt(step)
    }

    fun getSelectedStep(): PackageTradingSaleStep {
        return stepIndicatorView.selectedStep
    }

    /**
     * Resolved on first access, so it must not be read before the layout's children exist.
     */
    private val fragmentContainer: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.fragmentContainer)
    }

    fun getFragementContainerId(): Int {
        return fragmentContainer.id
    }

    /**
     * This is the first callback in which the XML children exist, so the lookups cannot run
     * earlier.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    /**
     * findViews must run first, because the listeners and updateSteps both read the fields it
     * fills.
     */
    private fun setupViews() {
        findViews()
        setupListeners()
        updateSteps()
    }

    private fun findViews() {
        stepIndicatorView = findViewById<PackageTradingSaleStepsView>(R.id.stepIndicatorView)
        backButton = findViewById<View>(R.id.backButton)
        continueButton = findViewById<View>(R.id.continueButton)
        backButtonTitleView = findViewById(R.id.backButtonText)
        continueButtonTitleView = findViewById(R.id.continueButtonText)
        backButtonIconView = findViewById(R.id.backButtonIconView)
        continueButtonIconView = findViewById(R.id.continueButtonIconView)
        upperNavigationGroup = findViewById(R.id.upperNavigationGroup)
        lowerNavigationGroup = findViewById(R.id.lowerNavigationGroup)
    }

    private fun setupListeners() {
        // onClick is the imported alias for setOnSingleClickListener.
        backButton.onClick {
            viewListener?.onBackPressed()
        }

        continueButton.onClick {
            viewListener?.onContinuePressed()
        }
    }

    private fun updateSteps() {
        stepIndicatorView.steps = steps
    }
}
