/*
 * Provides the shared base for checkout screens: every subclass gets the same inflated layout, a
 * toolbar callback and helpers that turn price details into checkout list view models. Because
 * onCreateView and onViewCreated are final, the order is fixed: the binding is inflated, the
 * toolbar is handed to the listener with the subclass title, and then the subclass's own
 * no-argument onViewCreated runs. The binding lives only between onCreateView and onDestroyView,
 * so the getters return null outside that window. The listener must be set before view creation,
 * or the toolbar callback is skipped.
 */
package com.zallatia.dentuicore.ui.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentuicore.databinding.FragmentBaseCheckoutBinding
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutMultiHeadlineViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutSingleLineRedViewModel
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.ui.checkout.views.CheckoutScreenView

abstract class BaseCheckoutFragment : BaseFragment() {

    private var binding: FragmentBaseCheckoutBinding? = null
    private var listener: BaseCheckoutFragmentListener? = null

    /**
     * Only the first entry of prices is used. The result is null when the detail, its name, its
     * detail text or a first price is missing, so an empty prices list also gives null.
     */
    protected fun createMultiHeadlineItemForPriceDetail(priceDetail: TokenOfferPriceDetail?): CheckoutMultiHeadlineViewModel? {
        val p = priceDetail?.prices?.firstOrNull()
        val name = priceDetail?.name
        val detail = priceDetail?.detail
        return if (priceDetail != null && p != null && name != null && detail != null) {
            CheckoutMultiHeadlineViewModel(name, detail, p)
        } else {
            null
        }
    }

    /**
     * Same rules as the multi-headline helper, except that detail text is not required here.
     */
    protected fun createSingleLineRedItemForPriceDetail(priceDetail: TokenOfferPriceDetail?): CheckoutSingleLineRedViewModel? {
        val p = priceDetail?.prices?.firstOrNull()
        val name = priceDetail?.name
        return if (priceDetail != null && p != null && name != null) {
            CheckoutSingleLineRedViewModel(name, p)
        } else {
            null
        }
    }

    protected fun getBinding(): FragmentBaseCheckoutBinding? {
        return binding
    }

    protected fun getCheckoutScreenView(): CheckoutScreenView? {
        return binding?.checkoutScreenView
    }

    protected fun getListener(): BaseCheckoutFragmentListener? {
        return listener
    }

    /**
     * Final, so every checkout screen uses the same layout; the binding is inflated with no parent
     * container.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBaseCheckoutBinding.inflate(inflater)

        return binding?.root
    }

    /**
     * The binding is cleared before super so the getters stop handing out views from the destroyed
     * hierarchy; callers must handle null afterwards.
     */
    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    abstract fun getTitle(): String

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
    }

    /**
     * The listener receives the toolbar before the subclass hook runs. If no listener is set yet,
     * or the layout has no toolbar, the callback is silently skipped.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.toolbar?.toolbar?.let {
            getListener()?.onToolbarInitialized(it, getTitle())
        }

        onViewCreated()
    }

    protected fun setBinding(binding: FragmentBaseCheckoutBinding?) {
        this.binding = binding
    }

    protected fun setListener(listener: BaseCheckoutFragmentListener?) {
        this.listener = listener
    }

    /**
     * Does nothing if the view is not created or is already destroyed.
     */
    protected fun toggleLoadingState(isLoading: Boolean) {
        getCheckoutScreenView()?.toggleLoadingState(isLoading)
    }

    abstract fun onViewCreated()

    override fun registerNotifications() {
    }

    override fun showInitialData() {
    }

    override fun updateData() {
    }

    interface BaseCheckoutFragmentListener {

        fun onToolbarInitialized(toolbar: Toolbar, title: String)
    }
}
