/*
 * Container that switches between a logged-out and a logged-in child view and forwards data and
 * events to them. After inflation it finds both children. It then wires the logged-out view's
 * register and login clicks to the outer Listener's primary and secondary actions. The data and
 * update methods pass their arguments straight to the logged-in view or its navigation list. Each
 * of them does nothing when that child or list is missing.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zallatia.dentapp.R

class AccountView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var loggedOutView: AccountLoggedOutView? = null
    var loggedInView: AccountLoggedInView? = null

    private var listener: AccountView.Listener? = null

    /**
     * The notify methods read this value at click time, so it can be set before or after
     * inflation. While it is null, clicks are dropped.
     */
    var viewListener: AccountView.Listener?
        get() = listener
        set(value) {
            listener = value
        }

    private fun findViews() {
        loggedOutView = findViewById(R.id.account_loggedout_view)
        loggedInView = findViewById(R.id.account_loggedin_view)
    }

    private fun initViews() {
        findViews()
        setupLoggedOutListener()
    }

    fun setLoggedInVisible(visible: Boolean) {
        // Returns without change unless both children were found. This way the two visibilities
        // always flip together as opposites.
        if (loggedInView == null || loggedOutView == null) return

        loggedInView?.visibility = if (visible) View.VISIBLE else View.GONE
        loggedOutView?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun setLoggedInViewData(lowerNavigationItems: List<AccountNavigationListView.ItemData>) {
        loggedInView?.setDisplayData(lowerNavigationItems)
        loggedInView?.showLoggedIn()
    }

    fun setLoggedOutViewData(lowerNavigationItems: List<AccountNavigationListView.ItemData>) {
        // toMutableList hands the logged-out view a new mutable copy, not the caller's list.
        loggedOutView?.setLowerItems(lowerNavigationItems.toMutableList())
        loggedOutView?.showLoggedOut()
    }

    private fun setupLoggedOutListener() {
        // Register maps to the primary action and login maps to the secondary action.
        loggedOutView?.viewListener = object : AccountLoggedOutView.Listener {
            override fun onRegisterClicked() = notifyPrimaryAction()
            override fun onLoginClicked() = notifySecondaryAction()
        }
    }

    private fun notifySecondaryAction() {
        listener?.onSecondaryAction()
    }

    private fun notifyPrimaryAction() {
        listener?.onPrimaryAction()
    }

    interface Listener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    fun refreshNavigationList() {
        loggedInView?.navigationListView?.refreshAccountItem()
    }

    fun updateAccountItem(accountItem: AccountNavigationListView.ItemData.AccountItemData?) {
        loggedInView?.navigationListView?.updateAccountItem(accountItem)
    }

    fun updateNavigationItem(itemData: AccountNavigationListView.ItemData.NavigationItemData?) {
        loggedInView?.navigationListView?.refreshAfterburner(itemData)
    }

    fun updateAfterburnerBalance(itemData: AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData?) {
        loggedInView?.navigationListView?.refreshAfterburnerVaultBalance(itemData)
    }

    fun updateBalanceItem(itemData: AccountNavigationListView.ItemData.BalanceItemData?) {
        loggedInView?.navigationListView?.refreshBalance(itemData)
    }

    fun updatePendingTransactions(pendingTransactions: List<AccountNavigationListView.ItemData.PendingTransactionItemData>) {
        loggedInView?.navigationListView?.updatePendingTransactions(pendingTransactions)
    }
}
