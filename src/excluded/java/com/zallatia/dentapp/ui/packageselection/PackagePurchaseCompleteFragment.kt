/*
 * Builds the purchase-complete screen: headline, body text, close button and banner advert.
 * newInstance sets the host's data directly on public fields, not through arguments. updateViews
 * runs setupViews, which fills the headline, the body and the button from those fields. Store
 * purchases get fixed texts. Other purchases get a template chosen by product type, with its
 * placeholders filled in. Both the button and the back key report the current packageItem and
 * contact through Listener.onCloseClicked.
 */
package com.zallatia.dentapp.ui.packageselection

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.advertising.BannerAdManager
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan.Companion.isEsimDataPlanOnly
import com.zallatia.dentcore.model.DataPlan.Companion.isEsimDataTopupOnly
import com.zallatia.dentcore.model.DataPlan.Companion.isVoipOnly
import com.zallatia.dentcore.model.DataPlan.ProductType
import com.zallatia.dentcore.model.advertising.BannerSupplier
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.purchase.PurchaseManager
import com.zallatia.dentcore.utils.DataPlanUtils
import com.zallatia.dentcore.utils.PackageItemUtils
import com.zallatia.dentuicore.fragments.BaseFragment
import com.zallatia.dentuicore.util.ClickBinder
import com.zallatia.dentuicore.ui.views.DentTextView

/**
 * Purchase Complete screen fragment with dynamic banner advert
 */

class PackagePurchaseCompleteFragment:BaseFragment() {

    var productTypes: Set<ProductType>? = null
    var contact: Contact? = null
    var phoneNumber: String? = null
    var packageItem: PackageItem? = null
    var listener: Listener? = null
    var source: PurchaseManager.PurchaseSource? = null

    /**
     * This is looked up on every access and is null while the fragment has no view.
     */
    private val bannerContainer: ViewGroup?
        get() = view?.findViewById(R.id.bannerContainer)

    /**
     * lazy caches the first lookup, including a null one, so this must not be read before the view
     * exists.
     */
    private val bodyTextViewLazy: Lazy<DentTextView?> =
        lazy { view?.findViewById(R.id.textViewPurchaseCompleteBody) }

    private val bodyTextView: DentTextView?
        get() = bodyTextViewLazy.value

    //region overrides

