/*
 * Shows the account navigation list in its logged-in state. Once inflation finishes, it binds the
 * list view. Callers then feed the list rows through setDisplayData, or just redraw it through
 * showLoggedIn.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R

class AccountLoggedInView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // view bindings
    lateinit var navigationListView: AccountNavigationListView

    var viewListener: Listener? = null

    // -------------------------------------------------------------------------
    // initialization
    // -------------------------------------------------------------------------

    private fun initialize() {
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        navigationListView = findViewById(R.id.navigationListView)
    }

    private fun setupListeners() {
    }
    // -------------------------------------------------------------------------
    // lifecycle
    // -------------------------------------------------------------------------

    override fun onFinishInflate() {
        super.onFinishInflate()

        initialize()
    }

    interface Listener {
    }

    fun setDisplayData(items: List<AccountNavigationListView.ItemData>) {
        // The state is applied before the items. The caller's list is copied, so later changes to
        // it do not reach the view.
        navigationListView.setState(AccountNavigationListView.AccountState.LoggedIn)
        navigationListView.items = items.toMutableList()
    }

    fun showLoggedIn() {
        navigationListView.setState(AccountNavigationListView.AccountState.LoggedIn)
        navigationListView.adapter?.notifyDataSetChanged()
    }
}
