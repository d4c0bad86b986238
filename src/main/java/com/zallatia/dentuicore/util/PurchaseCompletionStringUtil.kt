/*
 * Builds the title, body and close-button texts shown after a package purchase. Each text is
 * picked from string resources by activation type and purchased product types. Store activation
 * uses fixed title and body texts. Other activations choose a body template from the product set,
 * phone number and package item, then fill its placeholders with plan, phone and country values.
 * Every string is read through the application context from CoreProvider, and no state is kept.
 */
package com.zallatia.dentuicore.util

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DataPlan.ProductType
import com.zallatia.dentcore.network.PackagePurchaseRequest
import com.zallatia.dentcore.util.CountryUtil
import com.zallatia.dentcore.util.DataPlanUtil
import com.zallatia.dentuicore.R
import com.zallatia.dentcore.model.packageitem.PackageItem

@StabilityInferred(parameters = 0)
object PurchaseCompletionStringUtil {

    private fun getContext(): Context {
        return CoreProvider.AppContext()
    }

    internal fun determineTitle(activationType: PackagePurchaseRequest.ActivationType?): String {
        return if (activationType == PackagePurchaseRequest.ActivationType.Store) {
            getContext().getString(R.string.package_purchase_order_complete_headline_short)
        } else {
            getContext().getString(R.string.package_purchase_complete_headline)
        }
    }

    /**
     * For Store activation, products, phoneNumber and packageItem are all ignored.
     */
    internal fun determineBody(
        products: Set<ProductType>?,
        phoneNumber: String?,
        packageItem: PackageItem?,
        activationType: PackagePurchaseRequest.ActivationType?
    ): String {

        val body = if (activationType == PackagePurchaseRequest.ActivationType.Store) {
            determineBodyTextViewForActivationTypeStore()
        } else {
            determineBodyTextViewForDefaultActivationType(products, phoneNumber, packageItem)
        }

        return body
    }

    fun determineCloseButtonText(products: Set<ProductType>?): String {
        // A VoIP-only product set gets the VoIP back text; any other set gets the back-to-home
        // text.
        return if (DataPlan.isVoipOnly(products)) {
            getContext().getString(R.string.package_purchase_voip_complete_button_back)
        } else {
            getContext().getString(R.string.back_to_home_button)
        }
    }

    private fun determineBodyTextViewForDefaultActivationType(
        products: Set<ProductType>?,
        phoneNumber: String?,
        packageItem: PackageItem?
    ): String {

        val productType = packageItem?.dataPlan?.type
        val countryCodes = packageItem?.carrier?.countryCodes

        // These values are computed before a template is chosen, even though some templates may
        // not contain every placeholder.
        val dataPlanType = DataPlanUtil.typeString(packageItem?.dataPlan, getContext())
        val dataPlanName =
            DataPlanUtil.shortDescription(packageItem?.dataPlan, getContext())?.trim()?.toString()

        // The country name comes from the item's country name first, then from CountryUtil's names
        // or override, then an empty string, which also covers a null packageItem.
        val countryName = packageItem?.country?.countryName
            ?: (packageItem?.run { CountryUtil.countryNamesOrNameOverrideForPackage(packageItem) }
                ?: "")

        // The order of checks matters: VoIP-only comes first, then eSIM (an eSIM-only set or a
        // plan of type ESIM_DATA_PLAN), then a present phone number, and finally the token offer
        // text. So a VoIP-only purchase with a phone number still gets the VoIP body.
        val descriptionTemplate = if (DataPlan.isVoipOnly(products)) {
            // VoIP purchase
            getContext().getString(R.string.package_purchase_voip_complete_body)
        } else if (DataPlan.isEsimDataPlanOnly(products) || productType == ProductType.ESIM_DATA_PLAN) {
            // Esim purchase
            val param =
                if (countryCodes != null && countryCodes.size > 1) {
                    R.string.esim_package_data_plan_purchase_description_regional
                } else {
                    R.string.esim_package_data_plan_purchase_description
                }
            getContext().getString(param)
        } else if (phoneNumber != null) {
            // Data and/or SMS purchase
            getContext().getString(R.string.package_purchase_complete_body)
        } else {
            // Token offer
            getContext().getString(R.string.token_offers_balance_finished_body)
        }

        // Each placeholder is replaced literally at every occurrence, and null values become empty
        // strings. A placeholder missing from the chosen template leaves the text unchanged.
        return descriptionTemplate
            .replace("#type-placeholder", dataPlanType)
            .replace("#data-plan", dataPlanName ?: "")
            .replace("#phone-number-placeholder", phoneNumber ?: "")
            .replace("#country-placeholder", countryName)

    }

    private fun determineBodyTextViewForActivationTypeStore(): String {
        return getContext().getString(R.string.package_purchase_order_complete_body)
    }
}
