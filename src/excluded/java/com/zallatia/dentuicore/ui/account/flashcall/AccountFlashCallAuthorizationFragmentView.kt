/*
 * Wraps the authorization screen layout, binding its views once inflation finishes and giving a
 * single button two roles. The hosting code calls showGivePermissionButton or
 * showAppSettingsButton to set that button's label and choose which ViewListener callback a click
 * reports.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.databinding.FragmentFlashCallVerificationAuthorizationBinding
import com.zallatia.dentuicore.util.ClickBinder
import com.zallatia.dentuicore.ui.views.DentButton

class AccountFlashCallAuthorizationFragmentView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: FragmentFlashCallVerificationAuthorizationBinding
    /**
     * Read at click time, so it may be set after inflation, and clicks are ignored while it is
     * null.
     */
    var viewListener: ViewListener? = null

    private val givePermissionButton: DentButton
        get() = binding.buttonGivePermission

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        // Must run before givePermissionButton is read, because the getter goes through binding
        // and an unset lateinit throws.
        binding = FragmentFlashCallVerificationAuthorizationBinding.bind(this)
    }

    fun showGivePermissionButton() {
        givePermissionButton.text = context.getString(R.string.flash_call_verification_authorization_permission_button)
        // Each show call replaces the click listener, so only the most recently chosen mode's
        // callback fires.
        ClickBinder.setClickListener(givePermissionButton) { viewListener?.onGivePermissionClicked() }
    }

    fun showAppSettingsButton() {
        givePermissionButton.text = context.getString(R.string.contact_authorization_settings_app_button)
        ClickBinder.setClickListener(givePermissionButton) { viewListener?.onAppSettingsClicked() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun setupListeners() {

    }

    interface ViewListener {
        fun onGivePermissionClicked()
        fun onAppSettingsClicked()
    }
}
