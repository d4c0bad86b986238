/*
 * Shows the account screen for a user who is not logged in: login and register buttons, plus the
 * navigation list in its logged-out state. Views are bound in onFinishInflate and button clicks go
 * to viewListener. setLowerItems stores the rows, hands them to the list and redraws it.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import app.support.setOnSingleClickListener
import java.util.ArrayList

class AccountLoggedOutView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * These bindings are nullable, so a layout without one of these ids just leaves that control
     * without behavior.
     */
    private var buttonRegister: DentButton? = null
    private var buttonLogin: DentButton? = null

    // view bindings
    private var navigationListView: AccountNavigationListView? = null

    var viewListener: Listener? = null

    // -------------------------------------------------------------------------
    // data
    // -------------------------------------------------------------------------

    private var lowerItems: List<AccountNavigationListView.ItemData> = ArrayList()


    // -------------------------------------------------------------------------
    // initialization
    // -------------------------------------------------------------------------

    private fun bindViews() {
        buttonLogin = findViewById(R.id.onboarding_login)
        buttonRegister = findViewById(R.id.buttonRegister)
        navigationListView = findViewById(R.id.navigationListView)
    }

    private fun setupListeners() {
        initializeButtons()
    }

    private fun initializeButtons() {
        // While no viewListener is set, clicks on either button do nothing.
        buttonLogin?.setOnSingleClickListener {
            viewListener?.onLoginClicked()
        }
        buttonRegister?.setOnSingleClickListener {
            viewListener?.onRegisterClicked()
        }
    }

    private fun initialize() {
        bindViews()
        setupListeners()
    }


    // -------------------------------------------------------------------------
    // lifecycle
    // -------------------------------------------------------------------------

    override fun onFinishInflate() {
        super.onFinishInflate()

        initialize()
    }


    // -------------------------------------------------------------------------
    // data update
    // -------------------------------------------------------------------------

    fun setLowerItems(value: List<AccountNavigationListView.ItemData>) {
        // List equality compares elements, so passing an equal list again is skipped with no
        // redraw. Because the field starts empty, passing an empty list first also returns here
        // and never sets the logged-out state.
        if (lowerItems == value) {
            return
        }

        lowerItems = value
        navigationListView?.setState(AccountNavigationListView.AccountState.NotLoggedIn)
        // The copy keeps the view's list apart from both the caller's list and lowerItems.
        navigationListView?.items = value.toMutableList()
        showLoggedOut()
    }

    fun getLowerItems() = lowerItems


    interface Listener {
        fun onLoginClicked()
        fun onRegisterClicked()
    }

    fun showLoggedOut() {
        // Sets the state again, then redraws every row, because the adapter is told only that the
        // whole data set changed.
        navigationListView?.setState(AccountNavigationListView.AccountState.NotLoggedIn)
        navigationListView?.adapter?.notifyDataSetChanged()
    }
}
