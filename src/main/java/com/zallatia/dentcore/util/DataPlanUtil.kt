package com.zallatia.dentcore.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.helper.DurationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.Amount
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.UnitConversion
import com.zallatia.dentcore.model.esim.EsimDataPlanAmountDisplayText
import java.util.Currency
import java.util.Locale

@StabilityInferred(parameters = 0)
class DataPlanUtil(){
    /**
     * All helpers live in the companion object and hold no per-instance state.
     */
    companion object {

        /**
         * Internal default conversions
         * Used when no matching conversion is provided.
         * */
        private val defaultConversions: List<UnitConversion> = listOf(
            UnitConversion(DataPlan.TrafficUnit.GIGABYTES, DataPlan.TrafficUnit.MEGABYTES, 1024.0),
            UnitConversion(DataPlan.TrafficUnit.MEGABYTES, DataPlan.TrafficUnit.GIGABYTES, 1.0/1024)
        )

        /**
         * eSIM balances are always converted to and displayed in this unit.
         */
        private val availableAmountUnit = DataPlan.TrafficUnit.GIGABYTES

        /**
         * The function returns the unit conversion for the from unit to the desired to unit.
         * The conversion is looked up in the given conversions.
         * */
        private fun conversion(conversions: List<UnitConversion>?, from: DataPlan.TrafficUnit, to: DataPlan.TrafficUnit): UnitConversion? {
            conversions ?: return null
            // The first matching pair wins, so a later duplicate for the same from and to is
            // ignored.
            return conversions.firstOrNull { conversion -> conversion.fromUnit == from && conversion.toUnit == to }
        }

        /**
         * The function convert converts the [amount] in the given unit [from] to the desired unit
         * [to]. The conversion used for the conversion is defined by the [conversions] which defaults
         * to a default set of conversions where defined.
         * @param[amount] The amount to convert.
         * @param[from] The unit to convert from.
         * @param[to] The unit to convert to.
         * @param[conversions] List of conversions to use. Defaults to defaultConversions.
         * @return[Double?] Converted value if a conversion was possible. Default to value from #amount if no conversion is possible or amount is null.
         * */
        fun convert(amount: Double?, from: DataPlan.TrafficUnit, to: DataPlan.TrafficUnit, conversions: List<UnitConversion>? = null): Double? {
            // Equal units return the amount as is, including null, before any lookup.
            if (from == to) { return amount }

            amount ?: return amount

            // A non-null list replaces the defaults entirely. An empty or partial list therefore
            // yields the unconverted amount rather than a default conversion.
            val usedConversions: List<UnitConversion> = (conversions?.let { conversions } ?: defaultConversions)
            val conversion: UnitConversion? = conversion(usedConversions, from, to)
            // If no conversion matches, or the factor is null, the amount comes back unconverted
            // in the from unit, and the caller cannot tell. The overload taking a DataPlan returns
            // null in that case instead.
            return conversion?.conversion?.let { amount * it } ?: amount
        }

        /**
         * The function return the string containing a the DENT amount.
         * @param[amount] The amount of DENT
         * @return Formatted string representing the DENT amount.
         * */
        fun dentAmountString(amount: Double):String {
            val decimals = 8
            val minimumFractionDigits = 0
            // Shows up to 8 decimals and drops trailing zeros. Returns an empty string when the
            // formatter yields nothing.
            return NumberFormatterUtil.formatCryptoPrice(amount, "", decimals, minimumFractionDigits, true, null)?.formattedAmount ?: ""
        }

        /**
         * The function formats the price [amount] in the currency [currencyCode].
         * */
        fun formatPrice(amount: Double, currencyCode: String, minimumDecimals: Int = 0, decimals: Int = 2, addCurrency: Boolean = true): String {
            return NumberFormatterUtil.formatPrice(amount, currencyCode, decimals, minimumDecimals, addCurrency)
        }

        /**
         * The function returns the currency symbol followed by the code in brackets, or only the code
         * if the currency is unknown or its symbol equals the code.
         * */
        fun extendedCurrencyString(currencyCode: String): String {
            val currency = isoCurrencyForCode(currencyCode)
            // Currency.symbol depends on the default locale, so the same code may produce "$
            // (USD)" in one locale and just "USD" in another.
            return if (currency != null && currency.symbol != currencyCode) "${currency.symbol} ($currencyCode)" else currencyCode
        }

        /**
         * The function returns the available ISO currency with the given code or null if none matches.
         * */
        fun isoCurrencyForCode(currencyCode: String): Currency? {
            // Scans the available currencies, so an unknown code yields null rather than an
            // exception.
            return Currency.getAvailableCurrencies().firstOrNull { it.currencyCode == currencyCode }
        }

        /**
         * The function converts the amount and unit from DataPlan #dataPlan into a format that can
         * be directly be presented to the end user.
         * @param[context] Optional context for retrieving the correct string representation. Falls back to the app context if null.
         * @return The formatted amount string. Empty if the data plan is null.
         * */
        fun amountString(dataPlan: DataPlan?, context: Context?): String {
            dataPlan ?: return ""
            return amountString(type = dataPlan.type, amount = dataPlan.amount, unit = dataPlan.unit, ctx = context)
        }
        fun amountString(value: Double): String = NumberFormatterUtil.amountString(value)

        /** Format the amount for the given type and unit. Minutes of non-VOIP products are shown with the best fitting duration amount.
         * @return[String] Formatted amount string.
         */
        fun amountString(type: DataPlan.ProductType, amount: Double, unit: DataPlan.TrafficUnit, ctx: Context?): String {
            // A null context falls back to the application context, so resources resolve with its
            // configuration.
            val context = ctx ?: CoreProvider.AppContext()

            // Non-VOIP minute plans are reformatted into the best fitting duration amount, so the
            // number matches the unit from longUnitString and mediumUnitString. toInt() drops any
            // fractional minutes first.
            val amount = if (type != DataPlan.ProductType.VOIP && unit == DataPlan.TrafficUnit.MINUTES) {
                val durationFormat: DurationHelper.Companion.BestFormat = DurationHelper.bestFormatForMinutes(amount.toInt(), context)
                durationFormat.amount.toDouble()
            } else amount

            val amountString = NumberFormatterUtil.formatTrafficUnit(amount, unit);
            // Falls back to plain number formatting when no traffic-unit format is produced.
            return amountString ?: amountString(amount)
        }

        /**
         * Format the data plan string with the #amount and the unit string #unitStr to the #context.
         * @return[String] Formatted string from the parameters with the formatted amount and the unit string.
         */
        fun amountAndDataPlanUnitString(amount: Double, unitStr: String, context: Context): String {
            return amountAndDataPlanUnitString(amountString(amount), unitStr, context)
        }

        /**
         * The function converts amount and unit into a short human readable string.
         *
         * @param[context] The context for retrieving the correct string representation.
         *
         * @return[String] Formatted string from the formatted amount and the short unit string.
         */

        fun amountAndDataPlanUnitShortString(amount: Double, unit: DataPlan.TrafficUnit, context: Context): String {
            return amountAndDataPlanUnitString(amountString(amount), shortUnitString(unit, context), context)
        }

        /**
         * Format the data plan string with the passed amountStr and unitStr.
         *
         * @param[amountStr] Amount as a formatted string. Can be e.g. output from ::amountString.
         * @param[unitStr] Traffic unit string to be added to the data plan string.
         *
         * @return[String] The localized value_data_unit_format string with the placeholders replaced by the amount and unit string.
         * */
        fun amountAndDataPlanUnitString(amountStr: String, unitStr: String, context: Context): String {
            // Replaces every occurrence of both tokens. A translation lacking a token silently
            // drops that value.
            return context.getString(R.string.value_data_unit_format).replace("#value-placeholder", amountStr).replace("#unit-placeholder", unitStr)
        }

        /**
         * The function returns the amount value of the data plan used for sorting.
         *
         * @return[Double] The unmodified amount value.
         * */
        fun amountValueForSorting(dataPlan: DataPlan?): Double? {
            // A null plan gives null, and where it sorts is up to the caller's comparator.
            dataPlan ?: return null
            return dataPlan.amount
        }

        /**
         * Converts the amount from the data plan unit to [to], using the data plan conversions
         * first and the default conversions otherwise. Null if no conversion is found.
         * */
        fun convert(dataPlan: DataPlan, amount: Double?, to: DataPlan.TrafficUnit): Double? {
            amount ?: return null
            if (dataPlan.unit == to) return amount

            // The plan's own conversions win. The defaults are only consulted when the plan has
            // none for this pair, and null is returned when neither matches.
            val conversion = conversion(dataPlan.conversions, dataPlan.unit, to) ?: conversion(defaultConversions, dataPlan.unit, to) ?: return null
            // A matching conversion with a null factor also yields null.
            return conversion.conversion?.let { amount * it }
        }

        /**
         * The function checks if the type matches any of the supported esim types
         * @return[Boolean true if esim type false otherwise.
         * */
        fun isEsimType(dataPlan: DataPlan): Boolean {
            // Wraps the single type in a set so it can reuse the set-based check.
            return DataPlan.isEsimType(setOf(dataPlan.type))
        }

        /**
         * The function returns a string identifying the type of the #dataPlan.
         * @param[ctx] Optional context for retrieving the correct string representation. Falls back to the app context if null.
         * @param[dataPlan] The data plan object.
         * @return[String] String representation of the type if found, an empty string otherwise.
         * */
        fun typeString(dataPlan: DataPlan?, ctx: Context?): String {
            val context = ctx ?: CoreProvider.AppContext()

            if (dataPlan == null || dataPlan.type == null) return ""

            return typeStringForProductType(dataPlan.type, context)
        }

        /**
         * The function returns a string identifying the #type given.
         * @param[context] Application context for getting the string res.
         * @param[type] DataPlan.ProductType for which a string representation is wanted of.
         * @return[String] String representation of the type.
         * */
        fun typeStringForProductType(type:DataPlan.ProductType, context: Context):String {
            return when (type) {
                // UNKNOWN is shown as the fixed English word "unknown", not a localized string.
                // The when has no else, so a new ProductType must be added here before this
                // compiles.
                DataPlan.ProductType.UNKNOWN -> type.name.lowercase(locale = Locale.ENGLISH)
                DataPlan.ProductType.VOIP -> context.getString(R.string.data_plan_type_voip)
                DataPlan.ProductType.AFTERBURNER -> context.getString(R.string.data_plan_type_afterburner)
                DataPlan.ProductType.ESIM_DATA_PLAN -> context.getString(R.string.data_plan_type_esim_data_plan)
                DataPlan.ProductType.ESIM_DATA_BALANCE -> context.getString(R.string.data_plan_type_esim_data_balance)
                DataPlan.ProductType.AFFILIATE_COMMISSION -> ""
            }
        }

        /**
         * The function returns a string identifying the all of the types of the #products typesd given.
         * @param[context] Application context for getting the string res.
         * @param[types] Collection of DataPlan.ProductType for which a string representation is wanted of.
         * @return[String] String representation a comma separated list of each type in the collection
         * */
        fun typeStringsForProductTypes(types: Collection<DataPlan.ProductType>, context: Context):String{
            return types.map { typeStringForProductType(it, context) }.joinToString(separator = ", ")
        }

        /**
         * The function returns the formatted amount followed by the long unit string of the data plan.
         * @param[plan] The data plan object.
         * @param[ctx] Context for retrieving the correct string representation.
         * @return[String] The amount and long unit string separated by a space.
         * */
        fun shortDescription(plan: DataPlan?, ctx: Context?): String {
            val context = ctx ?: CoreProvider.AppContext()

            // A null plan yields a single space, since both parts are empty.
            return "${amountString(plan, context)} ${longUnitString(plan, context)}"
        }

        /**
         * The function returns the short unit string for the data plan unit.
         *
         * @param[dataPlan] The data plan from the unit can be fetched.
         * @param[ctx] Context for retrieving the correct string representation.
         *
         * @return[String] The short unit string, e.g. MB.
         * */
        fun shortUnitString(dataPlan: DataPlan?, ctx: Context?): String {
            val context = ctx ?: CoreProvider.AppContext()
            if (dataPlan == null) { return "" }

            return if (dataPlan.unit == DataPlan.TrafficUnit.MEGABYTES) {
                context.getString(R.string.traffic_unit_megabytes_short)
            } else if (dataPlan.unit == DataPlan.TrafficUnit.GIGABYTES) {
                context.getString(R.string.traffic_unit_gigabytes_short)
            } else if (dataPlan.unit == DataPlan.TrafficUnit.MINUTES) {
                // Minutes always use the short minutes string here, whatever the product type.
                context.resources.getString(R.string.duration_unit_minutes_short)
            } else dataPlan.rawUnit ?: ""
        }

        /**
         * The function returns the short unit string for the data plan unit.
         *
         * @param[unit] The traffic unit.
         * @param[ctx] Context for retrieving the correct string representation.
         *
         * @return[String] The short representation of the data plan units, e.g. MB.
         * */
        fun shortUnitString(unit: DataPlan.TrafficUnit?, ctx: Context?): String {
            if (unit == null) { return "" }
            val context = ctx ?: CoreProvider.AppContext()

            return when (unit) {
                DataPlan.TrafficUnit.MEGABYTES -> {
                    context.getString(R.string.traffic_unit_megabytes_short)
                }
                DataPlan.TrafficUnit.GIGABYTES -> {
                    context.getString(R.string.traffic_unit_gigabytes_short)
                }
                else -> unit.unit
            }
        }
        /**
         * The function returns the long unit string for the #dataPlan unit.
         *
         * @param dataPlan The data plan from the unit can be fetched.
         * @return The long traffic unit String, e.g. "GB".
         * */
        fun longUnitString(dataPlan: DataPlan?, ctx: Context?): String {
            val context = ctx ?: CoreProvider.AppContext()
            if (dataPlan == null) { return "" }

            return if (dataPlan.unit == DataPlan.TrafficUnit.MEGABYTES) {
                context.resources.getString(R.string.traffic_unit_megabytes_short)
            } else if (dataPlan.unit == DataPlan.TrafficUnit.GIGABYTES) {
                context.resources.getString(R.string.traffic_unit_gigabytes_short)
            } else if (dataPlan.type == DataPlan.ProductType.VOIP && dataPlan.unit == DataPlan.TrafficUnit.MINUTES) {
                // VOIP minutes are shown as plain minutes, without converting to a larger duration
                // unit.
                context.resources.getString(R.string.duration_unit_minutes_long)
            } else if (dataPlan.unit == DataPlan.TrafficUnit.MINUTES) {
                // Uses the same best format as amountString, so the amount and unit shown together
                // refer to the same duration unit.
                val durationFormat: DurationHelper.Companion.BestFormat = DurationHelper.bestFormatForMinutes(dataPlan.amount.toInt(), context)
                durationFormat.longUnit
            } else dataPlan.rawUnit ?: ""
        }

        /**
         * The function returns the medium unit string for the #dataPlan unit e.g. GIGABYTES -> GB.
         * @param[dataPlan] The data plan from the unit can be fetched.
         * @param[ctx] context for retrieving the correct string representation.
         * @return[String] The medium traffic unit String, e.g. "GB".
         * */
        fun mediumUnitString(dataPlan: DataPlan?, ctx: Context?): String {
            val context = ctx ?: CoreProvider.AppContext()
            if (dataPlan == null) { return "" }

            return if (dataPlan.unit == DataPlan.TrafficUnit.MEGABYTES) {
                context.getString(R.string.traffic_unit_megabytes_short)
            } else if (dataPlan.unit == DataPlan.TrafficUnit.GIGABYTES) {
                context.getString(R.string.traffic_unit_gigabytes_short)
            } else if (dataPlan.type == DataPlan.ProductType.VOIP && dataPlan.unit == DataPlan.TrafficUnit.MINUTES) {
                context.resources.getString(R.string.duration_unit_minutes_medium)
            } else if (dataPlan.unit == DataPlan.TrafficUnit.MINUTES) {
                // Uses the same best format as amountString, so the amount and unit stay
                // consistent.
                val durationFormat: DurationHelper.Companion.BestFormat = DurationHelper.bestFormatForMinutes(dataPlan.amount.toInt(), context)
                durationFormat.mediumUnit
            } else dataPlan.rawUnit ?: ""
        }

        /**
         * The function returns the $amountOverride if not null otherwise the $amount
         * in formatted using default traffic units.
         *
         * @param[context] The context for retrieving the correct string representation.
         * @param[dataPlan] The data plan object.
         *
         * @return[String] A formatted "amount" string from the data plan.
         * */
        fun overrideOrFormattedAmount(context: Context, dataPlan: DataPlan?): String? {
            dataPlan ?: return null
            // The override is returned verbatim and is not reformatted.
            return dataPlan.amountOverride ?: amountString(dataPlan, context)
        }

        /**
         * The function returns the unitOverride override if not null otherwise the #unit
         * in formatted using default traffic units.
         *
         * @param[context] The context for retrieving the correct string representation.
         * @param[dataPlan] The data plan object.
         * @param[useLongUnitString] Flag indicating if medium or long unit string should be returned.
         *
         * @return[String] A formatted "unit" string from the data plan.
         * */
        fun overrideOrFormattedUnit(context: Context, dataPlan: DataPlan?, useLongUnitString: Boolean = false): String? {
            dataPlan ?: return null
            // The override is returned verbatim, even an empty string, and skips all unit
            // formatting.
            if (dataPlan.unitOverride != null) { return dataPlan.unitOverride }
            if (useLongUnitString) { return longUnitString(dataPlan, context) }
            return mediumUnitString(dataPlan, context)
        }

        /**
         * The function returns the localized reward destination name for the type of the data plan.
         * @param dataPlan The dataPlan that is purchased.
         * @param context The Context to use.
         *
         * @return[String] A string containing the destination for a purchased data plan, "account" from localization otherwise empty.
         * */
        fun rewardDestinationName(dataPlan: DataPlan?, context: Context?): String {
            if (context == null) { return "" }

            // Only eSIM data plans and VOIP credit go to the account. Other types, and a null
            // plan, get no destination text.
            return if (dataPlan?.type == DataPlan.ProductType.ESIM_DATA_PLAN ||
                dataPlan?.type == DataPlan.ProductType.VOIP)
                context.getString(R.string.redeem_success_reward_destination_account)
            else ""
        }

        /**
         * The function returns the localized name of the data plan type.
         * @param dataPlan The dataPlan.
         * @param context The Context to use.
         *
         * @return[String] A string containing the name of the data plan type, the generic package name otherwise. Empty if the context is null.
         * */
        fun rewardPackageName(dataPlan: DataPlan?, context: Context?): String {
            if (context == null) { return "" }

            return when (dataPlan?.type) {
                DataPlan.ProductType.ESIM_DATA_PLAN -> context.getString(R.string.data_plan_description_esim_data_plan)
                DataPlan.ProductType.VOIP -> context.getString(R.string.data_plan_description_voip)
                else ->  context.getString(R.string.package_trading_sale_step_package)
            }
        }

        /**
         * The function returns the upper case description of the product type, VOIP or data.
         * @param[ctx] Optional context for retrieving the correct string representation. Falls back to the app context if null.
         *
         * @return[String] The upper case VOIP description for VOIP plans, the upper case data description otherwise.
         * */
        fun productTypeString(plan: DataPlan?, ctx: Context?): String {
            val context = ctx ?: CoreProvider.AppContext()
            // uppercase() is locale-invariant, so the localized label is uppercased with the same
            // rules in every locale.
            return if (plan?.type == DataPlan.ProductType.VOIP) {
                context.getString(R.string.data_plan_description_voip).uppercase()
            } else {
                context.getString(R.string.data_plan_description_data).uppercase()
            }
        }

        /**
         * The function returns the description of the product type of the plan.
         * @param[ctx] Optional context for retrieving the correct string representation. Falls back to the app context if null.
         *
         * @return[String] The description of the product type, empty for eSIM data balances.
         * */
        fun productTypeString(plan: DataPlan?, ctx: Context?, useTopUpSubline: Boolean): String {
            val context = ctx ?: CoreProvider.AppContext()
            return when (plan?.type) {
                DataPlan.ProductType.UNKNOWN -> context.getString(R.string.data_plan_description_data)
                DataPlan.ProductType.VOIP -> context.getString(R.string.data_plan_description_voip)
                DataPlan.ProductType.AFTERBURNER -> context.getString(R.string.data_plan_description_afterburner)
                DataPlan.ProductType.ESIM_DATA_PLAN -> context.getString(R.string.data_plan_description_esim_data_plan)
                // eSIM data balances have no description and yield an empty string.
                DataPlan.ProductType.ESIM_DATA_BALANCE -> ""
                DataPlan.ProductType.AFFILIATE_COMMISSION -> ""
                // A null plan or type is described as data, the same as UNKNOWN.
                null -> context.getString(R.string.data_plan_description_data)
            }
        }

        /**
         * The function returns the correct icon for the #plan.
         *
         * @param[plan] The data plan defining the product
         * @param[ctx] Context for retrieving the drawable.
         *
         * @return[Drawable?] A productTypeDrawable.
         *  */
        fun productTypeDrawable(plan: DataPlan?, ctx: Context?): Drawable? {
            val context = ctx ?: CoreProvider.AppContext()
            // Unlimited volume plans get the infinity icon whatever their product type.
            if (plan?.volumeType == DataPlan.VolumeType.UNLIMITED) { return ContextCompat.getDrawable(context, R.drawable.ic_infinity_white24) }
            // There is no else branch, so a new ProductType has to be given an icon here.
            val productTypeDrawable = when (plan?.type) {
                DataPlan.ProductType.VOIP -> R.drawable.ic_call_white
                DataPlan.ProductType.AFTERBURNER -> R.drawable.ic_mobile_data_white
                DataPlan.ProductType.ESIM_DATA_PLAN -> R.drawable.ic_esim_dent_white
                DataPlan.ProductType.ESIM_DATA_BALANCE -> R.drawable.ic_esim_dent_white

                null -> R.drawable.ic_mobile_data_white
                DataPlan.ProductType.UNKNOWN -> R.drawable.ic_mobile_data_white
                DataPlan.ProductType.AFFILIATE_COMMISSION -> R.drawable.ic_mobile_data_white
            }
            return ContextCompat.getDrawable(context, productTypeDrawable)
        }

        /**
         * The function returns a set of [ProductType] parsed from a string
         * @param[productTypes] List of productTypes as a string separated by ,
         * @return[Set<[ProductType]> Set of parsed product types.
         *  */
        fun productTypesFromURLParamList(productTypes: String): Set<DataPlan.ProductType> {
            val vals = mutableSetOf<DataPlan.ProductType>()

            productTypes.split(",").forEach {
                // Uppercasing with Locale.ENGLISH keeps names like "voip" matching the enum under
                // locales such as Turkish, where a default-locale uppercase would produce a dotted
                // capital I.
                val item = it.trim().uppercase(Locale.ENGLISH)
                try {
                    // Unknown names are logged and skipped rather than failing the whole list. An
                    // empty input splits into one empty item, which is logged and skipped, giving
                    // an empty set. The set collapses duplicates.
                    vals.add(DataPlan.ProductType.valueOf(item))
                } catch (e: Throwable) {
                    TDLog.e("Unable to find Product type for id: $item")
                }
            }
            return vals
        }

        /**
         * The function returns the expiry duration if exists in the #plan from the amount of minutes
         * stored in ::DataPlan.expireInMinutes.
         *
         * @param[ctx] Optional context used to resolve the correct string from the formatter.
         * @param[plan] The information about the dataPlan.
         *
         * @return[BestFormat] See ::DurationHelper.expiryFormatForMinutes for more details or null if one does not exist.
         * */
        fun expires(plan: DataPlan?, ctx: Context?): DurationHelper.Companion.BestFormat? {
            val context = ctx ?: CoreProvider.AppContext()
            // No expiry minutes means no format, and null is passed on.
            val minutes = plan?.expireInMinutes ?: return null
            return DurationHelper.expiryFormatForMinutes(minutes, context)
        }

        /**
         * The function returns the duration amount if exists in the #plan from the amount of minutes
         * stored in DataPlan.expireInMinutes.
         *
         * @param[context] Optional context used to resolve the correct string from the formatter.
         * @param[plan] The information about the dataPlan.
         *
         * @return[String] The amount of ::expires as a string or null if one does not exist.
         * */
        fun expiresAmountString(plan: DataPlan?, context: Context?):String? {
            // Only the number of the expiry format is returned, without its unit.
            return expires(plan = plan, ctx = context)?.amount?.toString()
        }

        /**
         * The function returns the duration unit if exists in the #plan from the amount of minutes
         * stored in DataPlan.expireInMinutes.
         *
         * @param[ctx] Optional context used to resolve the correct string from the formatter.
         * @param[plan] The information about the dataPlan.
         *
         * @return[String] See ::DurationHelper.bestFormatForMinutes(mins: Long).longUnit for more details or null if one does not exist.
         * */
        fun expiresInLongUnitString(plan: DataPlan?, ctx: Context?): String? {
            val context = ctx ?: CoreProvider.AppContext()
            val minutes = plan?.expireInMinutes ?: return null
            val durationFormat: DurationHelper.Companion.BestFormat = DurationHelper.bestFormatForMinutes(minutes, context)
            return durationFormat.longUnit
        }

        /**
         * The function returns the duration `[amount unit]` string from the #plan if stored
         * in ::DataPlan.expireInMinutes giving null otherwise.
         *
         * @param[ctx] Optional context used to resolve the correct string from the formatter.
         * @param[plan] The information about the dataPlan.
         * @return[String] The amount and long unit of ::expires.
         * */
        fun expiresInString(plan: DataPlan?, ctx: Context?): String? {
            // The amount and unit come from the same format, so they always agree.
            val expiresIn = expires(plan = plan, ctx = ctx) ?: return null
            return "${expiresIn.amount} ${expiresIn.longUnit}"
        }


        /**
         * The function returns the short duration unit if exists in the #plan from the amount of minutes
         * stored in DataPlan.expireInMinutes.
         *
         * @param[ctx] Optional context used to resolve the correct string from the formatter.
         * @param[plan] The information about the dataPlan.
         *
         * @return[String] The short duration unit. Null if not available.
         * */
        fun expiresInShortUnitString(plan: DataPlan?, ctx: Context?): String? {
            val context = ctx ?: CoreProvider.AppContext()
            val minutes = plan?.expireInMinutes ?: return null
            val durationFormat: DurationHelper.Companion.BestFormat = DurationHelper.bestFormatForMinutes(minutes, context)
            return durationFormat.shortUnit
        }

        fun validityStringForPlan(dataPlan: DataPlan?, context: Context?): String {

            dataPlan ?:  return ""
            context ?: return ""

            // Unlimited expiry takes precedence over any stored minutes.
            if (dataPlan.expiryType == DataPlan.ExpiryType.Unlimited) {
                return context.getString(R.string.esim_data_plan_validity_unlimited)
            }

            val validityTemplate = context.getString(R.string.package_offer_item_validity)
            val durationAmount = expiresAmountString(plan = dataPlan, context = context)
            val builder =
                validityTemplate.replace("#duration-amount-placeholder", durationAmount ?: "0")

            val durationUnit = expiresInLongUnitString(plan = dataPlan, ctx = context)?.capitalize() ?: ""

            return builder.replace("#duration-unit-placeholder", durationUnit)
        }

        /**
         * The function returns an [EsimDataPlanAmountDisplayText] that contains the amount and unit for displaying the eSIM bundle size
         *
         * @param[ctx] Optional context used to resolve the correct string from the formatter.
         * @param[contractBalanceItem] The [ContractBalanceItem] representing an eSIM data plan.
         *
         * @return[EsimDataPlanAmountDisplayText] Text representation of the eSIM bundle
         * */
        fun esimDataPlanAmountDisplayTextForContractBalanceItem(contractBalanceItem: ContractBalanceItem, ctx: Context?): EsimDataPlanAmountDisplayText {
            val context = ctx ?: CoreProvider.AppContext()
            val esimDataPlanAmount = esimDataPlanAmountForContractBalanceItem(contractBalanceItem = contractBalanceItem)
            // A null converted amount gives an empty amount string, while the unit string is still
            // returned.
            val amountString = esimDataPlanAmount.value?.let {
                amountString(type = contractBalanceItem.type, amount = it, unit = availableAmountUnit, ctx = context)
            } ?: ""

            // The unit always comes from availableAmountUnit, matching the converted amount.
            val unitString = shortUnitString(availableAmountUnit, context)
            return EsimDataPlanAmountDisplayText(amountString, unitString)
        }


        /**
         * The function converts the #contractBalanceItem amount into an [Amount] in gigabytes,
         * raising positive values below the minimum of 0.01 to that minimum.
         *
         * @param[contractBalanceItem] A eSIM contract balance to be converted and normalized.
         *
         */
        private fun esimDataPlanAmountForContractBalanceItem(contractBalanceItem: ContractBalanceItem): Amount {
            // The balance item is passed as the data plan, so its own conversions are tried before
            // the defaults, and its amount ends up in gigabytes.
            val convertedAmountInBytes = convert(contractBalanceItem, contractBalanceItem.amount, availableAmountUnit)
            val minimumValue = 0.01
            // Raises positive balances below 0.01 GB to 0.01 so a small remainder never shows as
            // zero; for example 0.004 becomes 0.01. Zero, negative and null values pass through
            // unchanged, and null means no conversion was found.
            val normalizedAmount = if (convertedAmountInBytes != null && convertedAmountInBytes < minimumValue && convertedAmountInBytes > 0) minimumValue else convertedAmountInBytes
            return Amount(normalizedAmount, availableAmountUnit)
        }


        /**
         * The function sums the esim balances, returning null
         * if there are none or different provider and or balance unit.
         *
         * @return[Amount] The amount and unit if balances had the same provider and unit otherwise null.
         */
        fun sumEsimBalances(contractBalanceItems: List<ContractBalanceItem>): Amount? {
            val esimDataPlans = contractBalanceItems.map { esimDataPlanAmountForContractBalanceItem(contractBalanceItem = it) }

            //Check that we only have one type
            val oneProviderType = contractBalanceItems.map { it.type }.distinct().size == 1
            if (!oneProviderType) { return null }

            //Check that we only have one unit. All units have been normalized
            val differentUnits = esimDataPlans.distinctBy { it.unit }
            // Every amount built by esimDataPlanAmountForContractBalanceItem carries
            // availableAmountUnit, so this holds for any input built that way.
            if (differentUnits.size > 1) { return null }
            // Each item was already raised to the 0.01 minimum before summing, so three balances
            // of 0.004 GB add up to 0.03, not 0.012. A null value counts as zero.
            val amount = esimDataPlans.fold(0.0) { left, right -> left + (right.value ?: 0.0) }
            return Amount(amount, availableAmountUnit)
        }

        private fun getContractBalanceItems(): List<ContractBalanceItem>? = APIManager.esimContractBalances

        /**
         * The function sums the esim balances, returning null
         * if there are none or different provider and or balance unit.
         *
         * @return[Amount?] The amount and unit if balances had the same provider and unit otherwise null.
         */
        fun sumEsimBalances(): Amount? {
            // Null balances from APIManager make the sum null as well.
            val contractBalanceItems = getContractBalanceItems() ?: return null
            return sumEsimBalances(contractBalanceItems)
        }


        /**
         * The function sums the esim balances, returning null
         * if there are none or different provider and or balance unit.
         *
         * @param[ctx] Optional context, falls back to the app context if null.
         **
         * @return[EsimDataPlanAmountDisplayText] The total amount and unit
         */
        fun sumEsimBalancesAsText(contractBalanceItems: List<ContractBalanceItem>?, ctx: Context?): EsimDataPlanAmountDisplayText? {
            val context = ctx ?: CoreProvider.AppContext()
            contractBalanceItems ?: return null

            val sumEsimBalances = sumEsimBalances(contractBalanceItems) ?: return null

            val amount = sumEsimBalances.value ?: 0.0
            // Falls back to availableAmountUnit if the sum carries no unit.
            val unit = sumEsimBalances.unit ?: availableAmountUnit

            // Cannot be null once the sum exists, because the sum needs exactly one distinct type
            // and so a non-empty list. That shared type picks the formatting path in amountString.
            val providerType = contractBalanceItems.firstOrNull()?.type ?: return null

            // Applies the 0.01 floor again to the total, so a positive sum is never shown as zero.
            val normalizedAmount = if (amount < 0.01 && amount > 0) 0.01 else amount
            val amountString =   amountString(type = providerType, amount = normalizedAmount, unit = unit, ctx = context)
            val unitString = shortUnitString(unit, context)

            return EsimDataPlanAmountDisplayText(amountString, unitString)
        }

        fun sumEsimBalancesAsText(ctx: Context?): EsimDataPlanAmountDisplayText? {
            val contractBalanceItems = getContractBalanceItems() ?: return null
            return sumEsimBalancesAsText(contractBalanceItems, ctx )
        }
    }


}
