/*
 * Drives outgoing VoIP calls as a singleton and refuses to start a new call while one is active.
 * startCall builds a session for the configured API version, sets a Connecting state and starts
 * the session; the session's listener callbacks then move the state through Progressing and
 * Established to an ended state. Each non-null state assigned is posted as a
 * VOIP_CALL_STATE_CHANGED event through DentRepository. When a call ends, its final state is
 * stored in callDataMap under the session uuid, then the session is cleaned up and both session
 * and state are cleared, so getCallState answers from the stored data. Mute and speaker choices
 * live here and carry over to each new session.
 */
package app.deeplink

import app.api.ApiConfig
import app.balance.CountryNames
import app.core.DentRepository
import app.core.AnalyticsManager
import app.core.NotificationHelper
import app.duration.DurationFormatter
import app.duration.PhoneNumberUtils
import app.flags.AuthenticationManager
import app.log.Logger
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.model.voip.VoipCallData
import com.zallatia.dentapp.model.voip.VoipCallSession
import com.zallatia.dentapp.model.voip.VoipCallSessionListener
import com.zallatia.dentapp.model.voip.VoipCallState
import com.zallatia.dentapp.model.voip.sinch.VoipCallSessionSinch
import com.zallatia.dentapp.model.voip.sinch.VoipCallSessionSinchV2
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import java.util.Date
import java.util.UUID
import com.zallatia.dentcore.network.base.NetworkError

object VoipCallManager {
	private val context
		get() = DentApplication.getContext()

	/**
	 * This lives outside any session, so the choice survives between calls. createSession applies
	 * it, together with speakerEnabled, to every new session.
	 */
	private var audioInputMuted = false
	private var currentSession: VoipCallSession? = null
	var isAudioInputMuted: Boolean
		get() = audioInputMuted
		set(value) {
			audioInputMuted = value
			currentSession?.setAudioInputMuted(value)
		}
	private var speakerEnabled = false
	var isSpeakerEnabled: Boolean
		get() = speakerEnabled
		set(value) {
			speakerEnabled = value
			currentSession?.setSpeakerEnabled(value)
			updateDialTone()
		}
	var currentState: VoipCallState? = null
		/**
		 * Only non-null states are broadcast, so the clearing in tearDownSession posts no event.
		 */
		private set(value) {
			field = value
			value?.let { broadcastCallState(it) }
		}

	/**
	 * Returns false both when no state exists and when the current state is an ended one.
	 */
	fun isCallActive() = currentState?.let { !it.isCallEnded } ?: false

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

	fun startCall(phoneNumber: String): String? {
		// While a call is active this returns null with no side effects. Otherwise it returns the
		// new session's uuid, which getCallState accepts.
		if (isCallActive()) return null

		val phoneNumberInE164 = formatPhoneNumber(phoneNumber)
		val session = createSession(phoneNumberInE164)

		currentSession = session
		currentState = VoipCallState.Connecting(session.uuid, phoneNumberInE164)
		// Clearing here drops the stored result of the previous call, so callDataMap holds at most
		// the latest ended call.
		clearCallData()
		startSession()
		// The notification shows the number as passed in, not the normalized form given to the
		// session.
		showCallNotification(phoneNumber)

		return session.uuid
	}

	fun getCallState(id: String?): VoipCallState? {
		return when {
			id == null -> null
			// The live call is checked first. After teardown currentState is null, so an ended
			// call is found only through callDataMap.
			currentState?.callId == id -> currentState
			getCallData(id)?.id == id -> getCallData(id)!!.state
			else -> null
		}
	}

	fun hangUp() {
		val session = currentSession
		if (session == null) {
			Logger.logInfo("hang up was called with no current call")
			return
		}

		// This does not clear currentSession or currentState; only tearDownSession, called from
		// handleCallEnded, resets them.
		session.hangUp()
		dismissCallNotification()
		session.stopDialTone()
		clearCallData()
	}

	private fun generateCallId(): String = UUID.randomUUID().toString()

	private fun formatPhoneNumber(phoneNumber: String): String {
		return PhoneNumberUtils.normalize(phoneNumber)
	}

	private fun createSession(destinationNumber: String): VoipCallSession {
		val token = AuthenticationManager.getCurrentToken()

		// The when is exhaustive over ApiVersion, so each version maps to its own session class.
		// Both classes get a fresh random id and the shared sessionListener.
		val session = when (ApiConfig.apiVersion) {
			ApiConfig.ApiVersion.v1 -> VoipCallSessionSinch(
				context,
				generateCallId(),
				destinationNumber,
				token,
				sessionListener
			)
			ApiConfig.ApiVersion.v2 -> VoipCallSessionSinchV2(
				context,
				generateCallId(),
				destinationNumber,
				token,
				sessionListener
			)
		}

		// The setters only reach a session that already exists, so values chosen before or between
		// calls are applied here.
		session.setAudioInputMuted(audioInputMuted)
		session.setSpeakerEnabled(speakerEnabled)

		return session
	}

	private fun broadcastCallState(state: VoipCallState) {
		DentRepository.postEvent(
			DentRepository.AppEvent.EventType.VOIP_CALL_STATE_CHANGED,
			state,
			null
		)
	}

	private fun handleCallProgressing(session: VoipCallSession) {
		// Drop the event if the session has changed
		if (session != currentSession) return

		// Without a start date no Progressing state can be built, so the event is ignored and the
		// state stays as it was, e.g. Connecting.
		val startedDate = session.startedDate

		if (startedDate == null) {
			Logger.logError("No startedDate for session $session ! Is the session valid?")
			return
		}

		val state = VoipCallState.Progressing(session.uuid, session.phoneNumber, startedDate)

		AudioFocusManager.requestFocus()
		session.startDialTone()
		currentState = state
	}

