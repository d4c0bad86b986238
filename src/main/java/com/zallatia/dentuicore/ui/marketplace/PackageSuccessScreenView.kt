/*
 * A full-screen success message with a title, a body, a primary button, an optional secondary
 * button and a banner container that callers fill. Construction inflates the layout, binds it,
 * sets the background colour and attaches click listeners that read primaryAction and
 * secondaryAction at tap time. Because of that, configure can replace texts and actions later
 * without registering listeners again. setupWithViewModel maps a PackageSuccessViewState onto
 * configure and shows the secondary button only when its view model is present.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.Body2TextView
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge
import com.zallatia.dentuicore.ui.views.style.RedTextButton
import com.zallatia.dentuicore.databinding.ViewPackageSuccessScreenBinding
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import app.esim.selection.PackageSuccessViewState
import app.duration.DimensionUtils as ViewVisibilityHelper

/**
 * Success screen showing a title, body text and primary/secondary action buttons.
 */
class PackageSuccessScreenView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private var titleText: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    private var bodyText: String? = null
        set(value) {
            field = value
            bodyTextView.text = value
        }

    /**
     * The setter applies visibility through ViewVisibilityHelper on every assignment, even when
     * the value is unchanged.
     */
    private var showSecondaryButton: Boolean = true
        set(value) {
            field = value
            ViewVisibilityHelper.setVisible(secondaryButton, value)
        }

    private var primaryButtonText: String? = null
        set(value) {
            field = value
            primaryButton.text = value ?: ""
        }

    private var secondaryButtonText: String? = null
        set(value) {
            field = value
            // A null label becomes an empty string, so configuring without a secondary label
            // clears any text left from an earlier configuration.
            secondaryButton.text = value ?: ""
        }

    /**
     * These are read only when a click arrives, so the listeners registered once in
     * setupButtonActions always run the latest configured actions; a null action makes the tap do
     * nothing.
     */
    private var primaryAction: (() -> Unit)? = null
    private var secondaryAction: (() -> Unit)? = null

    // Lateinit for view binding
    private lateinit var binding: ViewPackageSuccessScreenBinding

    // View getters (binding provides references)
    private val titleTextView: DentTextView get() = binding.packageSuccessTitleTextView
    private val bodyTextView: Body2TextView get() = binding.packageSuccessBodyTextView
    private val primaryButton: PrimaryButtonLarge get() = binding.packageSuccessScreenPrimaryButton
    private val secondaryButton: RedTextButton get() = binding.packageSuccessScreenSecondaryButton

    /**
     * Exposed so callers can place their own content in the banner area; nothing in this class
     * adds to it.
     */
    val bannerContainer: FrameLayout get() = binding.packageSuccessScreenBannerContainer

    init {
        // The view inflates its own layout here, so it works when created in code as well as when
        // declared in XML.
        inflate(context, R.layout.view_package_success_screen, this)
        initViews()
    }

    private fun initViews() {
        bindLayout()
        setupButtonActions()
    }

    private fun bindLayout() {
        binding = ViewPackageSuccessScreenBinding.bind(this)
    }

    private fun setupButtonActions() {
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.success_screen_background))
        // The lambdas capture the action fields, not the action values, which lets configure swap
        // actions after setup.
        primaryButton.setOnSingleClickListener { primaryAction?.invoke() }
        secondaryButton.setOnSingleClickListener { secondaryAction?.invoke() }
    }

    /**
     * Configure the success screen with message and button actions.
     */
    fun configure(
        titleText: String,
        bodyText: String,
        primaryButtonText: String,
        primaryButtonAction: () -> Unit,
        secondaryButtonText: String?,
        secondaryButtonAction: (() -> Unit)?,
        showSecondaryButton: Boolean
    ) {
        // Each assignment goes through a property setter that pushes the value into its view, so
        // after this call the screen already shows the new content.
        this.titleText = titleText
        this.bodyText = bodyText
        this.primaryButtonText = primaryButtonText
        this.primaryAction = primaryButtonAction
        this.secondaryButtonText = secondaryButtonText
        this.secondaryAction = secondaryButtonAction
        this.showSecondaryButton = showSecondaryButton
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun setupWithViewModel(screenConfiguration: PackageSuccessViewState) {
        // A missing secondary view model gives null text and a null action and hides the button;
        // for example, a state with only a primary button leaves secondaryButton hidden, with
        // empty text and no action.
        configure(
            titleText = screenConfiguration.titleText,
            bodyText = screenConfiguration.bodyText,
            primaryButtonText = screenConfiguration.primaryPackageSuccessButtonViewModel.buttonText,
            primaryButtonAction = screenConfiguration.primaryPackageSuccessButtonViewModel.action,
            secondaryButtonText = screenConfiguration.secondaryPackageSuccessButtonViewModel?.buttonText,
            secondaryButtonAction = screenConfiguration.secondaryPackageSuccessButtonViewModel?.action,
            showSecondaryButton = screenConfiguration.secondaryPackageSuccessButtonViewModel != null
        )
    }
}
