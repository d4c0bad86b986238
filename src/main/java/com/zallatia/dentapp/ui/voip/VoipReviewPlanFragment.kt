/*
 * Shows a review screen before a VoIP call by merging one Contact and one MsisdnDetails into a
 * header, a templated body sentence, a pending-balance hint, plan info and a call button on
 * VoipReviewPlanFragmentView. Data arrives through bindData, or through DentRepository after an
 * MSISDN_DETAILS_CHANGED event, and each path ends in refreshAllViews, which redraws every part
 * from those two shared fields. Taps come back through the view's Listener, set in onViewCreated,
 * and lead to package selection or to the active-call screen. attachPresenter calls placeCall and
 * starts a CallbackTimer, which onStop cancels.
 */
package com.zallatia.dentapp.ui.voip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.balance.CallbackTimer
import app.balance.DataPlanUnits
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.MockDataProvider
import app.duration.ContactLookup
import app.flags.AuthenticationManager
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.Country
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.MsisdnDetails

class VoipReviewPlanFragment : NetworkObservingFragment() {
    /**
     * Assigned in onCreateView; every update method writes to it, so refreshAllViews must not run
     * before the view exists.
     */
    private lateinit var mainView: VoipReviewPlanFragmentView

    /**
     * Shared by all update methods; while null, the name and number stay blank and the photo is
     * cleared.
     */
    private var contact: Contact? = null
    private var msisdnDetails: MsisdnDetails? = null
    /**
     * Kept so attachPresenter can replace it and onStop can cancel it.
     */
    private var refreshTimer: CallbackTimer? = null

    private val appContext: Context?
        get() = activity?.applicationContext

    private val carrierName: String
        get() = "ACME"
    /**
     * Localized name of the VOIP product type, or an empty string while the fragment has no
     * context.
     */
    private val productTypeLabel
        get() = context?.let { DataPlanUnits.getProductTypeName(DataPlan.ProductType.VOIP, it) } ?: ""
    private val contactFullName: String
        get() = contact?.fullName() ?: ""

    /**
     * Falls back to the phone number when the full name is empty, and to an empty string without a
     * contact; e.g. an empty name and number "123" display as "123".
     */
    private val displayName: String
        get() = if (contactFullName == "") contact?.phoneNumber ?: "" else contactFullName

    private val country: Country?
        get() = msisdnDetails?.country

    private val countryName: String
        get() = country?.countryName ?: ""

    private fun updateCallUsingPlanText() {
        val ctx = context ?: return
        val contactFullName = displayName
        // Fills the four placeholders in the template by plain text replacement, so each marker
        // must appear verbatim in the string resource.
        val callUsing = ctx.getString(R.string.voip_review_plan_body)
            .replace("#contact-placeholder", contactFullName)
            .replace("#country-placeholder", countryName)
            .replace("#carrier-placeholder", carrierName)
            .replace("#type-placeholder", productTypeLabel)

        // Highlights the same string that was substituted, so the name or number found in the body
        // is the inserted one unless identical text occurs earlier.
        val callUsingSpannable = highlightContactName(callUsing, contactFullName, ctx)
        mainView.callUsingPlanText = callUsingSpannable
    }

    /**
     * Picks the photo source in order: none without a contact, the mock avatar in debug mode, a
     * lookup by phone number when imageId is null, otherwise the contact's own image.
     */
    private fun updateContactHeader() {
        mainView.fullName = displayName

        if (contact == null) {
            mainView.contactPhotoImage = null
            return
        }

        if (MockDataProvider.debugEnabled) {
            context?.let {
                DentRepository.loadImage(it, MockDataProvider.avatarUrl, { result, _ ->
                    mainView.contactPhotoImage = result as? Bitmap
                })
            }

            return
        }
        if (contact?.imageId == null) {
            ContactLookup().loadImageForNumber(context, contact?.phoneNumber, object : ContactLookup.ImageListener {
                    override fun onImageLoaded(gotten: Bitmap?) {
                        mainView.contactPhotoImage = gotten
                    }
                })
        } else {
            ContactLookup().loadContactImage(contact, context, object : ContactLookup.ImageListener {
                    override fun onImageLoaded(gotten: Bitmap?) {
                        mainView.contactPhotoImage = gotten
                    }
                })
        }
    }

