/*
 * Builds the state for a withdrawal account-verification info screen: a fixed list of three steps,
 * each an icon with a localized title and description, plus a header with a title and a warning
 * text. The companion factory reads every string from the application context when it is called
 * and tints all icons with one palette color. It wraps the steps and header in Compose
 * MutableState, so composables that read their value recompose when a new value is assigned. The
 * optional support callback is attached after construction rather than passed to the constructor.
 */
package com.zallatia.dentapp.model.viewmodel.withdrawal

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DentIconData
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.esim.selection.PackageSuccessInfoViewModel
import app.style.ThemeStyles.ColorPalette

class WithdrawalVerificationInfoViewModel(
    withdrawalSteps: List<WithdrawalVerificationStepData>,
    screenTitleViewModel: PackageSuccessInfoViewModel
) : ViewModel() {

    /**
     * The constructor argument becomes the initial value of the state, and the Kotlin property
     * itself can only be reassigned inside this class.
     */
    var withdrawalSteps: MutableState<List<WithdrawalVerificationStepData>> =
        mutableStateOf(withdrawalSteps)
        private set
    var screenTitleViewModel: MutableState<PackageSuccessInfoViewModel> = mutableStateOf(screenTitleViewModel)
        private set

    /**
     * Null unless the factory or a caller sets it, so anyone invoking it must handle the null
     * case.
     */
    var onSupportClicked: (() -> Unit)? = null

    /**
     * The fields are var, but changing one in place does not notify Compose, because MutableState
     * only reacts when its value is reassigned.
     */
    data class WithdrawalVerificationStepData(
        var iconData: DentIconData,
        var title: String,
        var description: String
    )

    companion object{
        /**
         * The getter calls CoreProvider.AppContext() on every access instead of caching the
         * context in the companion.
         */
        private val context : Context
            get() = CoreProvider.AppContext()

        /**
         * Each call creates fresh step data with strings resolved in the current locale, so a
         * factory call made after a language change picks up the new texts.
         */
        fun createWithDefaultValues(
            onSupportClicked: (() -> Unit)? = null
        ): WithdrawalVerificationInfoViewModel {

            // All step icons share the same tint
            val tintColor = ColorPalette.paletteColor11

            // Create first step data
            val firstStepIconData = DentIconData(
                resourceID = com.zallatia.dentapp.R.drawable.ic_check_shield,
                width = 20,
                height = 20,
                foregroundColor = tintColor
            )
            val firstStepTitle = context.getString(com.zallatia.dentapp.R.string.withdrawal_verify_account_request_verification_title)
            val firstStepDescription = context.getString(com.zallatia.dentapp.R.string.withdrawal_verify_account_request_verification_description)
            val firstStep = WithdrawalVerificationStepData(firstStepIconData, firstStepTitle, firstStepDescription)

            // Create second step data
            val secondStepIconData = DentIconData(
                resourceID = com.zallatia.dentapp.R.drawable.ic_out_of_inbox_grey24,
                width = 20,
                height = 20,
                foregroundColor = tintColor
            )
            val secondStepTitle = context.getString(com.zallatia.dentapp.R.string.withdrawal_verify_account_withdrawal_amount_title)
            val secondStepDescription = context.getString(com.zallatia.dentapp.R.string.withdrawal_verify_account_withdrawal_amount_description)
            val secondStep = WithdrawalVerificationStepData(secondStepIconData, secondStepTitle, secondStepDescription)

            // Create third step data
            val thirdStepIconData = DentIconData(
                resourceID = com.zallatia.dentapp.R.drawable.ic_coins_dent_red,
                width = 20,
                height = 20,
                foregroundColor = tintColor
            )
            val thirdStepTitle = context.getString(com.zallatia.dentapp.R.string.withdrawal_verify_account_withdrawal_fee_title)
            val thirdStepDescription = context.getString(com.zallatia.dentapp.R.string.withdrawal_verify_account_withdrawal_fee_description)
            val thirdStep = WithdrawalVerificationStepData(thirdStepIconData, thirdStepTitle, thirdStepDescription)

            // The list keeps creation order: first, second, third.
            val withdrawalSteps : List<WithdrawalVerificationStepData> = listOf(firstStep, secondStep, thirdStep)

            // Create screen title data
            val screenTitle = context.getString(com.zallatia.dentapp.R.string.account_dent_withdrawal_title)
            val screenDescription = context.getString(com.zallatia.dentapp.R.string.withdrawal_verify_account_warning)
            // The header reuses the package-success model, taking the title first and the
            // description second.
            val screenTitleViewModel = PackageSuccessInfoViewModel(screenTitle, screenDescription)

            // toList() gives the constructor its own new list rather than the local one.
            return WithdrawalVerificationInfoViewModel(
                withdrawalSteps = withdrawalSteps.toList(),
                screenTitleViewModel = screenTitleViewModel
            ).apply {
                // Inside apply, this is the new view model, so the callback is already set when
                // the caller receives the instance.
                this.onSupportClicked = onSupportClicked
            }
        }
    }
}
