/*
 * Hosts a ContactSelectionFragment from its layout and prefills it from a bundle stored under the
 * activity data key. The companion builders produce that bundle through ActivityDataProvider,
 * using unsetValue for package ids that are not given. onCreate first stores the fragment and
 * hands it the delegate, then reads the bundle and pushes contact, country and network ids,
 * products and the whitelist into it. Contact permission results reported to the activity are
 * forwarded to the fragment.
 */
package com.zallatia.dentapp.ui.contactselection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.ActivityDataProvider
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus
import app.base.BaseActivity
import app.core.DentRepository
import app.duration.PhoneNumberUtils

/**
 * Contact selection.
 */
class ContactSelectionActivity : BaseActivity() {

    companion object {
        /**
         * Equal to DentDefines.unsetValue, which applyActivityData treats as no package chosen.
         */
        val defaultId: Int = DentDefines.unsetValue

        /**
         * Create intent for contact selection screen with default values.
         */
        fun createDefaultIntent(context: Context?, products: Set<DataPlan.ProductType>? = null): Intent =
            Intent(context ?: DentApplication.getAppContext(), ContactSelectionActivity::class.java).apply {
                // A null context falls back to the application context.
                val contactSelectionData = ActivityDataProvider.buildActivityData(
                    null,
                    defaultId,
                    defaultId,
                    null,
                    products
                )
                putExtra(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name, contactSelectionData)
            }

        /**
         * Create intent for orders from package list, with an optional whitelist of package item ids.
         *
         * Can be used for buying additional data or other products.
         */
        fun createPackageIntent(
            context: Context?,
            packageItemId: Int,
            packagePriceOfferId: Int,
            packageItemIdWhitelist: ArrayList<Int>? = null,
            products: Set<DataPlan.ProductType>? = null
        ): Intent =
            createDefaultIntent(context).apply {
                // The default intent already carries a bundle under the same key; this putExtra
                // replaces it, so only the ids, whitelist and products given here reach the
                // activity.
                val bundle = ActivityDataProvider.buildActivityData(
                    null,
                    packageItemId,
                    packagePriceOfferId,
                    packageItemIdWhitelist,
                    products
                )
                putExtra(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name, bundle)
            }

        /**
         * Create intent for contact selection prefilled with the given contact.
         *
         * Can be used for buying additional data or other products.
         */
        fun createIntent(
            context: Context?,
            contact: Contact,
            products: Set<DataPlan.ProductType>?
        ): Intent =
            createDefaultIntent(context).apply {
                // Replaces the default bundle with one carrying the contact; both package ids stay
                // unset, so no country or network is applied.
                val contactData = ActivityDataProvider.buildActivityData(
                    contact,
                    defaultId,
                    defaultId,
                    null,
                    products
                )
                putExtra(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name, contactData)
            }
    }

    /**
     * Set by setupFragment and null until then, so every use goes through a safe call.
     */
    private var contactSelectionFragment: ContactSelectionFragment? = null
    inner class ContactSelectionFragmentDelegate : ContactSelectionFragment.Delegate

    /**
     * Created on first access and reused, so the fragment always receives the same delegate
     * instance.
     */
    val contactSelectionFragmentDelegate by lazy { ContactSelectionFragmentDelegate() }

    /**
     * Analyze bundle to extract available data.
     *
     * @param data the bundle
     */
    private fun applyActivityData(data: Bundle) {
        val contact = ActivityDataProvider.getContact(data)
        // The normalized number is written back into the contact itself, so the fragment later
        // sees the normalized form; validPhoneNumber is false whenever the contact or its number
        // is missing.
        val validPhoneNumber = contact?.phoneNumber?.let { phone ->
            // Normalize phone number as soon as it is available to set it in contact picker
            val normalizedPhone = PhoneNumberUtils.normalize(phone)
            contact.phoneNumber = normalizedPhone

            PhoneNumberUtils.validate(this, normalizedPhone).isValid
        } ?: false

        val packageItemId = ActivityDataProvider.getPackageItemId(data)
        val packageOfferItemId = ActivityDataProvider.getPackageOfferItemId(data)
        val products = ActivityDataProvider.getProducts(data)
        val packageItemIdWhitelist = ActivityDataProvider.getPackageItemIdWhitelist(data)

        // Fill out given values
        if (DentDefines.emptyString != contact?.phoneNumber) {
            // Runs before selectContactWithValidation, so the contact is set even when its number
            // fails validation.
            contactSelectionFragment?.setSelectedContact(contact)
        }

        // Both ids must be set; for example createIntent leaves both at defaultId, so nothing is
        // applied, while createPackageIntent with 12 and 34 sets country 12 and network 34.
        if (packageItemId != DentDefines.unsetValue && packageOfferItemId != DentDefines.unsetValue) {
            contactSelectionFragment?.setCountryId(packageItemId)
            contactSelectionFragment?.setNetworkId(packageOfferItemId)
        }

        products?.let {
            contactSelectionFragment?.setProducts(products)
        }

        if (contact != null && validPhoneNumber) {
            contactSelectionFragment?.selectContactWithValidation(contact)
        }

        // Called unconditionally, so the null whitelist from the default and contact intents is
        // passed on as well.
        contactSelectionFragment?.setProviderIds(packageItemIdWhitelist)
    }

    private fun readActivityData() {
        // Without the bundle the fragment keeps its own defaults.
        val bundle = intent.getBundleExtra(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name) ?: return
        applyActivityData(bundle)
    }

    private fun setupFragment() {
        // The non-null cast requires the layout to contain this fragment as a
        // ContactSelectionFragment; otherwise onCreate throws.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.contact_selection_fragment) as ContactSelectionFragment
        contactSelectionFragment = fragment
        fragment.setDelegate(contactSelectionFragmentDelegate)
    }

    override fun setupContent() { }

    override fun refreshContent() { }

    override fun refreshOnResume() { }

    override fun handleNotification(notification: DentRepository.AppEvent) { }

    override fun onPermissionResult(permission: PermissionInfo, permissionStatus: PermissionStatus) {
        val allowed = permissionStatus == PermissionStatus.Granted

        // Only contact requests reach the fragment, reduced to a granted flag; every result still
        // goes to the base class afterwards.
        if (permission.request == PermissionRequest.READ_CONTACTS) {
            contactSelectionFragment?.onPermissionResult(allowed)
        }

        super.onPermissionResult(permission, permissionStatus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_selection)
        // Must precede readActivityData, since applyActivityData reaches the fragment only through
        // contactSelectionFragment and would otherwise skip every setter.
        setupFragment()
        readActivityData()
    }
}
