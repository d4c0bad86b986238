/*
 * Shows the store order-complete screen and passes its events to a host-assigned Listener.
 * onCreateView inflates a layout whose root is cast to PackagePurchaseStoreCompleteFragmentView
 * and wires that view's proceed callback before returning it. onViewCreated then reports
 * onViewReady. The listener is read only when an event fires, so the host can assign it any time
 * before then; if it is still null, the events are dropped.
 */
package com.zallatia.dentapp.ui.packagebrowser

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentuicore.fragments.BaseFragment

class PackagePurchaseStoreCompleteFragment: BaseFragment() {

    private lateinit var mainView: PackagePurchaseStoreCompleteFragmentView
    var listener: Listener? = null

    //region Static Functions
    companion object {
        fun newInstance(): PackagePurchaseStoreCompleteFragment {
            val fragment = PackagePurchaseStoreCompleteFragment()
            val args = Bundle()
            // The Bundle is empty, so the fragment carries no arguments.
            fragment.arguments = args
            return fragment
        }
    }
    //endregion

    //region Overrides
    override fun updateViews() {}
    override fun reloadData() {}
    override fun onAccountNotification(accountNotification: AccountNotification) {}
    override fun showAdvertising() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws ClassCastException if the layout's root is not a
        // PackagePurchaseStoreCompleteFragmentView.
        mainView = inflater.inflate(R.layout.fragment_package_purchase_store_complete, container, false) as PackagePurchaseStoreCompleteFragmentView

        // This must come after mainView is assigned, because the lateinit field would throw if
        // read before then.
        setupViewListener()

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener?.onViewReady()
    }
    //endregion

    private fun setupViewListener() {
        mainView.viewListener = object: PackagePurchaseStoreCompleteFragmentView.Listener {
            override fun onProceed() {
                listener?.onProceed()
            }
        }
    }

    //region Interface
    interface Listener {
        fun onViewReady()
        fun onProceed()
    }

    //endregion
}
