/*
 * Runs outgoing VoIP calls one at a time and publishes each change of call state. call() cleans
 * the number, builds a Sinch-backed session chosen by server version, sets a Connecting state and
 * starts the session. The session then reports back through sessionListener, which moves the state
 * to Progressing, Established and finally Finished or Failure, ignoring callbacks from any session
 * that is no longer current. When a call ends, its final state is stored by session uuid so
 * callStateForId can still answer after the live session and state are cleared. The mute and
 * speaker flags outlive sessions and are copied into every new one.
 */
package com.zallatia.dentapp.manager

import android.content.Context
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.model.voip.VoipCallData
import com.zallatia.dentapp.model.voip.VoipCallSession
import com.zallatia.dentapp.model.voip.VoipCallSessionListener
import com.zallatia.dentapp.model.voip.VoipCallState
import com.zallatia.dentapp.model.voip.sinch.VoipCallSessionSinch
import com.zallatia.dentapp.model.voip.sinch.VoipCallSessionSinchV2
import com.zallatia.dentcore.helper.DurationHelper
import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.PushNotificationManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.util.CountryUtil
import java.util.Date
import java.util.HashMap
import java.util.UUID

object VoipCallManager {
    /**
     * Re-read from the application on each access instead of being held by this object.
     */
    private val context: Context
        get() = DentApplication.AppContext()

    /**
     * Only this session's callbacks are acted on; it is set in call() and nulled in cleanUp().
     */
    private var currentSession: VoipCallSession? = null

    /**
     * Holds the final Ended state of calls by session uuid; it is emptied when a new call starts
     * and on hangUp().
     */
    private val finishedCalls = HashMap<String, VoipCallData>()

    var currentCallState: VoipCallState? = null
        get() = field
        /**
         * Every non-null assignment is broadcast through postState, while the null set by
         * cleanUp() posts nothing, so observers keep the Ended state as the last one they saw.
         */
        private set(value) {
            field = value
            if (value != null) {
                postState(value)
            }
        }

    var isAudioInputMuted: Boolean = false
        set(value) {
            // Kept even with no session so createCallSession can apply it to the next call.
            field = value
            currentSession?.setAudioInputMuted(isAudioInputMuted)
        }

    var isSpeakerEnabled: Boolean = false
        set(value) {
            field = value
            currentSession?.setSpeakerEnabled(isSpeakerEnabled)
            // Only matters while Progressing, where the dial tone is restarted so it plays on the
            // newly chosen output.
            updateDialToneOutputIfNeeded()
        }

    /**
     * Returns the new session's uuid, or null when a call is already running; for example, with an
     * Established state isCallEnded is false, so no second session is made.
     */
    fun call(number: String): String? {
        if (isCalling()) {
            return null
        }

        val cleanedPhoneNumber = normalizePhoneNumber(number)
        val session = createCallSession(cleanedPhoneNumber)
        currentSession = session
        // Set before startCall so isCalling() is already true while the session connects.
        currentCallState = VoipCallState.Connecting(session.uuid, cleanedPhoneNumber)
        // Ended states from earlier calls are dropped, so only this call can be looked up once it
        // ends.
        clearFinishedCallsList()

        startCall()
        // The notification shows the number as typed, not the cleaned one.
        createActiveCallNotification(number)

        return session.uuid
    }

    /**
     * Does not clear currentSession or the state; that happens when the session reports
     * onCallEnded.
     */
    fun hangUp() {
        val currentSession = currentSession
        if (currentSession == null) {
            TDLog.i("hang up was called with no current call")
            return
        }

        currentSession.hangUp()
        removeActiveCallNotification()
        currentSession.stopDialTone()
        clearFinishedCallsList()
    }

    fun isCalling(): Boolean {
        // A null state, as before any call or after cleanUp(), counts as not calling.
        val currentCallState = currentCallState ?: return false
        return !currentCallState.isCallEnded
    }

    fun sendAdditionalCommands(key: String) {
        currentSession?.sendAdditionalCommands(key)
    }

    /**
     * Looks at the live state first and falls back to the stored Ended states; a null id gives
     * null.
     */
    fun callStateForId(callId: String?): VoipCallState? {
        if (callId == null) {
            return null
        }

        val currentCallState = currentCallState
        if (currentCallState != null && currentCallState.callId == callId) {
            return currentCallState
        }

        return finishedCallForId(callId)?.takeIf {
            it.id == callId
        }?.state
    }

