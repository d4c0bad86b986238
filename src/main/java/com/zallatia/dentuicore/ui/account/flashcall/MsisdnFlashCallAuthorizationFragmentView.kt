/*
 * Lays out the permission screen of the flash call flow and turns its single button into either a
 * permission request or a link to settings. Each tap is reported through viewListener. The binding
 * is set when inflation finishes, so the state methods only work after onFinishInflate.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.databinding.FragmentFlashCallVerificationAuthorizationBinding
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R

class MsisdnFlashCallAuthorizationFragmentView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface AuthorizationListener {
        fun onGivePermissionClicked()
        fun onOpenSettingsClicked()
    }

    var viewListener: AuthorizationListener? = null

    private lateinit var binding: FragmentFlashCallVerificationAuthorizationBinding

    /**
     * Read through the binding on each access, so this throws if used before bindViews has run.
     */
    private val givePermissionButton: DentButton
        get() {
            return binding.buttonGivePermission
        }

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    /**
     * Each state method replaces the click listener, so only the callback for the state shown last
     * fires.
     */
    fun showGivePermissionState() {
        givePermissionButton.text = context.getString(R.string.give_permission)
        givePermissionButton.setOnSingleClickListener { viewListener?.onGivePermissionClicked() }
    }

    fun showOpenSettingsState() {
        givePermissionButton.text = context.getString(R.string.open_settings)
        givePermissionButton.setOnSingleClickListener { viewListener?.onOpenSettingsClicked() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun bindViews() {
        binding = FragmentFlashCallVerificationAuthorizationBinding.bind(this)
    }

    /**
     * Nothing is wired here; the state methods attach the click handling.
     */
    private fun setupListeners() {
    }
}
