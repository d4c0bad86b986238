/*
 * Builds the user-facing texts shown after a purchase or activation completes. The body text comes
 * from a string template picked by product set, package and phone number, and its placeholders are
 * then filled from the package's data plan and country. Store activations skip that template and
 * get a fixed order-complete text. The button labels are chosen the same way. Every string is read
 * through the application context from CoreProvider, so no caller has to pass a Context.
 */
package app.support

import android.content.Context
import app.api.PackageBuyRequest
import app.balance.CountryNames
import app.balance.DataPlanUnits
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.packageitem.PackageItem

object ActivationMessages {
    /**
     * Returns the object itself, so callers that go through an instance accessor reach the same
     * singleton.
     */
    val instance: ActivationMessages get() = this

    /**
     * Picks a template by priority and fills its placeholders. VoIP-only comes first, then eSIM
     * data plans, where a carrier listing more than one country code (for example two codes) gets
     * the regional text. Otherwise the text depends on whether a phone number is known.
     */
    private fun buildCompletionMessage(
        products: Set<DataPlan.ProductType>,
        phoneNumber: String?,
        packageItem: PackageItem?
    ): String {
        val dataPlanType = packageItem?.dataPlan?.type
        val productTypeText = DataPlanUnits.getProductTypeLabel(packageItem?.dataPlan, appContext())
        val planSummary = DataPlanUnits.getPlanSummary(packageItem?.dataPlan, appContext()).trim().toString()
        // Uses the package's own country name first, then the package display name from
        // CountryNames, and an empty string only when there is no package.
        val countryName = packageItem?.country?.countryName
            ?: packageItem?.let {
                CountryNames.getPackageDisplayName(it).orEmpty()
            }
            ?: ""

        val template = when {
            DataPlan.isVoipOnly(products) -> appContext().getString(R.string.voip_purchase_complete_body)
            DataPlan.isEsimDataPlanOnly(products) || dataPlanType == DataPlan.ProductType.ESIM_DATA_PLAN -> {
                val hasMultipleCountries = packageItem?.carrier?.countryCodes?.let { it.size > 1 } ?: false
                if (hasMultipleCountries) {
                    appContext().getString(R.string.plan_purchase_description_regional)
                } else {
                    appContext().getString(R.string.plan_purchase_description)
                }
            }
            else -> if (phoneNumber != null) {
                appContext().getString(R.string.purchase_complete_body)
            } else {
                appContext().getString(R.string.balance_finished_body)
            }
        }

        // A placeholder missing from the chosen template is left alone, and a missing phone number
        // becomes an empty string.
        return template
            .replace("#type-placeholder", productTypeText)
            .replace("#data-plan", planSummary)
            .replace("#phone-number-placeholder", phoneNumber ?: "")
            .replace("#country-placeholder", countryName)
    }

    /**
     * A Store activation always gets the order-complete text and ignores products, phone number
     * and package.
     */
    fun completionMessage(
        products: Set<DataPlan.ProductType>,
        phoneNumber: String?,
        packageItem: PackageItem?,
        activationType: PackageBuyRequest.ActivationType?
    ): String =
        if (activationType == PackageBuyRequest.ActivationType.Store) storeOrderCompleteMessage()
        else buildCompletionMessage(products, phoneNumber, packageItem)

    fun homeButtonLabel(products: Set<DataPlan.ProductType>): String =
        if (DataPlan.isVoipOnly(products))
            appContext().getString(R.string.voip_home_button)
        else
            appContext().getString(R.string.home_button)

    fun activationButtonLabel(activationType: PackageBuyRequest.ActivationType?): String =
        if (activationType == PackageBuyRequest.ActivationType.Store)
            appContext().getString(R.string.store_activation_button)
        else
            appContext().getString(R.string.activation_button)

    private fun storeOrderCompleteMessage(): String =
        appContext().getString(R.string.order_complete_body)

    private fun appContext(): Context =
        CoreProvider.appContext()
}
