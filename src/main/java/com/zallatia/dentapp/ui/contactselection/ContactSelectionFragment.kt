/*
 * The fragment lets the user choose a phone number to send a package to, either typed into a
 * search field, picked from the order history list, or taken from the device contact picker, and
 * then opens package selection or VoIP plan review. View events arrive through ViewListener and go
 * to selectContact, which normalizes and validates the number. For VoIP-only products it stores
 * the contact, requests phone verification, and on a response picks VoIP review or package
 * selection from the VoIP balance in DentRepository.msisdnDetails. Other products go straight to
 * package selection. History is requested in attachPresenter, and each PACKAGE_HISTORY_CHANGED
 * event stores it and pushes a filtered copy to the view.
 */
package com.zallatia.dentapp.ui.contactselection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.base.NetworkObservingFragment
import app.codes.RequestCode
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.ui.voip.VoipReviewPlanActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DataPlan.ProductType
import com.zallatia.dentcore.model.MsisdnDetails
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType as NetworkEventType
import app.core.MockDataProvider
import app.duration.ContactLookup
import app.duration.PhoneNumberUtils
import com.zallatia.dentcore.helper.ValidationResult
import app.flags.AuthenticationManager
import app.log.Logger
import app.offerwall.PackageSearchFilter

class ContactSelectionFragment : NetworkObservingFragment() {
    /**
     * Delegate declares no members; the fragment only checks whether one has been set before
     * importContact asks for contact permission.
     */
    interface Delegate

    /**
     * Used for the permission request, opening the picker and reading the picked contact from the
     * result Intent; phone lookups elsewhere create a fresh ContactLookup instead.
     */
    private val contactPicker = ContactLookup()
    private val viewListener = ViewListener()

    private var delegate: Delegate? = null
    private var selectedContact: Contact? = null
    private var msisdnDetails: MsisdnDetails? = null
    /**
     * Defaults to VoIP only; it decides which branch selectContact takes and is passed to the
     * view, PackageSelectionActivity and the history request.
     */
    private var products: Set<DataPlan.ProductType> = setOf(ProductType.VOIP)
    /**
     * countryId and networkId start as DentDefines.unsetValue and are passed unchanged as
     * packageItemID and packageOfferItemID when package selection opens.
     */
    private var countryId: Int = DentDefines.unsetValue
    private var networkId: Int = DentDefines.unsetValue
    /**
     * Full unfiltered history; the view only ever gets a filtered copy, while onSearchSubmitted
     * searches this full list.
     */
    private var historyItems: List<PackageOrderHistoryItem> = ArrayList()
    private var providerIds: ArrayList<Int>? = null

    fun getHistoryItems():List<PackageOrderHistoryItem> {
        return historyItems
    }

    /**
     * Every launch reads the current countryId, networkId, providerIds and products, so their
     * setters affect the next launch; callers here ignore the returned Boolean.
     */
    private fun showPackageSelection(contact: Contact, isValidated: Boolean = false): Boolean {
        return PackageSelectionActivity.launch(
                activity,
                contact,
                isValidated,
                packageItemID = countryId,
                packageOfferItemID = networkId,
                packageItemIdWhitelist = providerIds,
                products = products)
    }

    private fun routeToVoipReview(contact: Contact, details: MsisdnDetails) {
        // Logged-out users always go to package selection, even when a VoIP balance exists.
        if (!AuthenticationManager.isLoggedIn()) {
            showPackageSelection(contact)
        } else {
            // Returns without launching anything when the fragment is detached or the contact has
            // no phone number.
            val activity = activity ?: return
            val contactPhoneNumber = contact.phoneNumber ?: return
            val lookupContext = context ?: DentApplication.AppContext()

            // Look up the contact by phone number when it has no name.
            val fullName = contact.fullName()
            // The "is String" test also treats a null name as missing; if the lookup finds
            // nothing, the original contact is shown.
            val validContact = fullName is String && fullName.isNotBlank()
            val displayContact = if (validContact) {
                contact
            } else {
                val result = ContactLookup().findContactByPhone(contactPhoneNumber, lookupContext)
                result ?: contact
            }

            var lastKnownContact = displayContact
            // In debug mode the mock contact is used, and the country on the details object passed
            // in is overwritten.
            if (MockDataProvider.debugEnabled) {
                lastKnownContact = MockDataProvider.contact
                details.country = MockDataProvider.country
            }

            VoipReviewPlanActivity.launch(activity, lastKnownContact, details)
        }
    }

