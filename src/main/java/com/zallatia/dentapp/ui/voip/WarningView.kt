/*
 * Shows a warning whose continue button forwards taps to the viewListener inherited from
 * WarningBaseView. Views are bound in onFinishInflate, and setting warningType can write to them,
 * so the type should be assigned only after inflation.
 */
package com.zallatia.dentapp.ui.voip

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.WarningDialog
import com.zallatia.dentapp.ui.views.WarningBaseView
import com.zallatia.dentuicore.ui.views.DentTextView
import app.support.setOnSingleClickListener

class WarningView(context: Context, attrs: AttributeSet?) :
    WarningBaseView(context, attrs) {

    private lateinit var continueButton: DentTextView
    private lateinit var warningImage: ImageView
    private lateinit var titleTextView: DentTextView
    private lateinit var bodyTextView: DentTextView

    /**
     * Setting an equal value does nothing. A new value re-runs updateContent.
     */
    var warningType: WarningDialog.WarningType? = null
        set(value) {
            if (field == value) return
            field = value
            updateContent()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        bindViews()
        setupControls()
    }

    private fun bindViews() {
        continueButton = findViewById(R.id.dialog_warning_continue)
        warningImage = findViewById(R.id.dialog_warning_image)
        titleTextView = findViewById(R.id.dialog_warning_title)
        bodyTextView = findViewById(R.id.dialog_warning_body)
    }

    private fun setupControls() {
        continueButton.setOnSingleClickListener {
            // If viewListener is null, the tap is ignored.
            viewListener?.onContinueClick()
        }
    }

    private fun updateContent() {
        // Only the EmergencyNumbers type sets texts. Any other type, or null, leaves the views
        // with the text they already hold.
        if (warningType == WarningDialog.WarningType.EmergencyNumbers) {
            applyTexts()
        }
    }

    private fun applyTexts() {
        titleTextView.setText(R.string.voip_emergency_numbers_warning_title)
        bodyTextView.setText(R.string.voip_emergency_numbers_warning_body)
        continueButton.setText(R.string.voip_emergency_numbers_warning_accept_button)
    }
}
