/*
 * Base header for the package trading screens. Once inflated, and only outside the layout editor,
 * it passes the dashboard image view to BaseHeaderView and wires the account menu item's primary
 * and secondary clicks to an optional Listener. Subclasses extend onFinishInflate and override
 * showError, which does nothing here.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentapp.ui.views.AccountMenuItemView
import com.zallatia.dentapp.ui.views.BaseHeaderView
import com.zallatia.dentapp.util.ViewClickBinder

open class PackageTradingHeaderView(
    context: Context,
    attrs: AttributeSet?
) : BaseHeaderView(context, attrs) {

    var balance: DentToken? = null

    var listener: Listener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (!isInEditMode) {
            initViews()
        }
    }

    private fun initViews() {
        initDentImageView()
        initAccountView()
    }

    private fun initDentImageView() {
        setDentImageView(findViewById(R.id.dashboard_dent_image_view))
    }

    private fun initAccountView() {
        updateAccountView()
    }

    /**
     * Can be called again to rebind. The lambdas read listener at click time, so a listener set
     * after binding still receives clicks.
     */
    fun updateAccountView() {
        ViewClickBinder.bindClickListener(
            accountMenuItemView,
            { listener?.onPrimaryClick() },
            { listener?.onSecondaryClick() })
    }

    open fun showError(error: NetworkError?) {}

    /**
     * Looked up on each access rather than cached, so it only resolves after inflation.
     */
    protected val accountMenuItemView: AccountMenuItemView
        get() = findViewById(R.id.toolbarBalanceContainer)

    interface Listener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }
}
