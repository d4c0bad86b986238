package com.zallatia.dentapp.ui.packagetrading.sale

import app.base.BaseActivity
import app.core.FeatureAvailabilityManager
import com.zallatia.dentapp.ui.packagetrading.sale.v3.PackageTradingSaleV3Activity
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType

/**
 * Gates the start of a package sale on the V3 marketplace feature being enabled, and opens the V3
 * sale activity when it is.
 */
object PackageTradingSaleUtil {
    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: PackageTradingSaleUtil get() = this

    /**
     * Returns the feature type only when the availability manager reports it as enabled, so null
     * means no sale flow is available.
     */
    fun getEnabledFeatureType(): FeatureAvailabilityType? {
        val featureType = FeatureAvailabilityType.MarketplaceSectionVersion3
        if (FeatureAvailabilityManager.getAvailability(featureType) == FeatureAvailabilityResult.Enabled) {
            return featureType
        }

        return null
    }

    fun canStartSale(parentActivity: BaseActivity,
                     balanceItem: ContractBalanceItem?,
                     mode: PackageSale.SaleMode? = null,
                     packageTradingSellRoot: PackageTradingSellRoot): Boolean {
        // Returns false without opening anything when the feature is off. When it is on, it starts
        // the V3 activity with the balance item and sell root, then returns true.
        val featureType = getEnabledFeatureType() ?: return false
        when (featureType) {
            FeatureAvailabilityType.MarketplaceSectionVersion3 -> openSaleV3(parentActivity, balanceItem, packageTradingSellRoot)
            else -> return false
        }
        return true
    }

    private fun openSaleV3(parentActivity: BaseActivity,
                           selectedItem: ContractBalanceItem?,
                           sellRoot: PackageTradingSellRoot) {
        PackageTradingSaleV3Activity.start(parentActivity, selectedItem, sellRoot)
    }
}
