/*
 * Keeps the state behind the afterburner amount slider: the current amount loaded from the
 * repository status, and a target amount that the slider sets. From these two it derives the
 * difference, the action (deposit, withdrawal or cancel), the validation result and display texts.
 * Slider positions 0..100 are spread across the cards' amount ranges and cached in a
 * percent-to-amount map. Call rebuildPercentMap before sliderValueFor or findPercentFor, since
 * both read only that map. refresh loads the current amount and then snaps the target to a slider
 * step. When MockDataProvider.debugEnabled is set, several getters return fixed values instead of
 * stored state.
 */
package com.zallatia.dentapp.ui.afterburner

import app.balance.AfterburnerValidator
import app.balance.AfterburnerValidator.AfterburnerResult.Invalid
import app.balance.AfterburnerValidator.AfterburnerResult.Valid
import app.balance.PriceFormatter
import app.core.DentRepository
import app.core.MockDataProvider
import app.duration.DurationFormatter
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.AfterburnerAction.Cancel
import com.zallatia.dentcore.model.AfterburnerAction.Deposit
import com.zallatia.dentcore.model.AfterburnerAction.None
import com.zallatia.dentcore.model.AfterburnerAction.Withdrawal
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.model.transaction.TransactionSettings
import java.math.RoundingMode
import kotlin.math.abs

class AfterburnerDisplayData(private val mode: AfterburnerActivity.Mode) {

    companion object {
        /**
         * Formats with zero decimals; a null from the formatter becomes an empty string.
         */
        fun format(amt: Double): String = PriceFormatter.formatNumberValue(amt, 0) ?: ""
    }

    /**
     * Only rebuildPercentMap writes this map. mutableMapOf keeps insertion order, so values
     * iterate in ascending percent order, which sliderValueFor relies on.
     */
    private val _percentToAmount: MutableMap<Int, Double> = mutableMapOf()
    private var _currentAmount: Double? = null
    private var _targetAmount: Double? = null
    private val _tokenName = "DENT"

    // Cards
    private fun findCardByShortName(shortName: String) = cards().first { it.shortName?.contains(shortName, ignoreCase = true) == true }

    fun cards() = DentRepository.getDepositAfterburnerCards()

    fun firstCard() = cards().firstOrNull()

    fun lastCard() = cards().lastOrNull()

    fun maxAmount() = lastCard()?.displayedAmountRange?.maximum ?: 0.0

    fun minAmount() = firstCard()?.displayedAmountRange?.minimum ?: 0.0

    /**
     * A zero target counts as Cancel before the sign is checked. Otherwise a positive difference
     * is a Deposit, and zero or negative is a Withdrawal. For example, current 1000 and target
     * 1000 gives Withdrawal.
     */
    fun currentAction() = if (difference() == null) None
    else when {
        getTargetAmount() == 0.0 -> Cancel
        difference()!! > 0.0 -> Deposit
        difference()!! <= 0.0 -> Withdrawal
        else -> None
    }

    /**
     * Withdrawal and cancel read the status's withdrawal settings; every other action reads the
     * deposit settings.
     */
    private fun currentSettings(): TransactionSettings? = if (isWithdrawalOrCancel()) withdrawalSettings() else depositSettings()

    private fun withdrawalSettings(): TransactionSettings? = getStatus()?.withdrawalSettings

    private fun depositSettings(): TransactionSettings? = getStatus()?.depositSettings

    fun minimumTermMinutes(): Int? = currentSettings()?.minimumTermOfContractInMinutes

    fun tokenName(): String = _tokenName

    fun getStatus(): AfterburnerStatus? = DentRepository.getAfterburnerStatus()

    fun getCurrentAmount(): Double? {
        if (MockDataProvider.debugEnabled) return 100000.0
        return _currentAmount
    }

    fun currentAmountText() = getCurrentAmount()?.let { format(it) } ?: ""

    fun getTargetAmount(): Double? {
        if (MockDataProvider.debugEnabled) return 1500000.0
        return _targetAmount
    }

