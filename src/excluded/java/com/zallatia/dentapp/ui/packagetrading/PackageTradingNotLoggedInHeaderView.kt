/*
 * Header view variant whose only behaviour is wiring one button once inflation finishes. It looks
 * up the join-now button, calls setIcon with null, sets its label from a string resource and
 * forwards each tap to the optional viewListener. The listener is read at tap time, so assigning
 * it after inflation still works.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.RoundedRedButton

class PackageTradingNotLoggedInHeaderView(context: Context, attrs: AttributeSet?) : PackageTradingHeaderView(context, attrs) {

    private lateinit var joinNowButton: RoundedRedButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        // The lookup must run before initAccountView, because the lateinit button is read there
        // and would throw if it were still unset.
        initDentImageView()
        initAccountView()
    }

    private fun initDentImageView() {
        joinNowButton = findViewById(R.id.joinNowButton)
    }

    private fun initAccountView() {
        joinNowButton.setIcon(null)
        joinNowButton.setText(context.getString(R.string.onboarding_root_share_app_referree_register_button))
        joinNowButton.setOnClick { viewListener?.onJoinNowClicked() }
    }

    var viewListener: Listener? = null

    interface Listener {
        fun onJoinNowClicked()
    }
}
