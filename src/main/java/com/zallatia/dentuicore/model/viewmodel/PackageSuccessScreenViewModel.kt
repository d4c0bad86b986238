/*
 * Holds the content of a success screen: a title, a body, one required button and an optional
 * second button, where each button pairs a label with a callback. The companion factories build
 * the common variants. Most of them read their texts from string resources through an application
 * context, while setupForPackagePurchase takes every text from its caller. Only
 * setupForMarketplaceListingCreatedScreenFromData sets the second button.
 */
package com.zallatia.dentuicore.model.viewmodel

import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentuicore.R

class PackageSuccessScreenViewModel (
    val titleText: String,
    val bodyText: String,
    val primaryPackageSuccessButtonViewModel: PackageSuccessButtonViewModel,
    var secondaryPackageSuccessButtonViewModel: PackageSuccessButtonViewModel? = null,
) {
    companion object {
        /**
         * The getter runs on every access, so each factory call fetches the context from
         * CoreProvider again. That provider must already hold an application context before any
         * resource-based factory runs.
         */
        private val context: Context
            get() {
                return CoreProvider.AppContext()
            }

        /**
         * Reads no resources, so it does not touch the context; the second button stays null.
         */
        fun setupForPackagePurchase(titleText: String, bodyText: String, closeButtonText: String, primaryAction: () -> Unit) = PackageSuccessScreenViewModel(
            titleText = titleText,
            bodyText = bodyText,
            primaryPackageSuccessButtonViewModel = PackageSuccessButtonViewModel(closeButtonText, primaryAction),
        )

        fun setupForMarketplacePurchaseCompleteScreen(primaryAction: () -> Unit) = PackageSuccessScreenViewModel(
            titleText = context.getString(R.string.marketplace_package_purchase_complete_title),
            bodyText = context.getString(R.string.marketplace_package_purchase_complete_body),
            primaryPackageSuccessButtonViewModel = PackageSuccessButtonViewModel(
                buttonText = context.getString(R.string.base_button_done),
                action = primaryAction
            ),
        )

        /**
         * Both buttons get separate callbacks, and the primary label comes from the data-packages
         * string variant.
         */
        fun setupForMarketplaceListingCreatedScreenFromData(primaryAction: () -> Unit, secondaryAction: () -> Unit) = PackageSuccessScreenViewModel(
            titleText = context.getString(R.string.marketplace_listing_created_complete_title),
            bodyText = context.getString(R.string.marketplace_listing_created_complete_body),
            primaryPackageSuccessButtonViewModel = PackageSuccessButtonViewModel(
                buttonText = context.getString(R.string.marketplace_listing_created_complete_primary_button_data_packages),
                action = primaryAction
            ),
            secondaryPackageSuccessButtonViewModel = PackageSuccessButtonViewModel(
                buttonText = context.getString(R.string.marketplace_listing_created_complete_secondary_button),
                action = secondaryAction
            ),
        )

        /**
         * Shares its title and body with the other listing-created factories and differs only in
         * the primary button label.
         */
        fun setupForMarketplaceListingCreatedScreenFromMarketplace(primaryAction: () -> Unit) = PackageSuccessScreenViewModel(
            titleText = context.getString(R.string.marketplace_listing_created_complete_title),
            bodyText = context.getString(R.string.marketplace_listing_created_complete_body),
            primaryPackageSuccessButtonViewModel = PackageSuccessButtonViewModel(
                buttonText = context.getString(R.string.marketplace_listing_created_complete_primary_button),
                action = primaryAction
            ),
        )

        /**
         * Uses the same listing-created title and body, but labels its single button with the
         * back-to-home string.
         */
        fun setupForSimpleMarketplaceListingCreatedScreen(primaryAction: () -> Unit) = PackageSuccessScreenViewModel(
            titleText = context.getString(R.string.marketplace_listing_created_complete_title),
            bodyText = context.getString(R.string.marketplace_listing_created_complete_body),
            primaryPackageSuccessButtonViewModel = PackageSuccessButtonViewModel(
                buttonText = context.getString(R.string.sell_button_back_to_home),
                action = primaryAction
            ),
        )
    }

    /**
     * Only pairs a label with the callback to run; it keeps no state of its own.
     */
    class PackageSuccessButtonViewModel(
        val buttonText: String,
        val action: () -> Unit
    )
}
