/*
 * Fills a success screen with the headline, description and button text for one Afterburner
 * action, and forwards its done tap to a host listener. The factory methods store the action
 * ordinal in the arguments and set `listener` directly on the instance. `onCreateView` inflates
 * the custom view, and `onViewCreated` then decodes the ordinal, applies the texts and wires the
 * view's callback. The base class hooks are all no-ops.
 */
package com.zallatia.dentapp.ui.afterburner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.AfterburnerAction

class AfterburnerSuccessFragment : NetworkObservingFragment() {
    var listener: Listener? = null

    private lateinit var mainView: AfterburnerSuccessFragmentView

    interface Listener {
        fun onDoneClicked()
    }

    override fun setUpViews() = Unit

    override fun loadData() = Unit

    override fun attachPresenter() = Unit

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) = Unit

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The cast requires the layout's root to be an `AfterburnerSuccessFragmentView`. Any other
        // root throws a ClassCastException here.
        mainView = inflater.inflate(R.layout.fragment_afterburner_success, container, false) as AfterburnerSuccessFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, no texts are applied and no view listener is set, so the done button
        // does nothing.
        arguments?.apply {
            // A missing key defaults to Deposit. An out-of-range ordinal returns from
            // `onViewCreated`, skipping both the texts and the click wiring.
            getInt(DentDefines.BundleKey.AFTERBURNER_SUCCES_VIEW_TYPE.name, AfterburnerAction.Deposit.ordinal)
                    .let { AfterburnerAction.values().getOrNull(it) ?: return }
                    .let { applyViewState(it) }
        }
    }

    private fun applyViewState(viewState: AfterburnerAction) {
        // None falls to else and keeps the inflated texts, but still reaches the listener wiring
        // below.
        when (viewState) {
            AfterburnerAction.Withdrawal -> {
                mainView.headline = getString(R.string.afterburner_withdrawal_success_title)
                mainView.description = getString(R.string.afterburner_success_description)
                mainView.buttonTitle = getString(R.string.afterburner_success_action_done)
            }
            AfterburnerAction.Cancel -> {
                mainView.headline = getString(R.string.afterburner_cancellation_success_title)
                mainView.description = getString(R.string.afterburner_cancellation_success_description)
                mainView.buttonTitle = getString(R.string.afterburner_success_action_done)
            }
            AfterburnerAction.Deposit -> {
                mainView.headline = getString(R.string.afterburner_success_title)
                mainView.description = getString(R.string.afterburner_success_description)
                mainView.buttonTitle = getString(R.string.afterburner_success_action_done)
            }
            else -> Unit
        }

        // The `listener` field is read at click time, so a listener set or cleared after this
        // point still takes effect.
        mainView.viewListener =
                object : AfterburnerSuccessFragmentView.Listener {
                    override fun onDoneClicked() {
                        listener?.onDoneClicked()
                    }
                }
    }

    companion object {
        fun newWithdrawalInstance(listener: Listener): AfterburnerSuccessFragment = createFragment(AfterburnerAction.Withdrawal, listener)
        fun newCancelInstance(listener: Listener): AfterburnerSuccessFragment = createFragment(AfterburnerAction.Cancel, listener)
        fun newDepositInstance(listener: Listener): AfterburnerSuccessFragment = createFragment(AfterburnerAction.Deposit, listener)

        /**
         * The action goes into the arguments, but the listener is only held in the field.
         */
        private fun createFragment(viewState: AfterburnerAction,
                                   listener: Listener): AfterburnerSuccessFragment {
            val fragment = AfterburnerSuccessFragment()
            fragment.arguments = Bundle().apply {
                putInt(DentDefines.BundleKey.AFTERBURNER_SUCCES_VIEW_TYPE.name, viewState.ordinal)
            }
            fragment.listener = listener
            return fragment
        }
    }
}