    /**
     * Reverse lookup in the percent map; this is null unless the target equals a cached slider
     * value exactly.
     */
    fun targetPercent() = getTargetAmount()?.let { if (MockDataProvider.debugEnabled) 79 else findPercentFor(it) }

    fun targetAmountText() = getTargetAmount()?.let { format(it) } ?: ""

    fun difference(): Double? = getCurrentAmount()?.let { current -> getTargetAmount()?.let { target -> target - current } }

    /**
     * RoundingMode.UP rounds away from zero, so 12.1 becomes 13 and -12.1 becomes -13.
     */
    fun roundedRemaining(): Double? = remainingAfterToken()?.let { it.toBigDecimal().setScale(0, RoundingMode.UP).toDouble() }

    /**
     * A missing amount yields Invalid. In debug mode the check still runs, but Valid is returned.
     */
    fun validationResult() = difference()?.let {
        val result = validateAmount(it)
        if (MockDataProvider.debugEnabled) Valid else result
    } ?: Invalid

    fun absoluteDifferenceText() = difference()?.let { format(abs(it)) } ?: ""

    /**
     * Subtracts the amount of the held DENT token from the difference; the result is null if
     * either value is absent.
     */
    fun remainingAfterToken() = difference()?.let { diff -> DentRepository.getDentToken()?.let { token -> diff - token.amount } }

    /**
     * Falls back from target to current amount to 0.0. An amount outside every card gives index 0.
     */
    fun selectedIndex(): Int {
        val amt = getTargetAmount() ?: getCurrentAmount() ?: 0.0
        val card = cardForBalance(amt)
        val index = cards().indexOf(card)
        return if (index == -1) 0 else index
    }

    fun currentCard(): AfterburnerCard? {
        val card = DentRepository.getAfterburnerStatus()?.cardType
        return if (MockDataProvider.debugEnabled) findCardByShortName("black") else card
    }

    fun currentCardIndex(): Int {
        val currentCard = currentCard()
        val card = if (MockDataProvider.debugEnabled) findCardByShortName("black") else currentCard
        val index = cards().indexOf(card)
        return if (index == -1) 0 else index
    }

    fun minimumTerm(): DurationFormatter.DurationText? = minimumTermMinutes()?.let { minutes -> DurationFormatter.instance.formatMinutes(minutes, null) }

    fun minimumTermUnit() = minimumTerm()?.longUnit

    fun minimumTermAmount() = minimumTerm()?.amount?.toString()

    /**
     * Returns an empty string when there is no minimum term. Otherwise it fills the duration and
     * unit placeholders in the localized text.
     */
    fun lockedDepositErrorText(): String {
        val duration = minimumTermAmount() ?: return ""
        val unit = minimumTermUnit() ?: return ""
        return DentApplication.AppContext.getString(R.string.afterburner_change_error_locked_deposit)
            .replace("#duration-placeholder", duration)
            .replace("#unit-placeholder", unit)
    }

    fun currencyCode() = getStatus()?.currencyCode

    fun currentMode() = mode

    /**
     * False when no current amount is known.
     */
    fun canCancel() = getCurrentAmount()?.let { AfterburnerValidator.validate(Cancel, it) == Valid } == true

    data class SliderPercentValue(val percentage: Int, val balance: Double)

    /**
     * The first card whose range contains the balance wins if ranges overlap.
     */
    fun cardForBalance(balance: Double) = cards().firstOrNull { it.containsAmount(balance) }

    /**
     * Only a withdrawal can change the card. The result is true when the target amount falls in a
     * card whose id differs from the status card.
     */
    fun hasChangedCard(): Boolean {
        if (currentAction() != Withdrawal) return false
        val target = getTargetAmount() ?: return false
        val currentCard = currentCard() ?: return false
        val targetCard = cardForBalance(target) ?: return false

        return currentCard.id != targetCard.id
    }

    fun isWithdrawalOrCancel() = currentAction() == Withdrawal || currentAction() == Cancel