    override fun onAccountNotification(accountNotification: AccountNotification) {}
    override fun reloadData() {}
    override fun updateViews() { setupViews() }
    override fun showAdvertising() { BannerAdManager.showBanner(bannerContainer, BannerSupplier.AdMob) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_package_purchase_complete, container, false)
    }

    //endregion

    private fun updateBodyText() {
        // Only Store takes the fixed text. Any other source, including null, builds the text from
        // the template.
        if (source == PurchaseManager.PurchaseSource.Store) {
            setStoreBodyText()
        } else {
            buildBodyText()
        }
    }
    private fun setStoreBodyText() {
        bodyTextView?.text = getString(R.string.package_purchase_order_complete_body)
    }

    private fun buildBodyText() {
        //  Replace the placeholders in the body text with the data plan type, data plan,
        //  phone number and country
        val dataPlan = packageItem?.dataPlan
        val type = dataPlan?.type
        val dataPlanType = DataPlanUtils.formattedType(dataPlan, activity)
        val dataPlanName = DataPlanUtils.formattedDataPlan(dataPlan, context)?.trim()

        // Country fallback: the package's own country name is used first, then
        // PackageItemUtils.countryName, then "". With no packageItem at all, the result is "".
        var country = packageItem?.country?.countryName
        if (country == null && packageItem != null) {
            country = PackageItemUtils.countryName(packageItem!!)
        }
        if (country == null) {
            country = ""
        }

        // Branch order matters. A voip-only set wins even when the plan type is an eSIM type. The
        // eSIM branches match either the product set or the plan's own type.
        val bodyText = if (isVoipOnly(productTypes)) {
            // Voip-only path
            activity?.getString(R.string.package_purchase_voip_complete_body)
        } else if (isEsimDataPlanOnly(productTypes) || type == ProductType.ESIM_DATA_PLAN) {
            // eSIM data plan path
            val carrierCountryCodes = packageItem?.carrier?.countryCodes
            // Elvis binds tighter than >, so null codes count as 0. Example: three country codes
            // gives the regional text, while one code or none gives the local text.
            if (carrierCountryCodes?.size ?: 0 > 1) {
                // Regional eSIM
                activity?.getString(R.string.esim_package_data_plan_purchase_description_regional)
            } else {
                // Local eSIM
                activity?.getString(R.string.esim_package_data_plan_purchase_description)
            }
        } else if (isEsimDataTopupOnly(productTypes) || type == ProductType.ESIM_DATA_TOPUP) {
            // eSIM data top-up path
            activity?.getString(R.string.esim_package_purchase_description)
        } else if (phoneNumber != null) {
            // Purchase for a phone number
            activity?.getString(R.string.package_purchase_complete_body)
        } else {
            // Purchase without a phone number
            activity?.getString(R.string.token_offers_balance_finished_body)
        }

        // Each replace swaps every occurrence, and a template without a placeholder passes through
        // unchanged. If no template string was resolved, the chain stays null and the body text is
        // set to null.
        val typeText = bodyText?.replace("#type-placeholder", dataPlanType)
        val dataPlanText = typeText?.replace("#data-plan", dataPlanName ?: "")

        val phoneNumberText = dataPlanText?.replace("#phone-number-placeholder", phoneNumber ?: "")
        val fullText = phoneNumberText?.replace("#country-placeholder", country)

        bodyTextView?.text = fullText
    }

    private fun setupButtons() {
        val buttonHome: Button? = view?.findViewById(R.id.buttonPurchaseProceed)
        // The button has the same id as the store screen's proceed button. Only its label varies,
        // with voip-only purchases getting their own back text.
        if (isVoipOnly(productTypes)) {
            buttonHome?.text = activity?.getString(R.string.package_purchase_voip_complete_button_back)
        } else {
            buttonHome?.text = activity?.getString(R.string.back_to_home_button)
        }

        buttonHome?.let {
            // The tap reads packageItem and contact when it happens, not when the click is bound.
            ClickBinder.bind(it) {
                listener?.onCloseClicked(packageItem, contact)
            }
        }
    }

    private fun setupHeadline() {
        val headline = view?.findViewById<TextView>(R.id.textViewPurchaseCompleteHeadline)
        // Store and non-store purchases use different headline resources. A null source falls to
        // the non-store headline.
        headline?.text = if (source == PurchaseManager.PurchaseSource.Store) {
            getString(R.string.package_purchase_order_complete_headline)
        } else {
            activity?.getString(R.string.package_purchase_complete_headline)
        }
    }

    /**
     * The headline, body and button are set in this order each time updateViews runs.
     */
    private fun setupViews() {
        setupHeadline()
        updateBodyText()
        setupButtons()
    }

    /**
     * Back goes to the same close callback as the button, and the method reports true.
     */
    override fun onBackPressed(): Boolean {
        listener?.onCloseClicked(packageItem, contact)
        return true
    }

    interface Listener {
        fun onCloseClicked(packageItem: PackageItem?, contact: Contact?)
    }

    companion object {
        /**
         * source defaults to null, which takes the non-store headline and body.
         */
        fun newInstance(
            productTypes: Set<ProductType>,
            contact: Contact?,
            phoneNumber: String?,
            packageItem: PackageItem?,
            listener: Listener,
            source: PurchaseManager.PurchaseSource? = null): PackagePurchaseCompleteFragment {

            val fragment = PackagePurchaseCompleteFragment()
            fragment.apply {
                this.productTypes = productTypes
                this.contact = contact
                this.phoneNumber = phoneNumber
                this.packageItem = packageItem
                this.listener = listener
                this.source = source
            }
            return fragment
        }
    }


}