    /**
     * Styles the first match of contactOrPhoneNumber in body with bold and dark gray; e.g. body
     * "Call Ann now" with "Ann" gives startPos 5 and endPos 8. If there is no match, body is
     * returned unstyled.
     */
    private fun highlightContactName(body: String, contactOrPhoneNumber: String, ctx: Context): CharSequence {
        val startPos = body.indexOf(contactOrPhoneNumber)
        val endPos = startPos + contactOrPhoneNumber.length
        val highlightColor = ContextCompat.getColor(ctx, R.color.neutral_darker_gray)

        if (startPos == -1 || endPos == -1) {
            return body
        }

        val s = SpannableString(body)
        // With INCLUSIVE_INCLUSIVE, text later inserted at either edge of the span also takes the
        // style.
        s.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        s.setSpan(ForegroundColorSpan(highlightColor), startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return s
    }

    private fun placeCall() {
        // Places no call without a phone number, and none in debug mode.
        val number = contact?.phoneNumber ?: return
        if (MockDataProvider.debugEnabled) return
        DentRepository.placeVoipCall(appContext, number)
    }

    private fun updatePendingBalanceVisibility() {
        val pendingBalanceView = mainView.pendingBalanceView ?: return
        // A missing details object or missing VOIP balance counts as 0.0, which hides the hint;
        // only a positive pending amount shows it.
        val pendingBalance = msisdnDetails?.balance(DataPlan.ProductType.VOIP)?.pending ?: 0.0
        pendingBalanceView.visibility =
            if (pendingBalance > 0)
                View.VISIBLE
            else
                View.GONE
    }

    private fun updateStartCallButton() {
        val buttonText = context?.getString(R.string.voip_review_plan_button_call)
            ?.replace("#contact-placeholder", displayName) ?: ""
        mainView.startCallButtonText = buttonText
    }

    private fun updatePhoneNumber() {
        // The separate number line is filled only when a full name fills the header; otherwise the
        // header already shows the number, so this line stays blank.
        if (contactFullName != "")
            mainView.phoneNumber = contact?.phoneNumber ?: ""
        else
            mainView.phoneNumber = ""
    }

    /**
     * Each step reads only the shared fields, so the whole refresh can be repeated at any time.
     */
    private fun refreshAllViews() {
        updateContactHeader()
        updatePhoneNumber()
        updateCallUsingPlanText()
        updatePendingBalanceVisibility()
        updatePlanInfo()
        updateStartCallButton()
    }

    private fun updatePlanInfo() {
        val msisdnDetails = msisdnDetails ?: return
        mainView.voipPlanInfoView?.showActiveCallAddMoreButton(
            msisdnDetails
        )
    }

    /**
     * Opens package selection restricted to the VOIP product type for this contact and returns the
     * launch call's Boolean result.
     */
    private fun startPackageSelection(contact: Contact): Boolean =
        PackageSelectionActivity.launch(
            activity,
            contact,
            false,
            DentDefines.unsetValue,
            DentDefines.unsetValue,
            null,
            setOf(DataPlan.ProductType.VOIP))

    /**
     * Starts the active call only for a logged-in user, with debug mode swapping in the mock
     * contact; otherwise onVoipUnavailable runs.
     */
    private fun openActiveCall(contact: Contact) {
        if (AuthenticationManager.isLoggedIn())
            activity?.let { act ->
                val contact =  if (MockDataProvider.debugEnabled) MockDataProvider.contact else contact
                VoipActiveCallActivity.start(act, contact)
            }
        else {
            onVoipUnavailable()
        }
    }

    private fun onVoipUnavailable() {
    }

    private fun cancelRefreshTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Replaces both shared fields at once and redraws, so passing null for either clears the parts
     * that depend on it.
     */
    fun bindData(contact: Contact?, details: MsisdnDetails?) {
        this.contact = contact
        msisdnDetails = details
        refreshAllViews()
    }

    /**
     * Only MSISDN_DETAILS_CHANGED, registered in setUpViews, is handled: the details are reread
     * from DentRepository and all views redrawn.
     */
    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.MSISDN_DETAILS_CHANGED -> {
                msisdnDetails = DentRepository.getMsisdnDetails()
                refreshAllViews()
            }
            else -> { }
        }
    }

    override fun attachPresenter() {
        placeCall()

        // Cancels the earlier timer before creating a new one, so repeated attachPresenter calls
        // keep a single timer alive.
        if (refreshTimer != null) {
            cancelRefreshTimer()
        }

        // The timer callback runs placeCall again only while the fragment is attached to an
        // activity, since placeCall needs appContext.
        refreshTimer = CallbackTimer(2000L) {
            if (!isDetached && activity != null) {
                placeCall()
            }
        }.also { it.start() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_voip_review_plan, container, false)
        // The cast requires the root of fragment_voip_review_plan to be a
        // VoipReviewPlanFragmentView.
        mainView = view as VoipReviewPlanFragmentView
        return view
    }

    override fun onStop() {
        super.onStop()
        // Stops the timer so placeCall no longer fires while the fragment is stopped.
        cancelRefreshTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainView = view as VoipReviewPlanFragmentView
        // Each tap reads the current contact; with no contact, it logs a warning and does nothing
        // more.
        mainView.viewListener = object : VoipReviewPlanFragmentView.Listener {
            override fun onChangePlanClicked() {
                contact?.let {
                    startPackageSelection(it)
                } ?: Logger.logWarning("No contact present")
            }

            override fun onStartCallClicked() {
                contact?.let {
                    openActiveCall(it)
                } ?: Logger.logWarning("No contact present")
            }
        }
    }

    override fun setUpViews() {
        // Subscribes to detail changes so that onNetworkNotificationReceived gets them.
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.MSISDN_DETAILS_CHANGED)
    }

    override fun loadData() {
        refreshAllViews()
    }
}
