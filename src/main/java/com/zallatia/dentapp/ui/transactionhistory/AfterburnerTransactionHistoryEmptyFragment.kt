/*
 * Shows the Afterburner empty-state screen and passes its join button tap to whoever set listener.
 * onCreateView keeps the inflated root as mainView, and onViewCreated then sets a view listener
 * that forwards onJoinAfterburnerButtonClick to Listener.onButtonClick. The network hooks are
 * empty, so nothing is loaded.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class AfterburnerTransactionHistoryEmptyFragment : NetworkObservingFragment() {

    companion object {
        fun newInstance() = AfterburnerTransactionHistoryEmptyFragment()
                .apply {
                    arguments = Bundle()
                }
    }

    // region View Properties

    private lateinit var mainView: AfterburnerTransactionHistoryEmptyFragmentView

    // endregion

    // region Attributes

    var listener: Listener? = null

    // endregion

    // region Listener

    interface Listener {

        fun onButtonClick()
    }

    // endregion

    // region Fragment Overrides

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? =
        inflater.inflate(
            R.layout.fragment_afterburner_transaction_history_empty,
            container, false).apply {
                // The cast throws ClassCastException if the layout's root is any other view type.
                // mainView must be set here, before onViewCreated reads it.
                mainView = this as AfterburnerTransactionHistoryEmptyFragmentView
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewListener()
    }

    // endregion

    // region NetworkObservingFragment Overrides

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // NO OP
    }

    override fun setUpViews() {
        // NO OP
    }

    override fun loadData() {
        // NO OP
    }

    override fun attachPresenter() {
        // NO OP
    }

    // endregion

    // region Private methods

    private fun setupViewListener() {
        // listener is read when the tap happens, not captured now, so a listener set after the
        // view exists still gets the tap. A null listener makes the tap do nothing.
        mainView.viewListener = object : AfterburnerTransactionHistoryEmptyFragmentView.Listener {
            override fun onJoinAfterburnerButtonClick() {
                listener?.onButtonClick()
            }
        }
    }

    // endregion
}
