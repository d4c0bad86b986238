/*
 * A toolbar header that forwards taps on its account menu item to a Listener, splitting them into
 * account and balance clicks. Setup runs once after inflation and is skipped in the layout editor.
 * It looks up the dent image view and binds the menu item through AccountMenuBinder.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.offerwall.AccountMenuBinder
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.header.BaseHeaderView
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentuicore.ui.views.AccountMenuItemView

open class TradingHeaderView(context: Context, attrs: AttributeSet?) : BaseHeaderView(context, attrs) {
    interface Listener {
        fun onBalanceClicked()
        fun onAccountClicked()
    }

    var balance: DentToken? = null

    var listener: Listener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In the layout editor, binding and lookups are skipped.
        if (isInEditMode) {
            return
        }

        initViews()
    }

    private fun initViews() {
        setupDentImage()
        setupAccountMenu()
    }

    private fun setupDentImage() {
        dentImageView = findViewById<ImageView>(R.id.dashboard_dent_image_view)
    }

    private fun setupAccountMenu() {
        setupAccountMenuListeners()
    }

    protected val accountMenuItemView: AccountMenuItemView
        get() = findViewById(R.id.toolbarBalanceContainer)

    fun setupAccountMenuListeners() {
        // The lambdas read listener when a tap happens, so a listener assigned after binding still
        // receives the clicks.
        AccountMenuBinder.bindMenuItem(
            accountMenuItemView,
            { listener?.onAccountClicked() },
            { listener?.onBalanceClicked() }
        )
    }
}
