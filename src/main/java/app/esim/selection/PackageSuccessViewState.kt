/*
 * Describes a success screen as a title, body text and one or two buttons, each button pairing its
 * label with a callback. The companion builds preset screens from string resources. Its context
 * getter calls CoreProvider.AppContext() on every access instead of storing the result.
 * createCustom takes all of its text from the caller instead. Only createWithSecondaryAction fills
 * the second button; every other factory leaves it null.
 */
package app.esim.selection

import android.content.Context
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider

class PackageSuccessViewState(
    val titleText: String,
    val bodyText: String,
    val primaryPackageSuccessButtonViewModel: SuccessButtonViewModel,
    val secondaryPackageSuccessButtonViewModel: SuccessButtonViewModel? = null
) {
    /**
     * Pairs a button label with the lambda supplied for it; the factories pass their callback
     * arguments straight into this field.
     */
    class SuccessButtonViewModel(
        val buttonText: String,
        val action: () -> Unit
    )

    companion object PackageSuccessFactory {
        private val context: Context
            get() = CoreProvider.AppContext()

        /**
         * Uses the listing-created title and body, the data-packages primary label, and a second
         * button bound to secondaryAction.
         */
        fun createWithSecondaryAction(
            primaryAction: () -> Unit,
            secondaryAction: () -> Unit
        ): PackageSuccessViewState {
            return PackageSuccessViewState(
                titleText = context.getString(R.string.listing_created_complete_title),
                bodyText = context.getString(R.string.listing_created_complete_body),
                primaryPackageSuccessButtonViewModel = SuccessButtonViewModel(
                    buttonText = context.getString(R.string.listing_created_complete_primary_button_data_packages),
                    action = primaryAction
                ),
                secondaryPackageSuccessButtonViewModel = SuccessButtonViewModel(
                    buttonText = context.getString(R.string.listing_created_complete_secondary_button),
                    action = secondaryAction
                )
            )
        }

        /**
         * Uses the same title and body as createWithSecondaryAction but the plain primary label
         * and no second button.
         */
        fun createWithPrimaryAction(primaryAction: () -> Unit): PackageSuccessViewState {
            return PackageSuccessViewState(
                titleText = context.getString(R.string.listing_created_complete_title),
                bodyText = context.getString(R.string.listing_created_complete_body),
                primaryPackageSuccessButtonViewModel = SuccessButtonViewModel(
                    buttonText = context.getString(R.string.listing_created_complete_primary_button),
                    action = primaryAction
                )
            )
        }

        /**
         * Uses the purchase-complete title and body with the generic done label on its single
         * button.
         */
        fun createPurchaseComplete(primaryAction: () -> Unit): PackageSuccessViewState {
            return PackageSuccessViewState(
                titleText = context.getString(R.string.purchase_complete_title),
                bodyText = context.getString(R.string.purchase_complete_body),
                primaryPackageSuccessButtonViewModel = SuccessButtonViewModel(
                    buttonText = context.getString(R.string.base_button_done),
                    action = primaryAction
                )
            )
        }

        /**
         * Uses the given strings exactly as passed, so the caller must supply already localised
         * text.
         */
        fun createCustom(
            titleText: String,
            bodyText: String,
            closeButtonText: String,
            primaryAction: () -> Unit
        ): PackageSuccessViewState {
            return PackageSuccessViewState(
                titleText = titleText,
                bodyText = bodyText,
                primaryPackageSuccessButtonViewModel = SuccessButtonViewModel(
                    buttonText = closeButtonText,
                    action = primaryAction
                )
            )
        }

        /**
         * Uses the listing-created title and body with a back-to-home label on the only button.
         */
        fun createBackToHome(primaryAction: () -> Unit): PackageSuccessViewState {
            return PackageSuccessViewState(
                titleText = context.getString(R.string.listing_created_complete_title),
                bodyText = context.getString(R.string.listing_created_complete_body),
                primaryPackageSuccessButtonViewModel = SuccessButtonViewModel(
                    buttonText = context.getString(R.string.sell_button_back_to_home),
                    action = primaryAction
                )
            )
        }
    }
}
