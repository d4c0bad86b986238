/*
 * Lays out three social-network import buttons and forwards each click to viewListener as the
 * matching AccountData.ImportType. The buttons are looked up and wired only in onFinishInflate, so
 * the lateinit fields and setImportButtonVisible can be used only after inflation; touching them
 * earlier throws. The listener is read when a click happens, so it can be set or replaced at any
 * time.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentcore.model.account.AccountData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.controls.DentSocialNetworkButton

class AccountDataImportView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    lateinit var manualImportButton: DentSocialNetworkButton
    lateinit var googleButton: DentSocialNetworkButton
    lateinit var facebookButton: DentSocialNetworkButton

    /**
     * Read on each click; while it is null, clicks do nothing.
     */
    var viewListener: ImportListener? = null

    interface ImportListener {
        fun onImportSelected(importType: AccountData.ImportType)
    }

    private fun findViews() {
        with(this) {
            facebookButton = findViewById(R.id.faceBookButton)
            googleButton = findViewById(R.id.googleButton)
            manualImportButton = findViewById(R.id.manuallyButton)
        }
    }

    private fun bindListeners() {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        with(facebookButton) {
            setOnClicked { viewListener?.onImportSelected(AccountData.ImportType.Facebook) }
        }

        with(googleButton) {
            setOnClicked { viewListener?.onImportSelected(AccountData.ImportType.Google) }
        }

        with(manualImportButton) {
            setOnClicked { viewListener?.onImportSelected(AccountData.ImportType.Manually) }
        }
    }

    private fun initViews() {
        findViews()
        bindListeners()
    }

    /**
     * Runs findViews before bindListeners, because wiring the clicks reads the lateinit buttons
     * that findViews assigns.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no layout space. Any import type other
     * than the three buttons falls to the empty branch and changes nothing.
     */
    fun setImportButtonVisible(importType: AccountData.ImportType, isVisible: Boolean) {
        val targetVisibility = if (isVisible) View.VISIBLE else View.GONE
        when (importType) {
            AccountData.ImportType.Google -> googleButton.visibility = targetVisibility
            AccountData.ImportType.Facebook -> facebookButton.visibility = targetVisibility
            AccountData.ImportType.Manually -> manualImportButton.visibility = targetVisibility
            else -> {}
        }
    }
}