    /**
     * With useCurrentFilter false the filter runs with an empty query; the filter still runs when
     * no view is attached, but its results go nowhere.
     */
    private fun updateHistoryView(historyItems: List<PackageOrderHistoryItem>, useCurrentFilter: Boolean = true, showNoHistoryViewIfEmpty: Boolean = true) {
        val query = if (useCurrentFilter) {
            selectView()?.searchQuery ?: ""
        } else {
            ""
        }

        val filter = PackageSearchFilter(historyItems, query)
        filter.filter()

        selectView()?.products = products
        selectView()?.setHistoryItems(filter.getResults(), showNoHistoryViewIfEmpty)
    }

    /**
     * Null before onCreateView, after the view is destroyed, or when the root is not a
     * ContactSelectionView, which turns every view update into a no-op.
     */
    private fun selectView() : ContactSelectionView? {
        return view as? ContactSelectionView
    }

    private fun proceedWithSelectedContact() {
        // Reads fresh details from DentRepository on each call rather than reusing the stored
        // field.
        msisdnDetails = DentRepository.msisdnDetails
        val details = msisdnDetails
        // The fresh details are stored in the field even when no contact is selected and nothing
        // follows.
        val contact = selectedContact ?: return

        val hasVoipBalance = hasVoipBalance(details)
        // Debug mode sends the user to VoIP review whenever details exist, balance or not.
        if (details != null && (hasVoipBalance || MockDataProvider.debugEnabled)) {
            routeToVoipReview(contact, details)
        } else {
            showPackageSelection(contact)
        }
    }

    /**
     * True when the VoIP balance item has a positive amount or a positive pending amount; for
     * example amount 0.0 with pending 2.5 gives true, while null details or no VoIP item leave
     * both at 0.0 and give false.
     */
    private fun hasVoipBalance(msisdnDetails: MsisdnDetails?): Boolean {
        val voipBalance = msisdnDetails?.balance(ProductType.VOIP)
        var balance: Double = 0.0
        var pendingBalance: Double = 0.0

        if (voipBalance is ContractBalanceItem) {
            balance = voipBalance.amount

            voipBalance.pending?.let {
                pendingBalance = it
            }
        }

        if (balance > 0.0 || pendingBalance > 0.0) {
            return true
        }

        return false
    }


    /**
     * Without a delegate it only logs an error; the permission outcome returns through
     * onActivityResult or onPermissionResult.
     */
    private fun importContact() {
        if (delegate == null) {
            Logger.logError("Delegate needs to be set for  ${this::class.java} .onImportContactClicked")
            return
        }

        contactPicker.requestContactPermission(this, ContactAuthorizationActivity::class.java)
    }

    private fun selectHistoryItem(item: PackageOrderHistoryItem) {
        val contact = Contact()
        // History items without a phone number are ignored; the stored full name is split into the
        // contact's name parts.
        contact.phoneNumber = item.phoneNumber ?: return
        contact.separateName(item.fullName)

        selectContact(contact)
    }

    private fun applySearchQuery(phoneNumber: String) {
        // An empty query yields no result, so the error text is cleared; otherwise the validation
        // error is shown, or cleared when errorString is null, and the history list is refiltered.
        val result: ValidationResult? = if (phoneNumber.isNotEmpty()) {
            lookupPhoneNumberInfo(phoneNumber)
        } else {
            null
        }

        val errorText = result?.errorString ?: ""

        selectView()?.showError(errorText)
        updateHistoryView(historyItems)
    }

    fun setSelectedContact(value: Contact?) {
        selectedContact = value

        // A null contact or number clears the search field.
        val phoneNumber = value?.phoneNumber ?: ""
        selectView()?.searchQuery = phoneNumber
    }

    fun setHistoryItems(value: List<PackageOrderHistoryItem>) {
        historyItems = value

        updateHistoryView(value)
    }

    fun setProducts(value: Set<ProductType>) {
        products = value
        // Only updates the view's products; the history list is not refiltered here.
        selectView()?.products = products
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        // Events without a type are dropped.
        when (notification.eventType ?: return) {
            NetworkEventType.PACKAGE_HISTORY_CHANGED -> {
                // Takes the whole history from the repository rather than from the event.
                val value = DentRepository.getPackageHistory()
                setHistoryItems(value)
            }

            NetworkEventType.MSISDN_DETAILS_CHANGED -> {
                // Not used in this context
            }

            else -> {}
        }
    }

    override fun setUpViews() {
        // Only these two event types are registered for this fragment.
        observedNotificationTypes.add(NetworkEventType.PACKAGE_HISTORY_CHANGED)
        observedNotificationTypes.add(NetworkEventType.MSISDN_DETAILS_CHANGED)
    }

    override fun loadData() {}

