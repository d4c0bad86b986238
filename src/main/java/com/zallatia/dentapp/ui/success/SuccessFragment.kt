/*
 * Renders the success screen from a ScreenSetting and forwards its button taps to a Listener.
 * Setting screenSetting and creating the view both run bindViewModel, which turns the setting into
 * a PackageSuccessViewState and applies it only once the binding exists. Because of this, the
 * setting may arrive either before or after the view. observeValues reports the screen to
 * analytics, flagged as significant or not depending on the setting.
 */
package com.zallatia.dentapp.ui.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PackageSuccessBinding
import app.core.AnalyticsManager
import app.core.DentRepository.AppEvent
import app.deeplink.BannerAdLoader
import app.esim.selection.PackageSuccessViewState
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepBaseFragment
import com.zallatia.dentcore.model.advertising.BannerSupplier
import com.zallatia.dentuicore.ui.marketplace.PackageSuccessScreenView

class SuccessFragment : PackageTradingSaleStepBaseFragment() {
    /**
     * Set in onCreateView, and while it is null, successView is null and bindViewModel applies
     * nothing.
     */
    private var binding: PackageSuccessBinding? = null

    var screenSetting: ScreenSetting? = null
        set(value) {
            field = value
            // Before onCreateView this is a no-op, and onViewCreated binds again with the stored
            // value.
            bindViewModel()
        }

    private val successView: PackageSuccessScreenView?
        get() = binding?.successScreen

    /**
     * Read at click time by the view-state callbacks, so it may be set after screenSetting, and
     * while it is null, taps are ignored.
     */
    var screenListener: Listener? = null

    /**
     * Predefined picks one of the fixed screens below, while Dynamic carries caller-supplied text
     * plus whether showing it counts as a significant analytics event (false by default).
     */
    sealed class ScreenSetting {
        class Predefined(val setting: PredefinedSuccessSetting) : ScreenSetting()
        class Dynamic(val setting: SuccessScreenModel, val triggersSignificantEvent: Boolean = false) : ScreenSetting()
    }

    enum class PredefinedSuccessSetting {
        MarketplaceListingCreatedFromMarketplace,
        MarketplaceListingCreatedFromData,
        SimpleMarketplaceListingCreated,
        MarketplacePurchaseComplete,
    }

    override fun observeValues() {
        val triggersSignificantEvent = triggersSignificantEvent()
        AnalyticsManager.instance.trackFragmentScreen(this, triggersSignificantEvent)
    }

    private fun triggersSignificantEvent(): Boolean {
        // With no setting the screen is not significant. Listing-created screens are significant,
        // a completed purchase is not, and Dynamic uses its own flag.
        val setting = screenSetting ?: return false
        if (setting is ScreenSetting.Predefined) {
            return when (setting.setting) {
                PredefinedSuccessSetting.MarketplacePurchaseComplete -> false
                PredefinedSuccessSetting.MarketplaceListingCreatedFromMarketplace,
                PredefinedSuccessSetting.MarketplaceListingCreatedFromData,
                PredefinedSuccessSetting.SimpleMarketplaceListingCreated -> true
            }
        }
        if (setting is ScreenSetting.Dynamic) {
            return setting.triggersSignificantEvent
        }
        return false
    }

    private fun determineViewModel(): PackageSuccessViewState? {
        // Returning null here makes bindViewModel skip. Predefined cases choose a factory by enum
        // value, and only MarketplaceListingCreatedFromData wires the secondary button.
        val currentSetting = screenSetting ?: return null
        if (currentSetting is ScreenSetting.Predefined) {
            return when (currentSetting.setting) {
                PredefinedSuccessSetting.MarketplaceListingCreatedFromMarketplace -> PackageSuccessViewState.createBackToHome { screenListener?.onPrimaryButtonClicked() }
                PredefinedSuccessSetting.MarketplaceListingCreatedFromData -> PackageSuccessViewState.createWithSecondaryAction({ screenListener?.onPrimaryButtonClicked() }, { screenListener?.onSecondaryButtonClicked() })
                PredefinedSuccessSetting.SimpleMarketplaceListingCreated -> PackageSuccessViewState.createWithPrimaryAction { screenListener?.onPrimaryButtonClicked() }
                PredefinedSuccessSetting.MarketplacePurchaseComplete -> PackageSuccessViewState.createPurchaseComplete { screenListener?.onPrimaryButtonClicked() }
            }
        }
        if (currentSetting is ScreenSetting.Dynamic) {
            val model = currentSetting.setting
            // Only the title, body and primary button text reach the view, and primary taps go to
            // onPrimaryButtonClicked.
            return PackageSuccessViewState.createCustom(model.titleText, model.bodyText, model.primaryButtonText) { screenListener?.onPrimaryButtonClicked() }
        }
        return null
    }

    private fun bindViewModel() {
        val viewModel = determineViewModel() ?: return
        successView?.setupWithViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PackageSuccessBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
    }

    override fun setUpViews() {

    }

    override fun loadData() {
        onProgressDataChanged()
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {

    }

    /**
     * Implemented by SuccessActivity, which maps each method to a distinct result code.
     */
    interface Listener {
        fun onPrimaryButtonClicked()
        fun onSecondaryButtonClicked()
    }

    override fun attachPresenter() {
        // successView is null before the view is created, in which case null is passed as the
        // banner container.
        BannerAdLoader.pauseBanner(successView?.bannerContainer, BannerSupplier.AdMob)
    }

    override fun onProgressDataChanged() {

    }
}