    // region Private Helpers

    private fun startCall(): Boolean {
        val currentSession = currentSession ?: return false
        // Proximity is turned on before dialing and off again in handleCallEnded.
        ProximityManager.setProximityEnabled(true)
        currentSession.call()
        return true
    }

    private fun createCallSession(cleanedPhoneNumber: String): VoipCallSession {
        val sessionId = nextSessionID()
        val userToken = AuthenticationManager.token

        // v1 and v2 servers get different session classes built from the same arguments.
        val sessionController = when (ServerConfiguration.serverVersion()) {
            ServerConfiguration.ServerVersion.v1 -> {
                VoipCallSessionSinch(
                    context,
                    sessionId,
                    cleanedPhoneNumber,
                    userToken,
                    sessionListener,
                )
            }

            ServerConfiguration.ServerVersion.v2 -> {
                VoipCallSessionSinchV2(
                    context,
                    sessionId,
                    cleanedPhoneNumber,
                    userToken,
                    sessionListener,
                )
            }
        }

        // Copies the user's current mute and speaker choices into the session before it is
        // started.
        sessionController.setAudioInputMuted(isAudioInputMuted)
        sessionController.setSpeakerEnabled(isSpeakerEnabled)

        return sessionController
    }

    /**
     * Each callback goes to a handler that first checks the session against currentSession.
     */
    private val sessionListener = object : VoipCallSessionListener {
        override fun onCallProgressing(session: VoipCallSession) {
            handleCallProgressing(session)
        }

        override fun onCallEstablished(session: VoipCallSession) {
            handleCallEstablished(session)
        }

        override fun onCallEnded(session: VoipCallSession) {
            handleCallEnded(session)
        }
    }

    private fun handleCallProgressing(session: VoipCallSession) {
        val currentSession = currentSession
        // Callbacks from a replaced or cleaned-up session are dropped.
        if (session != currentSession) {
            return
        }

        val startedDate = session.startedDate
        // Without a start date the state stays Connecting and no dial tone plays.
        if (startedDate == null) {
            TDLog.e("No startedDate for session $session ! Is the session valid?")
            return
        }

        val callState = VoipCallState.Progressing(
            callId = session.uuid,
            phoneNumber = session.phoneNumber,
            startedDate = startedDate
        )

        // Audio focus is requested before the dial tone starts.
        AudioManager.requestAudioFocus()
        session.startDialTone()

        currentCallState = callState
    }

    private fun handleCallEstablished(session: VoipCallSession) {
        val currentSession = currentSession
        if (session != currentSession) {
            return
        }

        val startedDate = session.startedDate
        if (startedDate == null) {
            TDLog.e("No startedDate for session $session ! Is the session valid?")
            return
        }
        val establishedDate = session.establishedDate
        if (establishedDate == null) {
            TDLog.e("No establishedDate for session $session ! Is the session valid?")
            return
        }

        // The dial tone stops once the call is answered, then the audio mode switches to
        // communication.
        session.stopDialTone()

        val callState = VoipCallState.Established(
            callId = session.uuid,
            phoneNumber = session.phoneNumber,
            startedDate = startedDate,
            establishedDate = establishedDate
        )

        AudioManager.setInCommunicationMode(true)
        currentCallState = callState
    }

    private fun handleCallEnded(session: VoipCallSession) {
        val currentSession = currentSession
        if (session != currentSession) { // we only care about the current session
            return
        }

        // Tracking reads the session's duration before the session is cleaned up below.
        trackVoiceCallEnded(session)

        // endedWithoutError picks a Finished state; otherwise a Failure carrying a NetworkError is
        // built.
        val callState: VoipCallState.Ended = if (session.endedWithoutError) {
            handleCallEndedWithSuccess(session)
        } else {
            handleCallFailed(session)
        }

        // Stored before the state is cleared so callStateForId still finds the call afterwards.
        addToFinishedCalls(VoipCallData(session.uuid, callState))
        removeActiveCallNotification()
        session.stopDialTone()

        AudioManager.setInCommunicationMode(false)
        ProximityManager.setProximityEnabled(false)

        // The Ended state is posted first, then cleanUp() frees the session and nulls the state
        // without posting.
        currentCallState = callState
        cleanUp()
    }

