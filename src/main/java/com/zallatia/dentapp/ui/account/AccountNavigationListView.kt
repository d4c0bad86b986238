/*
 * Shows account and navigation rows as a RecyclerView, where each row is an ItemData subclass
 * tagged with an adapter Section that decides where it sits in the list. The view creates its
 * adapter once and edits that adapter's item list through the items property. Most update methods
 * copy the list, drop the rows of one kind, insert the replacement at a computed index and
 * dispatch a DiffUtil result. Pending transactions are instead edited in place with explicit range
 * notifications. Clicks are debounced by a shared flag, and the login state switches rounded
 * backgrounds with a full rebind.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.transactions.pending.PendingTransactionViewModel
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.afterburner.AfterburnerCard

class AccountNavigationListView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    enum class AccountState {
        LoggedIn,
        NotLoggedIn,
        Invalid
    }

    /**
     * The private constructor means only the subclasses nested in this class can extend it;
     * section and chevronColor stay mutable so NavigationItemData can set them after calling
     * super.
     */
    abstract class ItemData private constructor(
        var section: AccountNavigationListViewAdapter.Section = AccountNavigationListViewAdapter.Section.Others,
        var chevronColor: Int? = null,
    ) {
        /**
         * A busy item bypasses the click debounce in handleItemClick and runs its action
         * immediately.
         */
        var busy: Boolean = false
        open var action: (() -> Unit)? = null

        open class NavigationItemData : ItemData {
            private var customAction: (()->Unit)? = null
            override var action: (() -> Unit)?
                get() = customAction
                set(value) {
                    customAction = value
                }
            var title: String = ""
                private set
            var imageResId: Int? = null
                private set

            constructor(titleResID: Int, section: AccountNavigationListViewAdapter.Section)
                    : super(AccountNavigationListViewAdapter.Section.Others) {
                // UNSET_VALUE skips the resource lookup and gives an empty title.
                title = if (titleResID != DentDefines.UNSET_VALUE) DentApplication.getContext().getString(titleResID) else ""
                this.section = section
            }
            constructor(title: String, section: AccountNavigationListViewAdapter.Section)
                    : super(AccountNavigationListViewAdapter.Section.Others) {
                this.title = title
                this.section = section
            }
            /**
             * Delegates title and section to the two-argument constructor, then adds the image and
             * chevron colour.
             */
            constructor(titleResID: Int, imageResID: Int?, section: AccountNavigationListViewAdapter.Section, chevronColor: Int?)
                    : this(titleResID, section) {
                imageResId = imageResID
                this.chevronColor = chevronColor
            }
            constructor(title: String, imageResID: Int?, section: AccountNavigationListViewAdapter.Section, chevronColor: Int?)
                    : super(AccountNavigationListViewAdapter.Section.Others) {
                this.title = title
                imageResId = imageResID
                this.section = section
                this.chevronColor = chevronColor
            }
        }

        class AccountItemData(val name: String, val nameSubtitle: String, val afterburnerCard: AfterburnerCard?) : ItemData(AccountNavigationListViewAdapter.Section.Account)

        class PackagesItemData protected constructor() : ItemData(AccountNavigationListViewAdapter.Section.Others) {
            var packages: String? = null
                private set
        }

        class BalanceItemData(val historyEnabled: Boolean, private val balance: String?, chevronColor: Int?) : ItemData(AccountNavigationListViewAdapter.Section.Balance, chevronColor)
        class AfterburnerVaultBalanceItemData(val totalValue: String?, chevronColor: Int?) : ItemData(AccountNavigationListViewAdapter.Section.Balance, chevronColor)
        class PendingTransactionItemData(val viewModel: PendingTransactionViewModel) : ItemData(AccountNavigationListViewAdapter.Section.PendingTransaction)
        /**
         * Verification rows always use the neutral gray chevron.
         */
        class VerificationItemData(title: String, imageResID: Int) : NavigationItemData(title, imageResID, AccountNavigationListViewAdapter.Section.Verify, R.color.neutral_middle_gray)
        class VersionItemData(versionText: String) : NavigationItemData(versionText, AccountNavigationListViewAdapter.Section.Version)
        open class OtherItemData(titleResID: Int, imageResID: Int?, chevronColor: Int?) : NavigationItemData(titleResID, imageResID, AccountNavigationListViewAdapter.Section.Others, chevronColor) {
            /**
             * A title-only row has no image and a neutral gray chevron.
             */
            constructor(titleResID: Int) : this(titleResID, null, R.color.neutral_middle_gray)
        }
        class PurchaseItemData(titleResID: Int, imageResID: Int, chevronColor: Int?) : NavigationItemData(titleResID, imageResID, AccountNavigationListViewAdapter.Section.Purchase, chevronColor)
        class AfterburnerItemData(titleResID: Int) : OtherItemData(titleResID)
    }

    private val adapter: AccountNavigationListViewAdapter = createAdapter()
    private var accountState: AccountState = AccountState.NotLoggedIn
    private var clickEnabled = true

    init {
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context)
        // With no item animator, list changes from the diff updates appear without animation.
        itemAnimator = null
    }

    fun getState(): AccountState {
        return accountState
    }

    fun setState(value: AccountState) {
        // Returning early on an unchanged state avoids a needless full rebind.
        if (accountState == value) return
        accountState = value
        // Only LoggedIn enables rounded backgrounds, and notifyDataSetChanged rebinds every row so
        // they pick up the new style.
        adapter.useRoundedBackgrounds = accountState == AccountState.LoggedIn
        adapter.notifyDataSetChanged()
    }

    private fun createAdapter(): AccountNavigationListViewAdapter {
        return AccountNavigationListViewAdapter(accountState == AccountState.LoggedIn).apply {
            listener = object : AccountNavigationListViewAdapter.Listener {
                override fun onItemClick(item: ItemData) {
                    handleItemClick(item)
                }
            }
        }
    }

    val itemsAdapter: AccountNavigationListViewAdapter
        get() = adapter

    /**
     * Finds the first row of the section; if the section is absent, finds the first row of a later
     * section by its section number; otherwise uses the end of the list. Example: with section
     * numbers [0, 0, 2] and a search for 1, no row matches, so the row with 2 gives index 2.
     */
    private fun findInsertIndex(section: AccountNavigationListViewAdapter.Section): Int {
        var index = this.itemsAdapter.items.indexOfFirst { it.section == section }
        if (index == -1) {
            index = this.itemsAdapter.items.indexOfFirst { it.section.section > section.section }
        }

        if (index == -1) {
            index = this.itemsAdapter.items.size
        }

        return index
    }

    private fun handleItemClick(item: ItemData) {
        // While clicks are disabled, only busy items get through.
        if (!clickEnabled && !item.busy) return
        if (item.busy) {
            item.action?.invoke()
            return
        }
        // The flag blocks other clicks; the action runs 200 ms later and clicks come back after
        // 1500 ms. Handler() posts to the calling thread's Looper.
        clickEnabled = false
        Handler().postDelayed({ runItemAction(item) }, 200)
        Handler().postDelayed({ enableClicks(this@AccountNavigationListView) }, 1500)
    }

    private fun submitItems(newList: List<ItemData>) {
        // The diff must be computed against the current items before they are replaced, or it
        // would compare the new list with itself.
        val diffCallback = AccountDiffCallback(items, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newList.toMutableList()
        getAdapter()?.let { diffResult.dispatchUpdatesTo(it) }
    }

    fun refreshAccountItem() {
        // Rebinds the Account row in place without changing the list.
        val index = items.indexOfFirst { it.section == AccountNavigationListViewAdapter.Section.Account }
        getAdapter()?.notifyItemRangeChanged(index, 1)
    }

    fun updateAccountItem(accountItemData: ItemData.AccountItemData?) {
        // This only replaces an existing Account row: null removes it, and if no Account row
        // exists nothing is added.
        val index = items.indexOfFirst { it.section == AccountNavigationListViewAdapter.Section.Account }
        val newList = items.toMutableList()

        if (index != -1) newList.removeAt(index)
        if (accountItemData != null && index != -1)
            newList.add(index, accountItemData)

        submitItems(newList)
    }

    fun refreshAfterburner(afterburnerItemData: ItemData.NavigationItemData?) {
        // Uses the existing Afterburner row's position, or else the slot after the first Others
        // row; with no Others row, -1 + 1 gives 0. The index is taken before removal, so a
        // replacement lands where the old row was.
        val index = items.indexOfFirst { it is ItemData.AfterburnerItemData }.let {
            if (it == -1) {
                items.indexOfFirst { item -> item.section == AccountNavigationListViewAdapter.Section.Others } + 1
            } else {
                it
            }
        }
        val newList = items.toMutableList()

        newList.removeAll {
            it is ItemData.AfterburnerItemData
        }

        if (null != afterburnerItemData) {
            newList.add(index, afterburnerItemData)
        }

        submitItems(newList)
    }

    fun refreshAfterburnerVaultBalance(afterburnerVaultBalanceItemData: ItemData.AfterburnerVaultBalanceItemData?) {
        // Falls back in order: the existing vault row, then after the first PackagesItemData, then
        // after the first Balance-section row, and finally 0 when none exists.
        val afterburnerVaultIndex = items.indexOfFirst { it is ItemData.AfterburnerVaultBalanceItemData }.let {
            if (it == -1) {
                items.indexOfFirst { item -> item is ItemData.PackagesItemData }.let { packageItem ->
                    if (packageItem == -1) {
                        items.indexOfFirst { item -> item.section == AccountNavigationListViewAdapter.Section.Balance } + 1
                    } else {
                        packageItem + 1
                    }
                }
            } else {
                it
            }
        }

        val newList = items.toMutableList()
        newList.removeAll {
            it is ItemData.AfterburnerVaultBalanceItemData
        }

        if (null != afterburnerVaultBalanceItemData) {
            newList.add(afterburnerVaultIndex, afterburnerVaultBalanceItemData)
        }

        submitItems(newList)
    }

    fun refreshBalance(balance: ItemData.BalanceItemData?) {
        val index = items.indexOfFirst { it.section == AccountNavigationListViewAdapter.Section.Balance }
        // Without any Balance-section row this does nothing, so a balance row is never added to a
        // list that lacks that section.
        if (index == -1) return

        val newList = items.toMutableList()

        //remove all balance items
        newList.removeAll {
            it is ItemData.BalanceItemData
        }

        //add the balance item if not null
        if (null != balance)
            // index is the first Balance-section row, taken before removal. Example: [Account,
            // Balance, Vault] becomes [Account, Vault], and adding at 1 gives [Account, Balance,
            // Vault] again.
            newList.add(index, balance)

        submitItems(newList)
    }

    fun updatePendingTransactions(pendingTransactions: List<ItemData.PendingTransactionItemData>) {
        val oldTransactions = items.filterIsInstance<ItemData.PendingTransactionItemData>()
        // Taken before removal, so when old pending rows exist this is the first of them, and new
        // rows start where the old ones did.
        val pendingIndex = findInsertIndex(AccountNavigationListViewAdapter.Section.PendingTransaction)

        // This edits the adapter's own list directly, with no DiffUtil, so the range notifications
        // below must describe the change.
        items.removeAll(oldTransactions)

        items.addAll(pendingIndex, pendingTransactions)

        getAdapter()?.let {
            // Removal is reported as one block of oldTransactions.size rows starting at
            // pendingIndex, followed by an insertion at that same index.
            it.notifyItemRangeRemoved(pendingIndex, oldTransactions.size)
            it.notifyItemRangeInserted(pendingIndex, pendingTransactions.size)
        }

    }

    private fun runItemAction(item: ItemData) {
        item.action?.invoke()
    }

    private fun enableClicks(view: AccountNavigationListView) {
        // Re-enables clicks on the passed view after the delay posted in handleItemClick.
        view.clickEnabled = true
    }

    // Convenience proxy methods
    var items: MutableList<ItemData>
        get() = adapter.items
        set(items) {
            // The setter stores a copy, while the getter returns the adapter's own list, so
            // in-place edits through items change the adapter's data.
            adapter.items = items.toMutableList()
        }

}
