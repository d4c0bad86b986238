/*
 * Compares two snapshots of the account navigation list for DiffUtil, so the list can update row
 * by row instead of redrawing everything. Identity is decided by item subtype, with pending
 * transactions also matched by view model identifier. Content is compared with plain equality.
 */
package com.zallatia.dentapp.ui.account

import androidx.recyclerview.widget.DiffUtil

class AccountDiffCallback(
    private val oldList: List<AccountNavigationListView.ItemData>,
    private val newList: List<AccountNavigationListView.ItemData>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Each check needs both items to share a subtype, so mixed types never match, and all
        // seven checks run before any() sees them. For most subtypes, any two items of that kind
        // count as the same item, so a new balance row replaces the old one in place. Two pending
        // transactions with identifiers a and b do not match, so they show as one removal and one
        // insertion.
        return listOf(
            isPackagesItem(oldItem, newItem),
            isBalanceItem(oldItem, newItem),
            isAfterburnerVaultBalanceItem(oldItem, newItem),
            isAccountItem(oldItem, newItem),
            isPurchaseItem(oldItem, newItem),
            isPendingTransactionItem(oldItem, newItem),
            isOtherItem(oldItem, newItem),
        ).any { it }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted; returning false here
        // makes that row rebind with the new data rather than move.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    private fun isPackagesItem(oldItem: AccountNavigationListView.ItemData, newItem: AccountNavigationListView.ItemData): Boolean {
        return oldItem is AccountNavigationListView.ItemData.PackagesItemData && newItem is AccountNavigationListView.ItemData.PackagesItemData
    }

    private fun isBalanceItem(oldItem: AccountNavigationListView.ItemData, newItem: AccountNavigationListView.ItemData): Boolean {
        return oldItem is AccountNavigationListView.ItemData.BalanceItemData && newItem is AccountNavigationListView.ItemData.BalanceItemData
    }

    private fun isAfterburnerVaultBalanceItem(oldItem: AccountNavigationListView.ItemData, newItem: AccountNavigationListView.ItemData): Boolean {
        return oldItem is AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData && newItem is AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData
    }

    private fun isAccountItem(oldItem: AccountNavigationListView.ItemData, newItem: AccountNavigationListView.ItemData): Boolean {
        return oldItem is AccountNavigationListView.ItemData.AccountItemData && newItem is AccountNavigationListView.ItemData.AccountItemData
    }

    private fun isPurchaseItem(oldItem: AccountNavigationListView.ItemData, newItem: AccountNavigationListView.ItemData): Boolean {
        return oldItem is AccountNavigationListView.ItemData.PurchaseItemData && newItem is AccountNavigationListView.ItemData.PurchaseItemData
    }

    private fun isPendingTransactionItem(oldItem: AccountNavigationListView.ItemData, newItem: AccountNavigationListView.ItemData): Boolean {
        // Pending transactions are the one type whose rows are told apart, here by the identifier
        // of their view model.
        return (oldItem is AccountNavigationListView.ItemData.PendingTransactionItemData && newItem is AccountNavigationListView.ItemData.PendingTransactionItemData)
            && oldItem.viewModel.identifier == newItem.viewModel.identifier
    }

    private fun isOtherItem(oldItem: AccountNavigationListView.ItemData, newItem: AccountNavigationListView.ItemData): Boolean {
        return oldItem is AccountNavigationListView.ItemData.OtherItemData && newItem is AccountNavigationListView.ItemData.OtherItemData
    }
}