	private fun handleCallEstablished(session: VoipCallSession) {
		// Drop the event if the session has changed
		if (session != currentSession) return

		val startedDate = session.startedDate

		if (startedDate == null) {
			Logger.logError("No startedDate for session $session ! Is the session valid?")
			return
		}

		val establishedDate = session.establishedDate

		if (establishedDate == null) {
			Logger.logError("No establishedDate for session $session ! Is the session valid?")
			return
		}

		session.stopDialTone()

		val state = VoipCallState.Established(
			session.uuid,
			session.phoneNumber,
			startedDate,
			establishedDate
		)

		AudioFocusManager.setCommunicationMode(true)
		currentState = state
	}

	private fun handleCallEnded(session: VoipCallSession) {
		// Drop the event if the session has changed
		if (session != currentSession) return

		// Metrics are sent before the final state is built, using the session's own duration and
		// endedWithSuccess flag.
		sendCallMetrics(session)

		// Any value other than true, including null if the property allows it, leads to
		// buildFailureState.
		val state: VoipCallState.Ended = when (session.endedWithoutError) {
			true -> buildFinishedState(session)
			else -> buildFailureState(session)
		}

		storeCallData(VoipCallData(session.uuid, state))
		dismissCallNotification()
		session.stopDialTone()
		AudioFocusManager.setCommunicationMode(false)
		CallAudioController.setCallActive(false)
		// The Ended state is broadcast first. tearDownSession then clears session and state
		// without another event, so listeners see the ended state last.
		currentState = state
		tearDownSession()
	}

	private fun startSession(): Boolean {
		val session = currentSession ?: return false
		AudioFocusManager.setCommunicationMode(true)
		session.call()
		return true
	}

	private fun buildFinishedState(session: VoipCallSession): VoipCallState.Finished {
		// Each missing timestamp falls back to the current time and a missing duration falls back
		// to 0, each with a logged error, so a Finished state is always produced.
		val startedDate = session.startedDate ?: run {
			Logger.logError("No startedDate for session $session ! Is the session valid?")
			Date()
		}

		val establishedDate = session.establishedDate ?: run {
			Logger.logError("No establishedDate for session $session ! Is the session valid?")
			Date()
		}

		val endedDate = session.endedDate ?: run {
			Logger.logError("No endedDate for session $session ! Is the session valid?")
			Date()
		}

		val duration = session.duration ?: run {
			Logger.logError("No duration for session $session! Is the session valid?")
			0L
		}

		return VoipCallState.Finished(
			session.uuid,
			session.phoneNumber,
			startedDate,
			establishedDate,
			endedDate,
			session.endCause,
			duration
		)
	}

	private fun buildFailureState(session: VoipCallSession): VoipCallState.Ended {
		val error = session.error

		// Without a session error the failure is reported as unexpectedPayload. With one, its code
		// is used, and its message replaces the one built from the code only when it is neither
		// null nor blank.
		val errorInfo = if (error == null) {
			ResponseErrorInfo(
				context,
				NetworkError.StatusCode.unexpectedPayload
			)
		} else {
			ResponseErrorInfo(context, error.code).apply {
				if (!error.message.isNullOrBlank()) {
					this.message = error.message
				}
			}
		}

		// Unlike buildFinishedState, missing dates and duration are passed on as null rather than
		// replaced.
		return VoipCallState.Failure(
			session.uuid,
			session.phoneNumber,
			errorInfo,
			session.endCause,
			session.startedDate,
			session.establishedDate,
			session.endedDate,
			session.duration
		)
	}

	private fun sendCallMetrics(session: VoipCallSession) {
		val details = DentRepository.getMsisdnDetails()
		val durationInMilliSeconds = session.duration ?: 0L
		val country = details?.country
		// Without MSISDN details or a country, the code is an empty string. Whenever the English
		// name lookup returns null, the metric gets "unknown".
		val countryIso2Code = country?.countryCode ?: ""
		val countryName = CountryNames.getCountryNameInLocale(countryIso2Code, "en") ?: "unknown"

		AnalyticsManager.trackVoiceCallEnded(
			durationInMilliSeconds,
			DurationFormatter.instance.formatSecondsHms(durationInMilliSeconds, true),
			countryName,
			session.endedWithSuccess,
			context
		)
	}

	private fun updateDialTone() {
		// Any state other than Progressing, including null, leaves the tone alone.
		val state = currentState

		// Restart the dial tone while the call is still progressing
		if (state is VoipCallState.Progressing) {
			currentSession?.stopDialTone()
			currentSession?.startDialTone()
		}
	}

	/**
	 * The also block runs even when there is no session, so session and state are reset to null
	 * either way; the null state is not broadcast.
	 */
	private fun tearDownSession() = currentSession?.cleanUp()
		.also {
			currentSession = null
			currentState = null
		}

	private fun showCallNotification(destinationText: String) {
		NotificationHelper.showVoipNotification(context, destinationText)
	}

	private fun dismissCallNotification() {
		NotificationHelper.cancelVoipNotification()
	}

	/**
	 * Holds the final states of ended calls keyed by call id. It is emptied when a call starts and
	 * on hangUp.
	 */
	private val callDataMap: HashMap<String, VoipCallData> = HashMap()

	private fun storeCallData(callData: VoipCallData) {
		callDataMap[callData.id] = callData
	}

	private fun clearCallData() {
		callDataMap.clear()
	}

	private fun getCallData(id: String): VoipCallData? {
		return callDataMap[id]
	}

	/**
	 * Does nothing when no session exists.
	 */
	fun sendAdditionalCommands(key: String) {
		currentSession?.sendAdditionalCommands(key)
	}
}