    override fun attachPresenter() {
        // Requests history for whatever products holds at that moment; a later setProducts does
        // not request it again.
        DentRepository.requestPackageHistory(activity?.applicationContext, products)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes are matched by RequestCode ordinal; a granted permission opens the picker,
        // and a picked contact goes through selectContact without the validated flag.
        if (requestCode == RequestCode.READ_CONTACT_PERMISSION.ordinal && resultCode == Activity.RESULT_OK) {
            launchContactPicker()
        } else if (requestCode == RequestCode.SELECT_CONTACT.ordinal && resultCode == Activity.RESULT_OK && data != null) {
            Log.d("onActivityResult", "Contact picker done")
            val selectedContact = contactPicker.getContactFromIntent(data, DentApplication.AppContext())
            selectContact(selectedContact)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout root must be a ContactSelectionView or this cast throws; attaching
        // viewListener here routes all view events to the fragment.
        val root = inflater.inflate(R.layout.fragment_contact_selection, container, false) as ContactSelectionView
        root.viewListener = viewListener

        return root
    }

    fun selectContact(contact: Contact, isValidated: Boolean = false) {
        // A contact without a phone number, or whose normalized number fails validation, is
        // dropped with no message shown.
        var phoneNumber: String = contact.phoneNumber ?: return

        // clean the phone number and validate the user input
        phoneNumber = PhoneNumberUtils.normalize(phoneNumber)

        val result = PhoneNumberUtils.validate(activity, phoneNumber)

        if (!result.isValid) {
            return
        }

        // The normalized number replaces the original on the same contact object, so it is what
        // gets stored and passed on.
        contact.phoneNumber = phoneNumber

        // isValidated only reaches package selection in the non-VoIP branch.
        if (DataPlan.isVoipOnly(products)) {
            val existingIdentifier = contact.identifier
            // A contact with a non-blank identifier is kept; otherwise it is looked up by the
            // normalized number, falling back to the given contact.
            if (existingIdentifier is String && existingIdentifier.isNotBlank()) {
                setSelectedContact(contact)
            } else {
                // Look up the contact again with the normalized phone number
                val resultContact = ContactLookup().findContactByPhone(phoneNumber, context ?: DentApplication.AppContext())
                setSelectedContact(resultContact ?: contact)
            }

            // Only a non-null response continues, and the callback reads selectedContact when it
            // runs, so a contact chosen in the meantime is the one used.
            DentRepository.requestPhoneVerification(DentApplication.AppContext(), phoneNumber) { response, _ ->
                response?.let {
                    proceedWithSelectedContact()
                }
            }
        } else {
            setSelectedContact(contact)
            showPackageSelection(contact, isValidated)
        }
    }

    /**
     * Used for typed numbers that match no history item.
     */
    fun selectContactWithValidation(contact: Contact) = selectContact(contact, true)

    private fun lookupPhoneNumberInfo(phoneNumber: String): ValidationResult {
        return PhoneNumberUtils.validate(context, phoneNumber)
    }

    private fun launchContactPicker() {
        contactPicker.openContactPicker(this)
    }

    /**
     * A denied permission does nothing.
     */
    fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            launchContactPicker()
        }
    }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    /**
     * These setters only store values; they are read when package selection is launched.
     */
    fun setCountryId(countryId: Int) {
        this.countryId = countryId
    }

    fun setProviderIds(providerIds: ArrayList<Int>?) {
        this.providerIds = providerIds
    }

    fun setNetworkId(networkId: Int) {
        this.networkId = networkId
    }

    /////////////////////////////////////////////////////////////
    ///// Class: ViewListener
    /////////////////////////////////////////////////////////////
    inner class ViewListener : ContactSelectionView.Listener {
        override fun onSearchSubmitted(newQuery: String) {
            // Exact string match against stored history numbers; a match reuses that item's name,
            // otherwise a bare contact carrying the typed number is validated.
            val item = fragment().historyItems.find { it.phoneNumber == newQuery }

            if (item != null) {
                fragment().selectHistoryItem(item)
            } else {
                val contact = Contact()
                contact.phoneNumber = newQuery

                fragment().selectContactWithValidation(contact)
            }
        }

        private fun fragment(): ContactSelectionFragment {
            return this@ContactSelectionFragment
        }

        /**
         * Dismissing search triggers back navigation, but only when the host is a
         * ComponentActivity.
         */
        override fun onSearchDismissed() {
            (fragment().activity as? ComponentActivity)?.onBackPressed()
        }

        override fun onSearchQueryChanged(newQuery: String) {
            fragment().applySearchQuery(newQuery)
        }

        /**
         * Expanding the search starts the contact import flow with its permission request.
         */
        override fun onSearchExpanded() {
            fragment().importContact()
        }

        override fun onHistoryItemSelected(item: PackageOrderHistoryItem) {
            fragment().selectHistoryItem(item)
        }
    }
}
