/*
 * Builds the display strings, icons and unit-converted amounts for DataPlan and
 * ContractBalanceItem values, using stateless functions on one companion object. Several functions
 * take an optional Context and fall back to CoreProvider.getContext(), while getPlanActionLabel,
 * getPlanHintText and getValidityText return an empty string when no Context is given. Balance
 * text starts in getBalanceText, which reads contract balances from DentRepository. It then passes
 * through buildBalanceText and sumBalances, which bring every item to one target unit via
 * convertItemAmount and convertAmount, and ends in formatAmount and getUnitLabel. Conversion looks
 * first in the plan's own conversion list and then in the built-in gigabyte-megabyte table, while
 * expiry texts come from DurationFormatter's half-up minute formatting.
 */
package app.balance

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import app.core.DentRepository
import app.duration.DurationFormatter
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Amount
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.UnitConversion
import com.zallatia.dentcore.model.esim.EsimDataPlanAmountDisplayText
import java.util.Locale

/**
 * Holds no instance state: every member sits in the companion object, so callers reach it as
 * DataPlanUnits.name without creating an instance.
 */
class DataPlanUnits {

    companion object {

        /**
         * Gigabytes are the unit that getBalanceText uses by default and that
         * getContractBalanceText always uses.
         */
        val defaultUnit = DataPlan.TrafficUnit.GIGABYTES

        /** The shared formatter its callers name: these functions. */
        val formatter get() = this

        /**
         * Built-in fallback table, used when a plan carries no matching rule of its own; for
         * example 2 GB times 1024 gives 2048 MB, and 512 MB times 1/1024 gives 0.5 GB.
         */
        val conversions = listOf(
            UnitConversion(
                fromUnit = DataPlan.TrafficUnit.GIGABYTES,
                toUnit = DataPlan.TrafficUnit.MEGABYTES,
                conversion = 1024.0,
            ),
            UnitConversion(
                fromUnit = DataPlan.TrafficUnit.MEGABYTES,
                toUnit = DataPlan.TrafficUnit.GIGABYTES,
                conversion = 1.0 / 1024.0,
            ),
        )

        /**
         * Only VOIP gets its own title; a null plan or any other type gets the data title, and
         * both are uppercased with the device's default locale.
         */
        fun getPlanTitle(dataPlan: DataPlan?, context: Context? = null): String {
            val ctx = context ?: CoreProvider.getContext()
            return when (dataPlan?.type) {
                DataPlan.ProductType.VOIP -> ctx.getString(R.string.plan_description_voip).uppercase(Locale.getDefault())
                else -> ctx.getString(R.string.plan_description_data).uppercase(Locale.getDefault())
            }
        }

        /**
         * ESIM_DATA_BALANCE and AFFILIATE_COMMISSION yield an empty string, while a null plan or
         * an unlisted type gets the generic data description.
         */
        fun getPlanDescription(dataPlan: DataPlan?, context: Context? = null, useTopUpSubline: Boolean = false): String {
            val ctx = context ?: CoreProvider.getContext()
            return when (dataPlan?.type) {
                DataPlan.ProductType.VOIP -> ctx.getString(R.string.plan_description_voip)
                DataPlan.ProductType.AFTERBURNER -> ctx.getString(R.string.plan_description_afterburner)
                DataPlan.ProductType.ESIM_DATA_PLAN -> ctx.getString(R.string.plan_description_esim_data_plan)
                DataPlan.ProductType.ESIM_DATA_BALANCE -> ""
                DataPlan.ProductType.AFFILIATE_COMMISSION -> ""
                else -> ctx.getString(R.string.plan_description_data)
            }
        }

        /**
         * Builds the amount's text only, without its unit. Non-VOIP minute amounts are first
         * swapped for the numeric part of DurationFormatter's output, then the readable traffic
         * format is tried, and the plain number format is used when that returns null.
         */
        fun formatAmount(type: DataPlan.ProductType, amount: Double, unit: DataPlan.TrafficUnit, context: Context? = null): String {
            val ctx = context ?: CoreProvider.getContext()
            var modifiedAmount = amount
            // Outside of VOIP, minutes are shown as the amount of the best fitting duration unit
            if (type != DataPlan.ProductType.VOIP && unit == DataPlan.TrafficUnit.MINUTES) {
                // The minutes are truncated to a whole Int before formatting, so 90.9 minutes are
                // formatted as 90.
                val rawAmount = amount.toInt()
                val durationText = DurationFormatter.instance.formatMinutes(rawAmount, ctx)
                // Only the amount is replaced here, and the unit stays MINUTES; matching duration
                // unit words come from getUnitLongText or getUnitShortText, which call
                // formatMinutes the same way.
                modifiedAmount = durationText.amount.toDouble()
            }

            // First, try PriceFormatter for readable formatting
            val readableFormat = PriceFormatter.formatTraffic(modifiedAmount, unit)
            if (readableFormat != null) {
                return readableFormat
            }

            return formatPlainAmount(modifiedAmount)
        }

        fun formatPlainAmount(value: Double): String {
            // When the number formatter returns null, the result is an empty string rather than
            // null.
            return PriceFormatter.formatNumberValue(value) ?: ""
        }

        /**
         * Only megabytes and gigabytes are localized, other units fall back to the enum's own unit
         * string, and a null unit gives an empty string.
         */
        fun getUnitLabel(unit: DataPlan.TrafficUnit?, context: Context? = null): String {
            if (unit == null) return ""
            val ctx = context ?: CoreProvider.getContext()
            return when (unit) {
                DataPlan.TrafficUnit.MEGABYTES -> ctx.getString(R.string.traffic_unit_megabytes_short)
                DataPlan.TrafficUnit.GIGABYTES -> ctx.getString(R.string.traffic_unit_gigabytes_short)
                else -> unit.unit
            }
        }

        fun getPlanAmount(dataPlan: DataPlan?): Double? {
            if (dataPlan == null) return null
            return dataPlan.amount
        }

        /**
         * Joins the amount text and the long unit text with one space, so a null plan produces a
         * single space because both parts are empty.
         */
        fun getPlanSummary(plan: DataPlan?, context: Context? = null): String {
            val ctx = context ?: CoreProvider.getContext()
            return "${getAmountDisplay(plan, ctx)} ${getUnitLongText(plan, ctx)}"
        }

        /**
         * Unlike the description functions, this has no CoreProvider fallback: a null Context
         * returns an empty string.
         */
        fun getPlanActionLabel(dataPlan: DataPlan?, context: Context?): String {
            if (context == null) return ""
            return when (dataPlan?.type) {
                DataPlan.ProductType.VOIP -> context.getString(R.string.plan_description_voip)
                DataPlan.ProductType.ESIM_DATA_PLAN -> context.getString(R.string.plan_description_esim_data_plan)
                else -> context.getString(R.string.plan_action_label)
            }
        }

        /**
         * The hint shows only for VOIP and ESIM_DATA_PLAN plans, and every other type or a null
         * plan gets an empty string.
         */
        fun getPlanHintText(dataPlan: DataPlan?, context: Context?): String {
            if (context == null) return ""
            return when (dataPlan?.type) {
                DataPlan.ProductType.VOIP,
                DataPlan.ProductType.ESIM_DATA_PLAN -> context.getString(R.string.plan_hint_text)
                else -> ""
            }
        }

        /**
         * Duplicates collapse because the result is a set.
         */
        fun parseProductTypes(productTypes: String): Set<DataPlan.ProductType> {
            val types = mutableSetOf<DataPlan.ProductType>()
            // Entries are not trimmed, so "VOIP, AFTERBURNER" hands " AFTERBURNER" with its
            // leading space to fromString, and an empty input still yields one empty entry.
            val entries = productTypes.split(",")
            for (type in entries) {
                types.add(DataPlan.ProductType.fromString(type))
            }
            return types
        }

        /**
         * Unlimited plans get a fixed text. Other plans fill the validity template's two
         * placeholders with the half-up expiry amount and unit, using "0" and an empty unit when
         * the plan has no expireInMinutes.
         */
        fun getValidityText(dataPlan: DataPlan?, context: Context?): String {
            if (dataPlan == null || context == null) return ""
            if (dataPlan.expiryType == DataPlan.ExpiryType.Unlimited) {
                return context.getString(R.string.plan_validity_unlimited)
            } else {
                val template = context.getString(R.string.offer_item_validity)
                val amountText = getExpiryAmountText(dataPlan, context)
                // The unit word is capitalized so it reads correctly inside the template.
                val unitText = getExpiryUnitText(dataPlan, context)?.capitalize() ?: ""
                val text = template
                    .replace("#duration-amount-placeholder", amountText ?: "0")
                    .replace("#duration-unit-placeholder", unitText)
                return text
            }
        }

        /**
         * Without a plan the number is formatted plainly, skipping the minute handling and
         * readable traffic format that formatAmount applies.
         */
        fun formatAmountWithUnit(dataPlan: DataPlan? = null, amount: Double, unit: DataPlan.TrafficUnit, context: Context): String {
            val amountText = if (dataPlan == null) {
                formatPlainAmount(amount)
            } else {
                formatAmount(dataPlan.type, amount, unit, context)
            }
            val unitText = getUnitLabel(unit, context)
            return formatValueWithUnit(amountText, unitText, context)
        }

        /**
         * The value and unit are placed by replacing the literal placeholders in the localized
         * template, so each language controls the order and spacing.
         */
        fun formatValueWithUnit(amountStr: String, unitStr: String, context: Context): String {
            val template = context.getString(R.string.value_data_unit_format)
            val text = template
                .replace("#value-placeholder", amountStr)
                .replace("#unit-placeholder", unitStr)
            return text
        }

        /**
         * Converts amount from the source unit of DataPlan to the target unit.
         * @param dataPlan The DataPlan.
         * @param amount The amount to convert.
         * @param to The target unit.
         * @return The converted amount, or null if no conversion available.
         */
        fun convertAmount(dataPlan: DataPlan, amount: Double?, to: DataPlan.TrafficUnit): Double? {
            // A null amount passes through as null, and matching units return the amount unchanged
            // without any lookup.
            if (amount == null) return null
            val from = dataPlan.unit
            if (from == to) return amount
            // The plan's own conversions take priority over the built-in table; when neither has a
            // from-to rule, or the rule's factor is null, the result is null.
            val conv = findConversion(dataPlan.conversions, from, to)
                ?: findConversion(DataPlanUnits.conversions, from, to)
                ?: return null
            // For example, a plan in MEGABYTES with amount 2048 and target GIGABYTES, with no rule
            // of its own, uses 1/1024 and returns 2.0.
            val factor = conv.conversion ?: return null
            return amount * factor
        }

        /**
         * Finds a conversion rule from `from` to `to` in the given conversions list.
         */
        private fun findConversion(conversions: List<UnitConversion>?, from: DataPlan.TrafficUnit, to: DataPlan.TrafficUnit): UnitConversion? =
            conversions?.firstOrNull { it.fromUnit == from && it.toUnit == to }

        /**
         * Converts a value of known source unit to the target unit.
         * Uses built-in conversions or a provided conversions list.
         */
        fun convertValue(
            amount: Double?,
            from: DataPlan.TrafficUnit,
            to: DataPlan.TrafficUnit,
            conversions: List<UnitConversion>? = null
        ): Double? {
            // Unlike convertAmount, this searches only one list: the given list replaces the
            // built-in table instead of being tried before it.
            if (amount == null) return null
            if (from == to) return amount
            val conv = findConversion(conversions ?: DataPlanUnits.conversions, from, to)
            // A missing rule returns the original amount here, whereas convertAmount returns null
            // in the same case.
            val factor = conv?.conversion ?: return amount // fallback: no conversion -> original
            return amount * factor
        }

        /**
         * Sums a list of DataPlans by converting all amounts to the target unit.
         * Returns null if the mix of types/units is ambiguous.
         */
        fun sumBalances(contractBalanceItems: List<ContractBalanceItem>, unit: DataPlan.TrafficUnit): Amount? {
            // Convert each item to the target unit
            val converted = contractBalanceItems.map { item ->
                convertItemAmount(item, unit)
            }

            // All items must share a single product type
            val typesDistinct = contractBalanceItems.map { it.type }.distinct()
            // A mix of product types returns null, and so does an empty list, because it has zero
            // distinct types; buildBalanceText handles the empty case before calling.
            if (typesDistinct.size != 1) return null

            // Ensure a single target unit (we always convert to the requested unit)
            val distinctUnits = converted.map { it.unit }.distinct()
            if (distinctUnits.size > 1) return null

            // Sum values
            val sum = converted.sumOf { it.value ?: 0.0 }
            // Items whose conversion failed count as 0.0. For example, 512 MB and 1 GB summed in
            // GIGABYTES give 0.5 plus 1.0 equals 1.5, provided neither item has a conflicting rule
            // of its own.
            return Amount(value = sum, unit = unit)
        }

        fun getAmountText(context: Context, dataPlan: DataPlan?): String? {
            if (dataPlan == null) return null
            // A non-null amountOverride is returned as is, without any formatting.
            dataPlan.amountOverride?.let { return it }
            return getAmountDisplay(dataPlan, context)
        }

        /**
         * unitOverride wins over the computed unit, and useLongUnitString picks between the long
         * and medium or short forms.
         */
        fun getUnitText(context: Context, dataPlan: DataPlan?, useLongUnitString: Boolean = false): String? {
            if (dataPlan == null) return null
            dataPlan.unitOverride?.let { return it }
            return if (useLongUnitString) getUnitLongText(dataPlan, context) else getUnitShortText(dataPlan, context)
        }

        fun getIconDrawable(plan: DataPlan?, context: Context? = null): Drawable? {
            val ctx = context ?: CoreProvider.getContext()
            // Unlimited volume is checked first, so it overrides the type-based icon.
            if (plan?.volumeType == DataPlan.VolumeType.UNLIMITED) {
                return ContextCompat.getDrawable(ctx, R.drawable.ic_plan_unlimited)
            }
            val resId = when (plan?.type) {
                DataPlan.ProductType.VOIP -> R.drawable.ic_plan_voip
                DataPlan.ProductType.ESIM_DATA_BALANCE -> R.drawable.ic_plan_esim
                DataPlan.ProductType.ESIM_DATA_PLAN -> R.drawable.ic_plan_esim
                null -> R.drawable.ic_plan_data
                else -> R.drawable.ic_plan_data
            }
            return ContextCompat.getDrawable(ctx, resId)
        }

        /**
         * Returns null when the repository has no balance list.
         */
        fun getBalanceText(context: Context? = null, unit: DataPlan.TrafficUnit = defaultUnit): EsimDataPlanAmountDisplayText? {
            val list = getContractBalances() ?: return null
            return buildBalanceText(list, unit, context)
        }

        /**
         * Returns null for a null list or a mixed-type sum, and returns a formatted zero for an
         * empty list; otherwise the amount and unit label come from the summed buckets.
         */
        fun buildBalanceText(
            buckets: List<ContractBalanceItem>?,
            unit: DataPlan.TrafficUnit,
            context: Context? = null
        ): EsimDataPlanAmountDisplayText? {
            val ctx = context ?: CoreProvider.getContext()
            if (buckets == null) return null
            // If empty list, return zero amount in gigabytes
            if (buckets.isEmpty()) {
                // The zero is formatted as an ESIM_DATA_BALANCE amount regardless of the bucket
                // list's contents or the requested unit.
                return zeroBalanceText(context, DataPlan.TrafficUnit.GIGABYTES)
            }

            val summed = sumBalances(buckets, unit) ?: return null
            val amountValue = summed.value ?: 0.0
            // sumBalances always sets the requested unit, so amountUnit ends up equal to unit.
            val amountUnit = summed.unit ?: unit
            // Determine product type from the first bucket (should be single type)
            val firstType = buckets.firstOrNull()?.type ?: return null

            // The sum is clamped again after adding the items, so any positive total below 0.01,
            // such as 0.004, is reported as 0.01, while zero and negative totals pass unchanged.
            val sanitized = if (amountValue < 0.01 && amountValue > 0.0) 0.01 else amountValue
            val amountText = formatAmount(firstType, sanitized, amountUnit, ctx)
            val unitText = getUnitLabel(amountUnit, ctx)
            return EsimDataPlanAmountDisplayText(amountText, unitText)
        }

        /**
         * Always converts to and labels in defaultUnit, and a conversion that yields null produces
         * an empty amount text but still a unit label.
         */
        fun getContractBalanceText(contractBalanceItem: ContractBalanceItem, context: Context? = null): EsimDataPlanAmountDisplayText {
            val ctx = context ?: CoreProvider.getContext()
            val amount = convertItemAmount(contractBalanceItem, defaultUnit).value
            val amountText = if (amount != null) {
                formatAmount(contractBalanceItem.type, amount, defaultUnit, ctx)
            } else {
                ""
            }
            val unitText = getUnitLabel(defaultUnit, ctx)
            return EsimDataPlanAmountDisplayText(amountText, unitText)
        }

        /**
         * Uses the same half-up formatting as getExpiryUnitText, so the amount and unit agree; the
         * result is null when the plan or its expireInMinutes is null.
         */
        fun getExpiryAmountText(plan: DataPlan?, context: Context? = null): String? {
            val durationText = getExpiryDuration(plan, context) ?: return null
            return durationText.amount.toString()
        }

        /**
         * The unit comes from formatMinutesHalfUp, like the amount in getExpiryAmountText.
         */
        fun getExpiryUnitText(plan: DataPlan?, context: Context? = null): String? {
            val ctx = context ?: CoreProvider.getContext()
            // The plan's expireInMinutes is the only source of the expiry duration, and a null
            // plan or null minutes give null.
            val expireTime = plan?.expireInMinutes ?: return null  // Use plan-specific expiry
            return DurationFormatter.instance.formatMinutesHalfUp(expireTime, ctx).longUnit
        }

        /**
         * getExpiryAmountText and getExpiryFullText are built on this result.
         */
        fun getExpiryDuration(plan: DataPlan?, context: Context? = null): DurationFormatter.DurationText? {
            val ctx = context ?: CoreProvider.getContext()
            val expireTime = plan?.expireInMinutes ?: return null  // Use plan-specific expiry
            return DurationFormatter.instance.formatMinutesHalfUp(expireTime, ctx)
        }

        // Format full expiry as amount followed by the long unit
        fun getExpiryFullText(plan: DataPlan?, context: Context? = null): String? {
            val durationText = getExpiryDuration(plan, context) ?: return null
            return "${durationText.amount} ${durationText.longUnit}"
        }

        /**
         * The when has no else branch, so it covers every ProductType entry, and adding an entry
         * requires a branch here; AFFILIATE_COMMISSION maps to an empty string.
         */
        fun getProductTypeName(type: DataPlan.ProductType, context: Context): String = when (type) {
            DataPlan.ProductType.VOIP -> context.getString(R.string.product_type_voip)
            DataPlan.ProductType.ESIM_DATA_PLAN -> context.getString(R.string.product_type_esim_data_plan)
            DataPlan.ProductType.ESIM_DATA_BALANCE -> context.getString(R.string.product_type_esim_data_balance)
            DataPlan.ProductType.AFTERBURNER -> context.getString(R.string.product_type_afterburner)
            DataPlan.ProductType.AFFILIATE_COMMISSION -> ""
            // UNKNOWN shows its enum name in lowercase, using English casing rules so the result
            // does not depend on the device locale.
            DataPlan.ProductType.UNKNOWN -> DataPlan.ProductType.UNKNOWN.name.lowercase(Locale.ENGLISH)
        }

        /**
         * Types that map to an empty name still add a separator, so the output can contain a stray
         * ", ".
         */
        fun joinProductTypeNames(types: Collection<DataPlan.ProductType>, context: Context): String =
            types.map { getProductTypeName(it, context) }.joinToString(", ")

        /**
         * Formats zero through formatAmount, so the zero has the same number style as a real
         * balance.
         */
        private fun zeroBalanceText(context: Context?, unit: DataPlan.TrafficUnit): EsimDataPlanAmountDisplayText {
            val amountText = formatAmount(DataPlan.ProductType.ESIM_DATA_BALANCE, 0.0, unit, context)
            val unitText = getUnitLabel(unit, context)
            return EsimDataPlanAmountDisplayText(amountText, unitText)
        }

        /**
         * Converts with the item's own unit and conversion rules first, then clamps a positive
         * result below 0.01 up to 0.01; for example 5 MB to GIGABYTES gives about 0.0049, which is
         * reported as 0.01.
         */
        private fun convertItemAmount(contractBalanceItem: ContractBalanceItem, targetUnit: DataPlan.TrafficUnit): Amount {
            val amount = convertAmount(contractBalanceItem, contractBalanceItem.amount, targetUnit)
            val finalAmount = when {
                amount != null && amount < 0.01 && amount > 0.0 -> 0.01
                else -> amount
            }
            return Amount(
                value = finalAmount,
                unit = targetUnit,
            )
        }

        /**
         * The repository is read on each call, and nothing is cached here.
         */
        private fun getContractBalances(): List<ContractBalanceItem>? = DentRepository.getContractBalances()

        /**
         * The decimals and minimumDecimals arguments are passed to PriceFormatter in the order
         * decimals, minimumDecimals, unlike this function's own parameter order.
         */
        fun formatCurrency(amount: Double, currencyCode: String, minimumDecimals: Int, decimals: Int, addCurrency: Boolean): String {
            return PriceFormatter.formatCurrency(amount, currencyCode, decimals, minimumDecimals, addCurrency)
        }

        /**
         * Data units use the short localized strings. Minutes depend on the type: VOIP uses the
         * fixed long minute word, and other types use DurationFormatter's long unit for the
         * truncated amount, matching the amount that formatAmount shows.
         */
        fun getUnitLongText(dataPlan: DataPlan?, context: Context? = null): String {
            val ctx = context ?: CoreProvider.getContext()
            if (dataPlan == null) return ""
            return when (dataPlan.unit) {
                DataPlan.TrafficUnit.MEGABYTES -> ctx.resources.getString(R.string.traffic_unit_megabytes_short)
                DataPlan.TrafficUnit.GIGABYTES -> ctx.resources.getString(R.string.traffic_unit_gigabytes_short)
                DataPlan.TrafficUnit.MINUTES -> {
                    return if (dataPlan.type == DataPlan.ProductType.VOIP) {
                        ctx.resources.getString(R.string.unit_minutes_long)
                    } else {
                        DurationFormatter.instance.formatMinutes(dataPlan.amount.toInt(), ctx).longUnit
                    }
                }
                else -> dataPlan.rawUnit ?: ""
            }
        }

        fun getProductTypeLabel(dataPlan: DataPlan?, context: Context?): String {
            val ctx = context ?: CoreProvider.getContext()
            return dataPlan?.type?.let {
                getProductTypeName(it, ctx)
            } ?: ""
        }

        /**
         * Like getUnitLongText, but VOIP minutes use the medium minute word and other minute plans
         * use DurationFormatter's medium unit.
         */
        fun getUnitShortText(dataPlan: DataPlan?, context: Context? = null): String {
            val ctx = context ?: CoreProvider.getContext()
            return when (dataPlan?.unit) {
                DataPlan.TrafficUnit.MEGABYTES -> ctx.getString(R.string.traffic_unit_megabytes_short)
                DataPlan.TrafficUnit.GIGABYTES -> ctx.getString(R.string.traffic_unit_gigabytes_short)
                DataPlan.TrafficUnit.MINUTES -> {
                    return if (dataPlan?.type == DataPlan.ProductType.VOIP) {
                        ctx.resources.getString(R.string.unit_minutes_medium)
                    } else {
                        // The plan cannot be null here, because a null plan gives a null unit and
                        // lands in the else branch.
                        DurationFormatter.instance.formatMinutes(dataPlan!!.amount.toInt(), ctx).mediumUnit
                    }
                }
                else -> dataPlan?.rawUnit ?: ""
            }
        }

        /**
         * Uses the plan's own type, amount and unit, so a non-VOIP minute plan shows its
         * duration-formatted amount.
         */
        fun getAmountDisplay(dataPlan: DataPlan?, context: Context?): String {
            if (dataPlan == null) return ""
            return formatAmount(dataPlan.type, dataPlan.amount, dataPlan.unit, context)
        }
    }
}
