/*
 * Holds a single button whose label and click action are chosen by setupButtons, and forwards
 * clicks to the host through viewListener. Child views are bound in onFinishInflate, so the view
 * is usable only after inflation completes.
 */
package com.zallatia.dentapp.ui.contactselection

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ContactAuthorizationBinding
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton

class ContactAuthorizationView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    interface Listener {
        fun onRequestPermissionClicked()
        fun onOpenSettingsClicked()
    }

    /**
     * Assigned in onFinishInflate; reading contactAuthorizationButton before that throws.
     */
    private lateinit var binding: ContactAuthorizationBinding

    /**
     * When null, button clicks are dropped.
     */
    var viewListener: Listener? = null

    private val contactAuthorizationButton: DentButton
        get() = binding.button

    private fun bindViews() {
        binding = ContactAuthorizationBinding.bind(this)
    }

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    private fun setupListeners() {
        // Setup listeners here
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Each call replaces the click listener; only the permanent-denial branch changes the label,
     * the other keeps the text the layout set.
     */
    internal fun setupButtons(userCheckedNeverAskAgain: Boolean) {
        if (userCheckedNeverAskAgain) {
            contactAuthorizationButton.text = context.getString(R.string.contact_authorization_settings_app_button)
            contactAuthorizationButton.setOnSingleClickListener {
                viewListener?.onOpenSettingsClicked()
            }
        } else {
            contactAuthorizationButton.setOnSingleClickListener {
                viewListener?.onRequestPermissionClicked()
            }
        }
    }
}
