/*
 * Hosts the offer wall info view and turns its OK click into a dismiss request to the Listener
 * given to newInstance.
 */
package com.zallatia.dentapp.ui.earn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class OfferWallInfoFragment : NetworkObservingFragment()
{
    companion object {
        /**
         * The listener is kept only in a field, not in the arguments bundle, and while it is null
         * OK clicks do nothing.
         */
        fun newInstance(listener: Listener): OfferWallInfoFragment {
            val fragment = OfferWallInfoFragment()
            fragment.arguments = Bundle()
            fragment.listener = listener
            return fragment
        }
    }

    interface Listener {
        fun onDismissRequested()
    }

    private lateinit var mainView: OfferWallInfoView

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The layout's root view must be an OfferWallInfoView, or this cast throws.
        mainView = inflater.inflate(R.layout.fragment_offer_wall_info, container, false) as OfferWallInfoView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set after inflation, when mainView is assigned, so OK clicks only reach the listener
        // from this point on.
        mainView.viewListener = object : OfferWallInfoView.Listener {
            override fun onOkayClicked() {
                listener?.onDismissRequested()
            }
        }
    }

    override fun setUpViews() { }
    override fun loadData() { }
    override fun attachPresenter() { }
    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) { }
}
