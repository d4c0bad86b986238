/*
 * A layout with three buttons, for Facebook, Google and manual entry, that each report their
 * import type through ImportListener. After inflation the buttons are found by id and their
 * onClicked callbacks are wired. setButtonVisibility lets the fragment show or hide the button for
 * a given type. The buttons are lateinit, so neither clicks nor visibility calls work before
 * onFinishInflate.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.account.AccountData
import com.zallatia.dentuicore.ui.controls.DentSocialNetworkButton

class MsisdnDataImportView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface ImportListener {
        fun onImportSelected(importType: AccountData.ImportType)
    }

    lateinit var facebookButton : DentSocialNetworkButton
    lateinit var googleButton : DentSocialNetworkButton
    lateinit var manualImportButton : DentSocialNetworkButton

    /**
     * Set by the fragment; while it is null, button selections are dropped.
     */
    var viewListener: ImportListener? = null

    private fun bindButtons() {
        this.facebookButton = findViewById(R.id.faceBookButton)
        this.googleButton = findViewById(R.id.googleButton)
        this.manualImportButton = findViewById(R.id.manuallyButton)
    }

    private fun bindClickListeners() {
        facebookButton.onClicked = {
            viewListener?.onImportSelected(AccountData.ImportType.Facebook)
        }
        googleButton.onClicked = {
            viewListener?.onImportSelected(AccountData.ImportType.Google)
        }
        manualImportButton.onClicked = {
            viewListener?.onImportSelected(AccountData.ImportType.Manually)
        }
    }

    private fun setupListeners() {
        bindClickListeners()
    }

    private fun initViews() {
        bindButtons()
        setupListeners()
    }

    /**
     * true maps to VISIBLE and false to GONE, so a hidden button also gives up its space. An
     * import type other than the three listed leaves every button unchanged.
     */
    fun setButtonVisibility(importType: AccountData.ImportType, isVisible: Boolean) {
        val visibility = if (isVisible) VISIBLE else GONE
        when (importType) {
            AccountData.ImportType.Google -> googleButton.visibility = visibility
            AccountData.ImportType.Facebook -> facebookButton.visibility = visibility
            AccountData.ImportType.Manually -> manualImportButton.visibility = visibility
            else -> {}
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate();
        initViews()
    }
}
