/*
 * Hosts the withdrawal limits content in a titled bottom sheet. setupListeners attaches the
 * content view and header. onBeforeShow then passes the current wallet to the content's view
 * model, so its figures reload before each display.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalLimitsSheetViewModel
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.BottomSheetBaseLayout
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.TitledSheetView
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron

class WithdrawalLimitsBottomSheet(
        context: Context,
        attrs: AttributeSet
) : BottomSheetBaseLayout(context, attrs) {

    /**
     * The view is built lazily with no attributes, and its own view model exists from
     * construction, so onBeforeShow can reach it.
     */
    private val contentView by lazy { WithdrawalLimitsSheetView(context, null) }
    private val headerView by lazy { TitledSheetView(context) }
    private val closeButton: RedTextButtonNoChevron by lazy { headerView.closeButton }

    /**
     * This is read only in onBeforeShow, so a wallet set while the sheet is open takes effect on
     * the next show.
     */
    var wallet: Wallet? = null

    private fun initViews() {
        setupHeader(headerView)
        headerView.titleText = context.getString(R.string.withdraw_limits_title)
        setupCloseButtonForAutomaticHandling(closeButton)
    }

    override fun setupListeners() {
        super.setupListeners()
        setupContent(contentView)
        initViews()
    }

    override fun onBeforeShow() {
        contentView.viewModel?.updateData(wallet)
    }
}
