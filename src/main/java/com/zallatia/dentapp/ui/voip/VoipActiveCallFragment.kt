/*
 * Runs one VoIP call on screen: it starts the call through VoipCallManager, then maps each
 * VoipCallState it receives onto the view, such as the connecting text, the call duration and the
 * used-plan card. Call-state and MSISDN-details events from DentRepository reach it through
 * onNetworkNotificationReceived, once setUpViews has added their types to
 * observedNotificationTypes. While a call is established, a one-second ScheduledTimer redraws the
 * duration and the remaining balance. A finished call is reported to the Listener, while a failed
 * call first raises an alert that either retries or finishes. Mute and speaker flags live in
 * VoipCallManager and are mirrored into the view. When MockDataProvider.debugEnabled is set, mock
 * values stand in for the manager and the repository.
 */
package com.zallatia.dentapp.ui.voip

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import app.balance.DataPlanUnits
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.MockDataProvider
import app.deeplink.ToneHelper
import app.deeplink.VoipCallManager
import app.duration.ContactLookup
import app.duration.DurationFormatter
import app.log.Logger
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.voip.VoipCallEndCause
import com.zallatia.dentapp.model.voip.VoipCallState
import com.zallatia.dentapp.ui.utils.ScheduledTimer
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import java.util.Date

class VoipActiveCallFragment : NetworkObservingFragment() {
    /**
     * Receives changes of the active state and the end of a call
     */
    interface Listener {
        /**
         * Fired only from updateActive, and only when the dial pad state actually flips.
         */
        fun onActiveChanged(active: Boolean)

        /**
         * Is fired when the call ends
         */
        fun onCallEnded(endCause: VoipCallEndCause)
    }

    /**
     * Assigned in onCreateView; any code that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainView: VoipActiveCallFragmentView
    /**
     * Holds at most one running timer, because startTimers stops the old one before creating a new
     * one. It is null whenever no ticking is wanted.
     */
    private var durationTimer: ScheduledTimer? = null

    private var contact: Contact? = null
    /**
     * Id returned by VoipCallManager.startCall. It stays null before any call and after a failed
     * start, and hasContact reads it.
     */
    private var callId: String? = null
    private var listener: Listener? = null
    /**
     * Whether the dial pad is shown; it is changed only through updateActive.
     */
    private var active = false
    /**
     * Cached value of the window flag, so the window is touched only when the value changes.
     */
    private var keepScreenOn = false

    /**
     * In mock mode this is MockDataProvider.minutesDuration. Otherwise it is the duration of the
     * manager's current state when that state is Established, and null in every other state.
     */
    private val callDuration: Long?
        get() {
            if (MockDataProvider.debugEnabled) {
                return MockDataProvider.minutesDuration
            }
            val callState = VoipCallManager.currentState as? VoipCallState.Established
            return callState?.duration
        }

    /**
     * The remaining voice balance
     */
    private val remainingBalance: Double?
        get() {
            if (MockDataProvider.debugEnabled) {
                return MockDataProvider.secondsDuration.toDouble()
            }
            // The return inside let leaves the getter, so details without a VOIP balance still
            // yield null through ?.amount.
            DentRepository.getMsisdnDetails()?.let { details ->
                return details.balance(DataPlan.ProductType.VOIP)?.amount
            }
            return null
        }

