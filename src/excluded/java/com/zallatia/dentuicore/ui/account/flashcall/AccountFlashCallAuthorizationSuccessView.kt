/*
 * Scroll container for the authorization success screen: once inflation finishes it looks up its
 * done button and forwards that button's clicks to an optional ViewListener.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.util.ClickBinder
import com.zallatia.dentuicore.ui.views.DentButton

class AccountFlashCallAuthorizationSuccessView(context: Context?, attrs: AttributeSet?) :
    ScrollView(context, attrs) {

    var viewListener: ViewListener? = null

    private lateinit var doneButton: DentButton

    private fun bindDoneButton() {
        // Searches this view's children, so the inflated layout must contain this id or the
        // lateinit assignment fails.
        doneButton = findViewById(R.id.account_flash_call_authorization_success_button_done)
    }

    private fun initViews() {
        bindDoneButton()
        setupDoneClick()
    }

    private fun setupDoneClick() {
        ClickBinder.setClickListener(doneButton) { viewListener?.onDoneClicked() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    interface ViewListener {
        fun onDoneClicked()
    }
}
