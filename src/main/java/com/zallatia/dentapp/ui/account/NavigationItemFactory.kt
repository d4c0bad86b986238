/*
 * Builds the ItemData entries shown in the account navigation list. Each builder fixes the string,
 * drawable or color resources for one kind of row. Most builders attach the given click callback
 * as the item's action after construction. The follow-us and terms rows make their own action from
 * an activity instead. The status builders turn AccountStatusItem values into verification rows,
 * reading their text from the application context.
 */
package com.zallatia.dentapp.ui.account

import android.app.Activity
import android.content.Context
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.transactions.pending.PendingTransactionViewModel
import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import app.duration.AppInfo

object NavigationItemFactory {
    fun createAccountDetailsItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.account_details_button
        ).also { it.action = onClick }
    }

    /**
     * PurchaseItemData rows carry a title, a drawable and a color resource. OtherItemData rows
     * carry only a title resource.
     */
    fun createAffiliateItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.PurchaseItemData(
            R.string.affiliate_program_title,
            R.drawable.ic_affiliate,
            R.color.primary_default
        ).also { it.action = onClick }
    }

    fun createAfterburnerItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.AfterburnerItemData {
        return AccountNavigationListView.ItemData.AfterburnerItemData(
            R.string.afterburner_program,
        ).also { it.action = onClick }
    }

    /**
     * totalValue is passed through as given, null included. Only the color resource is fixed here.
     */
    fun createAfterburnerVaultBalanceItem(
        totalValue: String?,
        onClick: (() -> Unit)?
    ): AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData {
        return AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData(
            totalValue,
            R.color.neutral_middle_gray
        ).also { it.action = onClick }
    }

    /**
     * isHistoryEnabled and balance pass through unchanged, and the color resource is fixed to
     * neutral middle gray.
     */
    fun createBalanceItem(
        isHistoryEnabled: Boolean,
        balance: String?,
        onClick: (() -> Unit)?
    ): AccountNavigationListView.ItemData.BalanceItemData {
        return AccountNavigationListView.ItemData.BalanceItemData(
            isHistoryEnabled,
            balance,
            R.color.neutral_middle_gray
        ).also { it.action = onClick }
    }

    fun createPurchaseBalanceItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.PurchaseItemData(
            R.string.title_purchase_balance,
            R.drawable.ic_shopping_cart_dent_red,
            R.color.primary_default
        ).also { it.action = onClick }
    }

    fun createChangePasswordItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.account_change_password
        ).also { it.action = onClick }
    }

    fun createEarnItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.PurchaseItemData(
            R.string.earn_headline,
            R.drawable.ic_coins_dent_red,
            R.color.primary_default
        ).also { it.action = onClick }
    }

    fun createFaqItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.faq_title
        ).also { it.action = onClick }
    }

    /**
     * The action lambda captures rootActivity when the item is built. Each click passes that same
     * reference, even a null one, to WebViewLauncher.
     */
    fun createFollowUsItem(rootActivity: Activity?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.account_social_button
        ).also { it.action = { WebViewLauncher.openSocial(rootActivity) } }
    }

    /**
     * onClick defaults to null, so the account row gets no action unless one is supplied.
     */
    fun createAccountItem(
        name: String,
        nameSubtitle: String,
        afterburnerCardType: AfterburnerCard?,
        onClick: (() -> Unit)? = null
    ): AccountNavigationListView.ItemData.AccountItemData {
        return AccountNavigationListView.ItemData.AccountItemData(
            name,
            nameSubtitle,
            afterburnerCardType
        ).also { it.action = onClick }
    }

    fun createShareAppItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.share_app_title
        ).also { it.action = onClick }
    }

    fun createLogoutItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.logout_button
        ).also { it.action = onClick }
    }

    /**
     * onSelected is read once here. Assigning a new function to it later does not change this
     * item's action.
     */
    fun createPendingTransactionItem(viewModel: PendingTransactionViewModel): AccountNavigationListView.ItemData.PendingTransactionItemData {
        return AccountNavigationListView.ItemData.PendingTransactionItemData(viewModel)
            .also { it.action = viewModel.onSelected }
    }

    fun createPrivacyItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.privacy_title
        ).also { it.action = onClick }
    }

    fun createRateAppItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.rate_app_button
        ).also { it.action = onClick }
    }

    fun createContactSupportItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.help_contact_support
        ).also { it.action = onClick }
    }

    fun createTermsItem(rootActivity: Activity?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.terms_and_conditions_button
        ).also { it.action = { WebViewLauncher.openTerms(rootActivity) } }
    }

    fun createWalletItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.PurchaseItemData(
            R.string.account_wallet_button,
            R.drawable.ic_qrcode_dent_red,
            R.color.primary_default
        ).also { it.action = onClick }
    }

    /**
     * title is already resolved text, unlike the resource-id titles of the other rows. icon is a
     * drawable resource id.
     */
    fun createVerificationItem(title: String, icon: Int, onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.VerificationItemData(
            title,
            icon
        ).also { it.action = onClick }
    }

    /**
     * Picks the icon and title from the property. PendingEmail and Email share the same icon and
     * text. Any other property falls back to the generic complete-details row. For example, a
     * MsisdnFlashCall item yields the phone icon with the verify-phone text.
     */
    fun createAccountStatusItem(statusItem: AccountStatusItem, onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        val duContext = DentApplication.getContext()
        val iconRes: Int
        val title: String
        when (statusItem.property) {
            AccountStatusItem.AccountProperty.MsisdnFlashCall -> {
                iconRes = R.drawable.ic_phone_filled_full_red
                title = duContext.getString(R.string.account_verify_phone_number)
            }
            AccountStatusItem.AccountProperty.PendingEmail -> {
                iconRes = R.drawable.ic_email_dent_red
                title = duContext.getString(R.string.account_verify_email)
            }
            AccountStatusItem.AccountProperty.Email -> {
                iconRes = R.drawable.ic_email_dent_red
                title = duContext.getString(R.string.account_verify_email)
            }
            else -> {
                iconRes = R.drawable.ic_edit_dent_red
                title = duContext.getString(R.string.account_complete_your_account_details)
            }
        }
        return createVerificationItem(title, iconRes, onClick)
    }

    /**
     * Chooses by count. Two or more items collapse into one generic complete-details row. Exactly
     * one item gets its property-specific row through createAccountStatusItem. An empty list
     * returns null. For example, [Email, PendingEmail] gives the generic row, not the email one.
     */
    fun createStatusPromptItem(statusItems: List<AccountStatusItem>, onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData? {
        val duContext = DentApplication.getContext()

        return when {
            statusItems.size > 1 -> {
                createVerificationItem(
                    duContext.getString(R.string.account_complete_your_account_details),
                    R.drawable.ic_edit_dent_red,
                    onClick)
            }
            statusItems.size == 1 -> {
                val item: AccountStatusItem = statusItems.first()
                createAccountStatusItem(item, onClick)
            }
            else -> null
        }
    }

    /**
     * Unlike the other builders, onClick is non-null here. context may be null and is handed to
     * AppInfo.getAppVersion as is.
     */
    fun createVersionItem(context: Context?, onClick: () -> Unit): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.VersionItemData(
            AppInfo.getAppVersion(context)
        ).also {
            it.action = onClick
            // The version row starts busy, and nothing in this factory clears that flag.
            it.busy = true
        }
    }

    fun createRedeemCodeItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.OtherItemData(
            R.string.redeem_code_title
        ).also { it.action = onClick }
    }

    /**
     * Withdrawal uses the same PurchaseItemData shape as the wallet, earn, affiliate and
     * purchase-balance rows.
     */
    fun createWithdrawalItem(onClick: (() -> Unit)?): AccountNavigationListView.ItemData.NavigationItemData {
        return AccountNavigationListView.ItemData.PurchaseItemData(
            R.string.account_dent_withdrawal_title,
            R.drawable.ic_out_of_inbox_dent_red,
            R.color.primary_default
        ).also { it.action = onClick }
    }
}
