/*
 * Shows the policy-update prompt and drives acceptance. Tapping accept shows progress and calls
 * PrivacyPolicyManager.notifyPolicyUpdate. The outcome comes back as an app event. setUpViews
 * registers the two event types this fragment handles, and onNetworkNotificationReceived routes
 * them. An accepted event reaches the host listener only if the manager's state is UpToDate. An
 * error event just clears the progress state. mainView is assigned in onCreateView, and every
 * progress and listener call depends on that having happened first.
 */
package com.zallatia.dentapp.ui.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.DentRepository.AppEvent.EventType
import app.core.PrivacyPolicyManager
import app.core.PrivacyPolicyManager.PrivacyPolicyState
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.R

class PrivacyPolicyUpdateFragment : NetworkObservingFragment() {

    private var listener: Listener? = null

    private fun acceptPolicy() {
        showProgress()
        PrivacyPolicyManager.notifyPolicyUpdate(requireContext())
    }

    private fun notifyAccepted() {
        // If the state is not UpToDate, the event is dropped and progress stays shown.
        if (PrivacyPolicyManager.state is PrivacyPolicyState.UpToDate) listener?.onAccepted()
    }

    override fun loadData() {
    }

    private fun setupListeners() {
        mainView.viewListener = object : PrivacyPolicyUpdateView.Listener {
            override fun onReadPrivacyClicked() {
                val activity = activity ?: return
                WebViewLauncher.openPrivacy(activity)
            }

            override fun onAcceptClicked() {
                acceptPolicy()
            }
        }
        // Starts the view out of progress mode, with the read button enabled and colored.
        hideProgress()
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            EventType.PRIVACY_POLICY_VERSION_ACCEPTED -> notifyAccepted()
            EventType.ERROR_OCCURRED -> onErrorOccurred()
            else -> {
            }
        }
    }

    private fun onErrorOccurred() {
        hideProgress()
    }

    override fun attachPresenter() {
    }

    override fun setUpViews() {
        // These are exactly the two types handled in onNetworkNotificationReceived.
        observedNotificationTypes.add(EventType.PRIVACY_POLICY_VERSION_ACCEPTED)
        observedNotificationTypes.add(EventType.ERROR_OCCURRED)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a PrivacyPolicyUpdateView, or this cast throws
        // ClassCastException.
        mainView = inflater.inflate(R.layout.fragment_privacy_policy_update, container, false) as PrivacyPolicyUpdateView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun showProgress() {
        mainView.setInProgress(true)
    }

    private fun hideProgress() {
        mainView.setInProgress(false)
    }

    /**
     * This is not saved with the fragment's state, so the host must set it again on each new
     * instance.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Reading this before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var mainView: PrivacyPolicyUpdateView

    companion object {
        fun create(): PrivacyPolicyUpdateFragment {
            return PrivacyPolicyUpdateFragment()
        }
    }

    interface Listener {
        fun onAccepted()
    }
}
