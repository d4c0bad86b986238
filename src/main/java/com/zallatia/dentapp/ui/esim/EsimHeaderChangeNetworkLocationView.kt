/*
 * A header row that shows the latest network location's title and reports taps through onClick.
 * Construction inflates the binding and installs a touch listener that dims the country, subtitle
 * and chevron while pressed and calls performClick on release. performClick forwards to onClick
 * only while the view is enabled. updateLocation reads EsimLocationManager and then either
 * disables and hides the view, or sets the country title, enables the row based on
 * ConnectivityState and animates it visible. In both cases the completion is passed to
 * DimensionUtils.animateVisibility.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.EsimHeaderChangeNetworkLocationBinding
import app.core.EsimLocationManager
import app.duration.ConnectivityState
import app.duration.DimensionUtils
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.Headline2TextView

internal class EsimHeaderChangeNetworkLocationView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var binding: EsimHeaderChangeNetworkLocationBinding
    private val countryTextView: Headline2TextView get() = binding.viewEsimHeaderChangeNetworkLocationCountryLabel
    private val subtitleTextView: DentTextView get() = binding.viewEsimHeaderChangeNetworkLocationSubtitleLabel
    private val chevronImage: ImageView get() = binding.viewEsimHeaderChangeNetworkLocationChevronImage
    var onClick: (() -> Unit)? = null

    // Dims the content while pressed and triggers the click on release
    private val touchListener = OnTouchListener { view, event ->
        if (view != this@EsimHeaderChangeNetworkLocationView) return@OnTouchListener false

        // Returning true for ACTION_DOWN keeps the gesture's later events coming to this listener.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                setContentAlpha(0.8f)
                true
            }
            // Any ACTION_UP fires the click, even if the finger has moved off the view.
            MotionEvent.ACTION_UP -> {
                setContentAlpha(1f)
                performClick()
                false
            }
            // A cancelled gesture restores full alpha without clicking.
            MotionEvent.ACTION_CANCEL -> {
                setContentAlpha(1f)
                true
            }
            else -> false
        }
    }

    init {
        binding = EsimHeaderChangeNetworkLocationBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true)
        initViews()
    }

    /**
     * The result comes from invokeClick, so it is false whenever the view is disabled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return invokeClick()
    }

    private fun invokeClick(): Boolean {
        if (!isEnabled) return false

        onClick?.invoke()
        return true
    }

    private fun initViews() {
        setupViews()
        setupTouchListener()
    }

    private fun setupViews() {
    }

    private fun setupTouchListener() {
        setOnTouchListener(touchListener)
    }

    private fun applyEnabledState(enabled: Boolean) {
        isEnabled = enabled
        // Disabled content is drawn at 0.5 alpha, enabled content at 1.
        setContentAlpha(if (enabled) 1f else 0.5f)
    }

    private fun setContentAlpha(alpha: Float) {
        countryTextView.alpha = alpha
        subtitleTextView.alpha = alpha
        chevronImage.alpha = alpha
    }

    fun updateLocation(completion: () -> Unit) {

        val latestLocation = EsimLocationManager.getLatestLocation()
        // The row is hidden when the feature is off or no location is known. isEnabled is cleared
        // first so taps during the hide animation do nothing.
        if (!EsimLocationManager.isChangeNetworkLocationEnabled() || latestLocation == null) {
            this.isEnabled = false
            DimensionUtils.animateVisibility(this, false, 4, completionBlock = completion)
            return
        }

        countryTextView.text = latestLocation.displayTitle
        // When offline, the row shows but stays disabled and dimmed.
        applyEnabledState(enabled = ConnectivityState.isConnected())
        DimensionUtils.animateVisibility(this, true, 4, completionBlock = completion)
    }
}
