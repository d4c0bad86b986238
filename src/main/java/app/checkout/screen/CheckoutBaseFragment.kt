/*
 * Base for checkout screens: it inflates a shared CheckoutScreenBinding and leaves the content to
 * subclasses. onCreateView inflates the binding. onViewCreated passes the toolbar and getTitle()
 * to the listener, then calls setupContent. Both are final, so this order holds in every subclass.
 * The binding is dropped in onDestroyView, after which getCheckoutScreenView returns null.
 */
package app.checkout.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.base.NetworkObservingFragment
import app.checkout.model.MultiHeadlineItem
import app.checkout.model.SingleLineRedPriceItem
import app.core.DentRepository
import app.viewbinding.CheckoutScreenBinding
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentuicore.ui.checkout.views.CheckoutScreenView

abstract class CheckoutBaseFragment : NetworkObservingFragment() {

    protected fun getCheckoutScreenView(): CheckoutScreenView? {
        return binding?.screen
    }

    private var toolbarListener: ToolbarTitleListener? = null
    abstract fun getTitle(): String
    abstract fun setupContent()

    /**
     * The listener must be set before onViewCreated, the only place it is read. A later call does
     * not change the title already applied.
     */
    protected fun setToolbarListener(listener: ToolbarTitleListener?) {
        toolbarListener = listener
    }

    interface ToolbarTitleListener {
        fun applyToolbarTitle(toolbar: Toolbar, title: String)
    }

    /**
     * Uses only the first price. Returns null when the detail, its name, its detail text or any
     * price is missing.
     */
    protected fun buildPriceItem(priceDetail: TokenOfferPriceDetail?): MultiHeadlineItem? {
        val price = priceDetail?.prices?.firstOrNull()
        val name = priceDetail?.name
        val period = priceDetail?.detail

        return if (price != null && priceDetail != null && name != null && period != null) {
            MultiHeadlineItem(name, period, price)
        } else {
            null
        }
    }

    /**
     * Works like buildPriceItem but needs no detail text. It returns null when the detail, its
     * name or a first price is missing.
     */
    protected fun buildPriceSummary(priceDetail: TokenOfferPriceDetail?): SingleLineRedPriceItem? {
        val price = priceDetail?.prices?.firstOrNull()
        val name = priceDetail?.name

        return if (price != null && priceDetail != null && name != null) {
            SingleLineRedPriceItem(title = name, price = price)
        } else {
            null
        }
    }

    private var binding: CheckoutScreenBinding? = null

    override fun setUpViews() {
    }

    override fun loadData() {
    }

    override fun attachPresenter() {
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CheckoutScreenBinding.inflate(inflater)
        return binding?.root
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.summary?.toolbar?.let {
            toolbarListener?.applyToolbarTitle(it, getTitle())
        }

        setupContent()
    }

    /**
     * Does nothing while the binding is null, that is before onCreateView or after onDestroyView.
     */
    protected fun setLoading(isLoading: Boolean) {
        getCheckoutScreenView()?.setLoading(isLoading)
    }

    override fun onDestroyView() {
        // Clearing the binding means the fragment holds no reference to views that are being
        // destroyed.
        binding = null
        super.onDestroyView()
    }
}
