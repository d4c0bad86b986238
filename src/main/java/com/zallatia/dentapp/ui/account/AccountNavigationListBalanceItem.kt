/*
 * A list row that shows a label, a value split into an amount and a unit, a history link with a
 * chevron, and a separator. Three bind methods reuse the same views for the vault balance, the
 * account balance and the packages total. Each one sets the labels, the value text, the click
 * handling and the separator visibility. Views are resolved and letter spacing is applied once in
 * onFinishInflate, so bind calls must come after inflation. Only bindBalance reads its amount from
 * DentRepository instead of from data, and only it can hide the history group or turn off clicks.
 * The other two binds leave the history group as an earlier bind left it.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.balance.PriceFormatter
import app.core.DentRepository
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentuicore.ui.views.DentTextView
import android.widget.ImageView

class AccountNavigationListBalanceItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var balanceLabel: DentTextView
    private lateinit var balanceValue: DentTwoValuesTextView
    private lateinit var balanceHistoryLabel: DentTextView
    private lateinit var balanceHistoryChevron: ImageView
    private lateinit var balanceSeparator: View
    private lateinit var historyGroup: Group

    var viewListener: Listener? = null

    interface Listener {

    }

    /**
     * The getter returns 0 when the chevron's layout params are not ConstraintLayout.LayoutParams,
     * and the setter then does nothing. The setter changes the params in place and does not
     * request a layout itself.
     */
    var chevronEndMargin: Int
        get() {
            return (balanceHistoryChevron.layoutParams as? ConstraintLayout.LayoutParams)?.marginEnd ?: 0
        }
        set(value) {
            (balanceHistoryChevron.layoutParams as? ConstraintLayout.LayoutParams)?.marginEnd = value
        }

    private fun findViews() {
        balanceLabel = findViewById(R.id.nav_item_balance_label)
        balanceValue = findViewById(R.id.nav_item_balance_value)
        balanceHistoryLabel = findViewById(R.id.nav_item_balance_history_text)
        balanceHistoryChevron = findViewById(R.id.nav_item_balance_history_chevron)
        balanceSeparator = findViewById(R.id.nav_item_balance_separator)
        historyGroup = findViewById(R.id.nav_item_history_group)
    }

    private fun initialize() {

        findViews()
        // Letter spacing is applied only here, once after inflation.
        applyLetterSpacing()

    }

    private fun setVaultBalanceLabels() {
        balanceLabel.setText(R.string.afterburner_vault_balance)
        balanceHistoryLabel.setText(R.string.account_history_button)
    }

    private fun setBalanceLabels() {
        balanceLabel.setText(R.string.account_balance)
        balanceHistoryLabel.setText(R.string.account_history_button)
    }

    /**
     * Letter spacing is measured in ems, so 0.025f adds 2.5% of the text size between letters.
     * Either half of the value is skipped if it is null.
     */
    private fun applyLetterSpacing() {
        balanceValue.leftTextView?.letterSpacing = 0.025f
        balanceValue.rightTextView?.letterSpacing = 0.025f
    }

    private fun setPackagesLabels() {
        balanceLabel.setText(R.string.my_packages_total_value)
        balanceHistoryLabel.setText(R.string.my_packages_title)
    }

    fun bindAfterburnerVaultBalance(data: AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData, separatorVisible: Boolean, onClick: () -> Unit) {
        setVaultBalanceLabels()
        // A null totalValue shows an empty amount, and the unit is always the coin unit string.
        balanceValue.leftText = data.totalValue ?: ""
        balanceValue.rightText = context.getString(R.string.token_offers_dent_coin_unit)
        setOnSingleClickListener { onClick() }
        balanceSeparator.isVisible = separatorVisible
    }

    fun bindBalance(data: AccountNavigationListView.ItemData.BalanceItemData, separatorVisible: Boolean, onClick: () -> Unit) {
        setBalanceLabels()
        // The amount comes from the repository's token, and the data only decides whether history
        // is enabled. If formatToken returns null, the amount is empty and the unit falls back to
        // the coin unit string.
        val dentToken = DentRepository.getDentToken()

        val detailed = PriceFormatter.formatToken(dentToken)
        balanceValue.leftText = detailed?.formattedAmount ?: ""
        balanceValue.rightText = detailed?.currencySymbol ?: context.getString(R.string.token_offers_dent_coin_unit)
        if (data.historyEnabled) {
            historyGroup.isVisible = true
            setOnSingleClickListener { onClick() }
            isClickable = true
        } else {
            // isInvisible keeps the group's space in the layout, so the row keeps its size when
            // history is off. The listener is also removed and clicking disabled, so the row
            // ignores taps.
            historyGroup.isInvisible = true
            setOnClickListener(null)
            isClickable = false
        }
        balanceSeparator.isVisible = separatorVisible
    }

    fun bindPackages(data: AccountNavigationListView.ItemData.PackagesItemData, separatorVisible: Boolean, onClick: () -> Unit) {
        setPackagesLabels()
        // A null packages value shows an empty amount next to the coin unit.
        balanceValue.leftText = data.packages ?: ""
        balanceValue.rightText = context.getString(R.string.token_offers_dent_coin_unit)
        setOnSingleClickListener { onClick() }
        balanceSeparator.isVisible = separatorVisible
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }
}
