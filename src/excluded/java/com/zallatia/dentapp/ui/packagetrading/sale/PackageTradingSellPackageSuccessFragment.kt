/*
 * Shows the closing step of a package sale: it fills a success view with a description chosen by
 * the sale mode and passes the view's back-home tap to a listener. The layout root must be a
 * PackageTradingSellPackageSuccessFragmentView, because getSuccessView casts view to that type. If
 * the cast fails, both the description and the click binding are skipped without any error.
 * onViewCreated wires the click after the base setup, and updateUi refreshes the text through
 * updateProgressViews. The listener is kept only in a field set through setListener, not in the
 * arguments bundle, which newInstance leaves empty.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ads.BannerAdManager
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.advertising.BannerSupplier

internal class PackageTradingSellPackageSuccessFragment : PackageTradingSaleStepBaseFragment() {

    interface Listener {
        fun onFinished()
    }

    private var listener: Listener? = null

    override fun updateUi() {
        updateProgressViews()
    }

    override fun reloadData() {}

    override fun setupAds() {
        val container = getBannerContainer()

        BannerAdManager.showBanner(container, BannerSupplier.AdMob)
    }

    override fun onNotificationReceived(notification: AccountNotification) { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewListener()
    }

    override fun updateProgressViews() {
        // Returns early with no change when the root is not the success view or when
        // getSuccessDescription gives null, so any earlier text stays.
        val view = getSuccessView() ?: return

        val text = getSuccessDescription() ?: return

        view.setDescription(text)
    }

    private fun getSuccessDescription(): String? {
        // Package and Plan each map to their own string, while a null progressData, a null sale
        // mode or any other mode yields null.
        when (progressData?.saleMode) {

            PackageSale.SaleMode.Package ->
                return getString(R.string.sell_pending_package_trading_body)

            PackageSale.SaleMode.Plan ->
                return getString(R.string.sell_pending_body)

            else -> return null
        }
    }

    private fun bindViewListener() {

        val view = getSuccessView() ?: return

        view.setViewListener(object : PackageTradingSellPackageSuccessFragmentView.Listener {

            override fun onBackHomeClicked() {
                // The listener is read at click time, so one set after the view is created is
                // still used, and with none set the tap does nothing.
                getListener()?.onFinished()
            }
        })
    }

    // Override Methods

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_package_trading_sell_package_success, container, false)
    }

    // Getters / Setters

    fun getListener(): Listener? {
        return this .listener
    }

    private fun getBannerContainer(): ViewGroup? {
        return view?.findViewById<ViewGroup>(R.id.bannerContainer)
    }

    fun getSuccessView(): PackageTradingSellPackageSuccessFragmentView?  {
        return view as? PackageTradingSellPackageSuccessFragmentView
    }

    fun setListener(value: Listener?) {
        this .listener = value
    }

    // Companion Methods

    companion object {
        fun newInstance(): PackageTradingSellPackageSuccessFragment {
            val fragment = PackageTradingSellPackageSuccessFragment()

            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }
}
