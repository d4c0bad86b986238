/*
 * Shows a notice that the phone number cannot be used and reports when the user dismisses it. The
 * inflated PhoneNumberNotCompatibleFragmentView is kept in mainView. Once the view is created, its
 * close callback is wired to call listener with this fragment as sender, so the owner decides how
 * to remove it.
 */
package com.zallatia.dentapp.ui.packageselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import app.core.DentRepository

class PhoneNumberNotCompatibleFragment : NetworkObservingFragment() {

    companion object {
        fun newInstance(): PhoneNumberNotCompatibleFragment {
            val fragment = PhoneNumberNotCompatibleFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    interface Listener {
        fun onDismissed(sender: PhoneNumberNotCompatibleFragment)
    }

    /**
     * Optional; when null, tapping close does nothing.
     */
    var listener: Listener? = null

    private lateinit var mainView: PhoneNumberNotCompatibleFragmentView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast requires the layout root to be a PhoneNumberNotCompatibleFragmentView; any
        // other root throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_phone_number_not_compatible, container, false) as PhoneNumberNotCompatibleFragmentView
        mainView = view
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run after onCreateView has assigned mainView, because reading the lateinit property
        // earlier throws.
        setupViewListener()
    }

    private fun setupViewListener() {
        mainView.viewListener = object : PhoneNumberNotCompatibleFragmentView.Listener {
            override fun onCloseClicked() {
                listener?.onDismissed(this@PhoneNumberNotCompatibleFragment)
            }
        }
    }

    override fun attachPresenter() {}

    override fun setUpViews() {}

    override fun loadData() {}

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {}
}
