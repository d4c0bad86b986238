/*
 * Fragment that only inflates the placeholder layout. It reacts to no network notifications and
 * sets up no views, data or presenter, so every hook from NetworkObservingFragment is left empty.
 */
package app.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R

class PlaceholderFragment : NetworkObservingFragment() {

    override fun onNetworkNotificationReceived(
        notification: AppEvent
    ) {
        // noop
    }

    override fun setUpViews() {
        // noop
    }

    override fun loadData() {
        // noop
    }

    override fun attachPresenter() {
        // noop
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching to the container; the host adds the returned view itself.
        return inflater.inflate(
            R.layout.placeholder,
            container,
            false
        )
    }
}