    companion object {
        fun newInstance(): VoipActiveCallFragment {
            return VoipActiveCallFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * The timer is stopped first for every non-established state, so no later tick overwrites the
     * final text. The screen is kept on unless the state reports the call ended. Example: Finished
     * stops the timer, clears the screen flag, shows the final duration and calls finishCall.
     */
    private fun handleCallState(newState: VoipCallState) {
        if (newState !is VoipCallState.Established) {
            stopDurationTimer()
        }
        setKeepScreenOn(!newState.isCallEnded)
        // Any other state leaves the view as it is.
        when (newState) {
            is VoipCallState.Connecting -> {
                showConnecting()
                mainView.hideUsedPlan()
            }
            is VoipCallState.Progressing -> showProgressing(newState)
            is VoipCallState.Established -> {
                handleCallEstablished(newState)
                mainView.showUsedPlan()
                updatePlanInfo()
            }
            is VoipCallState.Finished -> handleCallFinished(newState)
            is VoipCallState.Failure -> handleCallFailure(newState)
            else -> {}
        }
    }

    /**
     * Handles only the two event types registered in setUpViews; any other event is ignored.
     */
    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.VOIP_CALL_STATE_CHANGED -> {
                handleCallStateNotification(notification)
            }
            DentRepository.AppEvent.EventType.MSISDN_DETAILS_CHANGED -> {
                updatePlanInfo()
            }
            else -> {}
        }
    }

    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.VOIP_CALL_STATE_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.MSISDN_DETAILS_CHANGED)
    }

    /**
     * Refreshes the balance, then applies the state the manager holds for callId. If there is
     * none, refreshUi falls back to the manager's current state.
     */
    override fun attachPresenter() {
        reloadVoiceBalance()

        val state = VoipCallManager.getCallState(callId)
        if (state != null) {
            handleCallState(state)
        } else {
            refreshUi()
        }
    }

    override fun loadData() {
        refreshUi()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.fragment_voip_active_call, container, false) as VoipActiveCallFragmentView
        return mainView
    }

    /**
     * Stops the timer and hangs up, so the call and the timer do not outlive the fragment.
     */
    override fun onDestroy() {
        stopDurationTimer()
        hangUp()
        println("#Show onDestroy")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        println("#Show onResume")
    }

    override fun onStart() {
        super.onStart()
        println("#Show onStart")
    }

    /**
     * Each new view gets its listeners wired and both controls reset, which also turns off mute
     * and speaker in VoipCallManager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewListener()
        resetViewState()
    }

    /**
     * In mock mode a fake Established state with an empty id is shown and no real call starts.
     * Otherwise a null id from the manager means the start failed, and finishCall reports the end
     * cause at once.
     */
    fun startCall(phoneNumber: String) {
        if (MockDataProvider.debugEnabled) {
            val established = VoipCallState.Established("", phoneNumber, Date(), Date())
            handleCallEstablished(established)
            showCallDuration(MockDataProvider.minutesDuration)
            return
        }
        showConnecting()
        this.callId = VoipCallManager.startCall(phoneNumber)
        if (this.callId == null) {
            finishCall()
        }
    }

    /**
     * A second request is ignored while a contact is set and a call id exists. The contact is
     * stored and shown before its number is checked, so a contact without a number is displayed
     * but never called.
     */
    fun callContact(contact: Contact?) {
        if (this.contact != null && hasContact()) {
            return
        }
        this.contact = contact
        updateContactInfo()
        val phoneNumber = this.contact?.phoneNumber
        if (phoneNumber == null) {
            Logger.logError("Cannot call $contact, phone number is null")
            return
        }
        startCall(phoneNumber)
    }

    private fun showConnecting() {
        mainView.callDurationText = getString(R.string.active_call_connecting)
    }

    private fun showProgressing(state: VoipCallState.Progressing) {
        mainView.callDurationText = getString(R.string.active_call_calling)
    }

    /**
     * The duration is shown at once instead of after the first tick, then the timer is restarted.
     */
    private fun handleCallEstablished(connectedState: VoipCallState.Established) {
        reloadVoiceBalance()
        refreshCallDuration()
        startTimers()
    }

    /**
     * The duration is shown only when the failure carries one. finishCall is not called here,
     * because the alert's buttons decide whether to retry or finish.
     */
    private fun handleCallFailure(finishedCallState: VoipCallState.Failure) {
        finishedCallState.duration?.toLong()?.let {
            showCallDuration(it)
        }
        presentAlertForEndCause(finishedCallState.endCause, finishedCallState.error)
    }

    /**
     * Shows the final duration and then reports the end to the Listener.
     */
    private fun handleCallFinished(finishedCallState: VoipCallState.Finished) {
        showCallDuration(finishedCallState.duration)
        finishCall()
    }

    private fun handleCallStateNotification(notification: DentRepository.AppEvent) {
        // A VoipCallState payload is preferred; any other payload falls back to the manager's
        // current state.
        val state = notification.payload as? VoipCallState ?: VoipCallManager.currentState
        if (state == null) {
            Logger.logError("Invalid VoIP state notification received, a call state should have changed but current VoIP state is null")
            return
        }
        handleCallState(state)
    }

    /**
     * Picks the title and message for each end cause; noAnswer and timeout share the same texts.
     * By default the extra button retries with the contact's number, or finishes when there is
     * none. When the plan ran out of minutes, both placeholders are filled, the extra button is
     * dropped and any close finishes. The error case only renames the button to retry.
     */
    private fun presentAlertForEndCause(endCause: VoipCallEndCause, error: ResponseErrorInfo?) {
        var dialogMessage: String
        var buttonTitle: String? = getString(R.string.active_call_call_ended_alert_button_call_again)
        var onClose: (Boolean) -> Unit = { callAgain ->
            if (callAgain) {
                val phoneNumber = contact?.phoneNumber
                if (phoneNumber == null) {
                    finishCall()
                } else {
                    startCall(phoneNumber)
                }
            } else {
                finishCall()
            }
        }
        var dialogTitle: String
        when (endCause) {
            VoipCallEndCause.noAnswer -> {
                dialogTitle = getString(R.string.active_call_call_ended_alert_no_answer_title)
                dialogMessage = getString(R.string.active_call_call_ended_alert_no_answer_hint)
            }
            VoipCallEndCause.canceled -> {
                dialogTitle = getString(R.string.active_call_call_ended_alert_call_denied_title)
                dialogMessage = getString(R.string.active_call_call_ended_alert_call_denied_hint)
            }
            VoipCallEndCause.timeout -> {
                dialogTitle = getString(R.string.active_call_call_ended_alert_no_answer_title)
                dialogMessage = getString(R.string.active_call_call_ended_alert_no_answer_hint)
            }
            VoipCallEndCause.voicePlanRanOutOfMinutes -> {
                dialogTitle = getString(R.string.active_call_call_ended_alert_title)
                dialogMessage = getString(R.string.active_call_call_ended_no_minutes_alert_hint)
                // An empty country is used when no MSISDN details are loaded.
                val country = DentRepository.getMsisdnDetails()?.country?.countryName ?: ""
                val productType = DataPlanUnits.getProductTypeName(DataPlan.ProductType.VOIP, DentApplication.getAppContext())
                dialogMessage = dialogMessage.replace("#country-placeholder", country)
                dialogMessage = dialogMessage.replace("#type-placeholder", productType)
                // A null title makes showAlertDialog add no negative button, leaving only the done
                // button.
                buttonTitle = null
                onClose = { finishCall() }
            }
            VoipCallEndCause.error -> {
                dialogTitle = getString(R.string.active_call_call_ended_alert_title)
                dialogMessage = getString(R.string.active_call_call_ended_no_internet_alert_hint)
                buttonTitle = getString(R.string.active_call_call_ended_alert_button_retry_calling)
            }
            else -> {
                dialogTitle = getString(R.string.active_call_call_ended_alert_declined_title)
                dialogMessage = getString(R.string.active_call_call_ended_alert_declined_hint)
            }
        }
        presentCallAgainAlert(dialogTitle, dialogMessage, buttonTitle, onClose)
    }

    /**
     * Hold here means the audio input is muted in VoipCallManager.
     */
    private fun isHold(): Boolean {
        return VoipCallManager.isAudioInputMuted
    }

    /**
     * Writes the manager and the view together so they stay in sync.
     */
    private fun setHold(value: Boolean) {
        VoipCallManager.isAudioInputMuted = value
        mainView.setMuted(value)
    }

    private fun resetControls() {
        setHold(false)
        setSpeaker(false)
    }

    private fun startTimers() {
        stopDurationTimer()
        startDurationTimer()
    }

    /**
     * The screen flag is cleared first in every mode. Mock mode closes the activity without
     * touching the manager; otherwise the tone is stopped and the manager hangs up.
     */
    fun hangUp() {
        setKeepScreenOn(false)
        if (MockDataProvider.debugEnabled) {
            finishActivity()
            return
        }
        ToneHelper.stopTone()
        VoipCallManager.hangUp()
    }

    /**
     * Returns early when nothing changed, so the Listener sees only real transitions.
     */
    private fun updateActive(value: Boolean) {
        if (active == value) {
            return
        }
        active = value
        mainView.setDialPadActivated(active)
        listener?.onActiveChanged(active)
    }

    /**
     * With no argument this toggles the dial pad.
     */
    fun setActive(activeState: Boolean = !active) {
        updateActive(activeState)
    }

    private fun isSpeaker(): Boolean {
        return VoipCallManager.isSpeakerEnabled
    }

    private fun setSpeaker(value: Boolean) {
        VoipCallManager.isSpeakerEnabled = value
        mainView.setSpeakerActivated(value)
    }

    /**
     * Applies the window flag only on a transition of the cached value.
     */
    private fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (this.keepScreenOn == keepScreenOn) {
            return
        }
        this.keepScreenOn = keepScreenOn
        updateKeepScreenOn()
    }

    fun setListener(value: Listener?) {
        listener = value
    }

    fun toggleHold() {
        setHold(!isHold())
    }

    fun toggleSpeaker() {
        setSpeaker(!isSpeaker())
    }

    private fun resetViewState() {
        resetControls()
    }

    private fun setupViewListener() {
        mainView.viewListener = object : VoipActiveCallFragmentView.Listener {
            override fun onEndCallClicked() {
                hangUp()
            }

            override fun onMuteClicked() {
                toggleHold()
            }

            override fun onDialPadClicked() {
                setActive()
            }

            override fun onSpeakerClicked() {
                toggleSpeaker()
            }
        }
    }

    /**
     * Ticks every 1000 ms; each tick redraws the duration and the remaining balance.
     */
    private fun startDurationTimer() {
        val timer = ScheduledTimer(1000)
        timer.start {
            refreshCallDuration()
            updateBalanceDisplay()
        }

        durationTimer = timer
    }

    private fun stopDurationTimer() {
        durationTimer?.stop()
        durationTimer = null
    }

    /**
     * In mock mode the argument is ignored and the mock minutes value is formatted instead.
     */
    private fun showCallDuration(duration: Long) {
        val durationString = if (MockDataProvider.debugEnabled) {
            DurationFormatter.instance.formatSecondsHms(MockDataProvider.minutesDuration)
        } else {
            DurationFormatter.instance.formatSecondsHms(duration)
        }
        mainView.callDurationText = durationString
    }

    /**
     * Does nothing while callDuration is null, that is, outside an established call.
     */
    private fun refreshCallDuration() {
        callDuration?.let {
            showCallDuration(it.toLong())
        }
    }

    /**
     * Returns without touching any window when the fragment has no activity.
     */
    private fun updateKeepScreenOn() {
        val window = activity?.window ?: return
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * The refresh is keyed by the contact's phone number; with no number it only logs an error.
     */
    private fun reloadVoiceBalance() {
        val contact = this.contact?.phoneNumber
        if (contact != null) {
            DentRepository.refreshBalance(DentApplication.getAppContext(), contact)
        } else {
            Logger.logError("unable to reload Voice balance, contact has no phone number !")
        }
    }

    /**
     * Shows the balance minus the time used so far, for example 600.0 available and 45 used gives
     * 555.0. Nothing is shown when either value is null.
     */
    private fun updateBalanceDisplay() {
        val available = remainingBalance
        val used = callDuration
        if (available != null && used != null) {
            mainView.infoCardView?.updateActiveCallDuration(available - used)
        }
    }

    /**
     * In mock mode this writes the mock country into the details object that the repository
     * returned.
     */
    private fun updatePlanInfo() {
        val details = DentRepository.getMsisdnDetails() ?: return
        if (MockDataProvider.debugEnabled) {
            details.country = MockDataProvider.country
        }
        mainView.infoCardView?.showActiveCall(details)

        updateBalanceDisplay()
    }

    /**
     * Redraws the contact, duration and balance, then reapplies the manager's current state if it
     * has one.
     */
    private fun refreshUi() {
        updateContactInfo()
        refreshCallDuration()
        updateBalanceDisplay()
        VoipCallManager.currentState?.let {
            handleCallState(it)
        }
    }

    /**
     * With a blank name, the number is shown in the name slot and the number line is hidden; a
     * contact with no name and number "+123" shows "+123" as its name. The photo is cleared for a
     * null contact, looked up by number when imageId is null, and otherwise loaded from the
     * contact. Mock mode loads the mock avatar instead and skips the lookups.
     */
    private fun updateContactInfo() {
        val contact = this.contact
        val fullName = contact?.fullName()
        if (fullName.isNullOrBlank()) {
            mainView.fullName = contact?.phoneNumber ?: ""
            mainView.hidePhoneNumber()
        } else {
            mainView.fullName = fullName
            mainView.phoneNumber = contact?.phoneNumber ?: ""
            mainView.showPhoneNumber()
        }

        if (MockDataProvider.debugEnabled) {
            mainView.infoCardView?.updateActiveCallDuration(0.0)

            context?.let {
                DentRepository.loadImage(it, MockDataProvider.avatarUrl, { obj, _ ->
                    mainView.contactPhotoImage = obj as? Bitmap
                })
            }
            return
        }

        if (contact == null) {
            mainView.contactPhotoImage = null
        } else if (contact.imageId == null) {
            ContactLookup().loadImageForNumber(context, contact.phoneNumber, object : ContactLookup.ImageListener {
                override fun onImageLoaded(bitmap: Bitmap?) {
                    mainView.contactPhotoImage = bitmap
                }
            })
        } else {
            ContactLookup().loadContactImage(contact, context, object : ContactLookup.ImageListener {
                override fun onImageLoaded(bitmap: Bitmap?) {
                    mainView.contactPhotoImage = bitmap
                }
            })
        }
    }

    private fun invokeDoneAction(action: (() -> Unit)?, dialog: DialogInterface, which: Int) {
        action?.invoke()
    }

    private fun invokeNegativeAction(action: (() -> Unit)?, dialog: DialogInterface, which: Int) {
        action?.invoke()
    }

    /**
     * The done button is always present and runs onDoneClicked; the negative button appears only
     * when text is given. The dialog cannot be cancelled, so one button must be pressed. Nothing
     * is shown when the fragment is detached.
     */
    private fun showAlertDialog(title: String, message: String?, negativeButtonText: String?, onNegativeButtonClicked: (() -> Unit)?, onDoneClicked: (() -> Unit)?) {
        val activity = activity ?: return
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.network_error_dialog_done) { dialogInterface, which ->
            invokeDoneAction(onDoneClicked, dialogInterface, which)
        }
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText) { dialogInterface, which ->
                invokeNegativeAction(onNegativeButtonClicked, dialogInterface, which)
            }
        }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The negative button passes true (call again) to onClose, and the done button passes false.
     */
    private fun presentCallAgainAlert(title: String, message: String?, callAgainButtonTitle: String?, onClose: (Boolean) -> Unit) {
        showAlertDialog(title, message, callAgainButtonTitle, {
            onClose(true)
        }, {
            onClose(false)
        })
    }

    /**
     * The end cause comes from the current state only when it is VoipCallState.Ended; otherwise it
     * is unknown. Mute and speaker are reset before the Listener is told.
     */
    private fun finishCall() {
        var endCause = VoipCallEndCause.unknown
        val currentState = VoipCallManager.currentState
        if (currentState is VoipCallState.Ended) {
            endCause = currentState.endCause
        }
        resetControls()
        listener?.onCallEnded(endCause)
    }

    /**
     * Tests only whether a call id is stored.
     */
    private fun hasContact(): Boolean {
        return this.callId != null
    }
}