    private fun handleCallEndedWithSuccess(
        session: VoipCallSession,
    ): VoipCallState.Finished {
        // Each missing timestamp falls back to the current time and a missing duration to 0, with
        // an error logged, so a Finished state is always produced.
        val startedDate = session.startedDate ?: run {
            TDLog.e("No startedDate for session $session ! Is the session valid?")
            Date()
        }
        val establishedDate = session.establishedDate ?: run {
            TDLog.e("No establishedDate for session $session ! Is the session valid?")
            Date()
        }
        val endedDate = session.endedDate ?: run {
            TDLog.e("No endedDate for session $session ! Is the session valid?")
            Date()
        }
        val duration = session.duration ?: run {
            TDLog.e("No duration for session $session! Is the session valid?")
            0L
        }

        return VoipCallState.Finished(
            callId = session.uuid,
            phoneNumber = session.phoneNumber,
            startedDate = startedDate,
            establishedDate = establishedDate,
            endedDate = endedDate,
            cause = session.endCause,
            duration = duration,
        )
    }

    private fun handleCallFailed(session: VoipCallSession): VoipCallState.Ended {
        // The session's error code becomes a NetworkError, and its message replaces the default
        // one only when it is not blank; with no session error, a fixed fallback code is used.
        val networkError = session.error?.let {
            val networkError = NetworkError(context, it.code)
            if (!it.message.isNullOrBlank()) {
                networkError.setErrorMessage(it.message)
            }
            networkError
        } ?: NetworkError(context, 1337)

        // Unlike Finished, the dates and duration stay nullable here, as the session reported
        // them.
        return VoipCallState.Failure(
            callId = session.uuid,
            phoneNumber = session.phoneNumber,
            error = networkError,
            cause = session.endCause,
            startedDate = session.startedDate,
            establishedDate = session.establishedDate,
            endedDate = session.endedDate,
            duration = session.duration,
        )
    }

    private fun addToFinishedCalls(callData: VoipCallData) {
        finishedCalls[callData.id] = callData
    }
    private fun trackVoiceCallEnded(session: VoipCallSession) {
        // With no msisdn details, an empty country code is passed on and "unknown" is used
        // whenever the English name lookup returns null.
        val msisdnDetails = APIManager.msisdnDetails
        // A missing duration is tracked as 0.
        val callDuration = session.duration ?: 0L

        val countryCode = msisdnDetails?.country?.countryCode.orEmpty()
        val localizedCountryName = CountryUtil.localizedCountryName(countryCode, "en")
            ?: "unknown"

        val durationString = DurationHelper.formatToHHmmSecondsWithLongUnit(
            callDuration,
        )
        TrackingManager.trackVoiceCall(
            callDuration,
            durationString,
            localizedCountryName,
            context,
        )
    }

    private fun nextSessionID(): String {
        return UUID.randomUUID().toString()
    }

    private fun cleanUp() {
        // The session releases its own resources before the reference is dropped.
        currentSession?.cleanUp()
        currentSession = null
        currentCallState = null
    }

    private fun postState(state: VoipCallState) {
        APIManager.post(
            APIManager.NetworkNotification.Name.VOIP_CALL_STATE_CHANGED,
            state,
            null,
        )
    }

    private fun normalizePhoneNumber(number: String): String {
        return PhoneNumberValidationHelper.clean(number)
    }

    private fun updateDialToneOutputIfNeeded() {
        // Only a Progressing call has a dial tone to re-route.
        val currentCallState = currentCallState as? VoipCallState.Progressing ?: return

        currentSession?.stopDialTone()
        currentSession?.startDialTone()
    }

    private fun finishedCallForId(callId: String): VoipCallData? {
        return finishedCalls[callId]
    }

    private fun clearFinishedCallsList() {
        finishedCalls.clear()
    }

    private fun createActiveCallNotification(number: String) {
        PushNotificationManager.createActiveCallNotification(context, number)
    }

    private fun removeActiveCallNotification() {
        PushNotificationManager.removeActiveCallNotification()
    }

    // endregion
}