    fun setTargetAmount(amount: Double?) {
        _targetAmount = amount
    }

    fun refresh() {
        loadCurrentAmount()
        updateDisplayedBalance()
    }

    fun loadCurrentAmount() {
        _currentAmount = getStatus()?.amount
    }

    /**
     * The target is first reset to the current amount. It is then replaced by the slider step
     * nearest to the status amount, if the map yields one; with an empty map it stays at the
     * current amount.
     */
    fun updateDisplayedBalance() {
        _targetAmount = getCurrentAmount()

        getStatus()?.let { status ->
            val nearestBalanceForPercentage = sliderValueFor(status.amount)
            nearestBalanceForPercentage?.let {
                _targetAmount = it.balance
            }
        }
    }

    /**
     * Double equality is exact. When several percents share an amount, the lowest percent is
     * returned.
     */
    fun findPercentFor(balance: Double): Int? = _percentToAmount
        .filter { it.value == balance }
        .keys
        .firstOrNull()

    fun validateAmount(amount: Double) = AfterburnerValidator.validate(currentAction(), amount)

    /**
     * Example with 3 cards and 50%: exactPage is 1.5, so the second card is used at offset 0.5. A
     * range of 1000..5000 then gives 3000. Offsets up to 0.025 snap to the card minimum and
     * offsets of 0.98 or more snap to its maximum.
     */
    fun balanceForPercent(percentValue: Int): Double? {
        val cached = _percentToAmount[percentValue]
        if (cached != null) return cached

        val cardCount = cards().size

        if (cardCount == 0) return null

        val exactPage = (percentValue / 100.0) * cardCount
        val pageIndex = exactPage.toInt()
        val rawOffset = exactPage - pageIndex
        val offset = if (rawOffset <= 2.5 / 100) 0.0 else rawOffset

        // At 100%, pageIndex equals the card count, so the last card is used.
        val card = if (pageIndex == cardCount) {
            cards().last()
        } else {
            cards().getOrNull(pageIndex)
        } ?: return null

        val maximum = card.displayedAmountRange?.maximum ?: return null
        if (percentValue >= 100) return maximum

        val minimum = card.displayedAmountRange?.minimum ?: return null
        val diff = maximum - minimum
        val amount = if (offset >= 0.98) {
            maximum
        } else {
            minimum + (diff * offset)
        }

        val steps = getStatus()?.depositSettings?.stepSize ?: 1.0
        // Truncates to a multiple of the deposit step: 3100 with step 250 gives 3000. The default
        // step of 1.0 drops fractions.
        return amount - (amount % steps)
    }

    fun rebuildPercentMap() {
        // Clearing first matters because balanceForPercent returns cached entries. Without it,
        // stale amounts would survive a change of cards.
        _percentToAmount.clear()
        for (p in 0..100) {
            val amount = balanceForPercent(p) ?: continue
            _percentToAmount[p] = amount
        }
    }

    /**
     * Walks the slider values in percent order. An exact match is returned as is. A balance that
     * lies between two values rounds up to the higher one: with values 1000 and 2000, a balance of
     * 1500 gives 2000. A balance above the last value gives the last value, and one below the
     * first value gives null.
     */
    fun sliderValueFor(balance: Double): SliderPercentValue? {
        var higherBalance: Double?
        percentLoop@ for ((index, currentBalance) in _percentToAmount.values.withIndex()) {
            val currentPercentage = findPercentFor(currentBalance) ?: continue
            if (currentBalance == balance) return SliderPercentValue(currentPercentage, currentBalance)
            if (currentBalance < balance) {
                // The index into values equals map order, so this is the next slider step's
                // amount.
                higherBalance = _percentToAmount.values.elementAtOrNull(index + 1)
                if (higherBalance == null) return SliderPercentValue(currentPercentage, currentBalance)
                if (higherBalance > balance) {
                    val percentage = findPercentFor(higherBalance) ?: continue@percentLoop
                    return SliderPercentValue(percentage, higherBalance)
                }
            }
        }

        return null
    }
}
