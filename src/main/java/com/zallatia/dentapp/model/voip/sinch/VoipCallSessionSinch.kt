/*
 * Places an outgoing phone-number call through the shared Sinch client and reports the call's
 * lifecycle to a VoipCallSessionListener. call() asks the VoipClientSinch singleton to connect,
 * and its completion, handleClientConnection, either dials with headers from createHeaders or ends
 * the session with an error. After dialing, callListener relays progress, establishment and end
 * events, but only for the current call, and maps the SDK end cause and error before finishCall
 * sets endCause and notifies the listener. Audio settings are pushed into the singleton before
 * dialing and again once the call is established.
 */
package com.zallatia.dentapp.model.voip.sinch

import android.content.Context
import com.zallatia.dentapp.model.voip.VoipAudioSettings
import com.zallatia.dentapp.model.voip.VoipCallEndCause
import com.zallatia.dentapp.model.voip.VoipCallSession
import com.zallatia.dentapp.model.voip.VoipCallSessionListener
import com.zallatia.dentapp.model.voip.VoipError
import com.zallatia.dentapp.model.voip.sinch.VoipClientSinch.State
import com.zallatia.dentcore.network.base.ApiRequest
import com.sinch.android.rtc.SinchClient
import com.sinch.android.rtc.calling.Call
import com.sinch.android.rtc.calling.CallClient
import com.sinch.android.rtc.calling.CallDetails
import com.sinch.android.rtc.calling.CallEndCause
import com.sinch.android.rtc.calling.CallListener
import java.util.Date
import app.log.Logger

open class VoipCallSessionSinch(
    context: Context,
    uuid: String,
    number: String,
    authToken: String?,
    listener: VoipCallSessionListener?
): VoipCallSession(context, uuid, number, authToken, listener) {

  /**
   * Set only after the client connects and headers exist, so hangUp and sendAdditionalCommands do
   * nothing before that; the call listener also compares against it to drop callbacks for any
   * other call.
   */
  private var currentCall: Call? = null

  override fun call() {
    Logger.logInfo("Call $phoneNumber")
    // The completion runs at once if the client is already Connected; otherwise it runs later,
    // when the client's state reaches Connected or NotConnected.
    clientConnector.connect(context, ::handleClientConnection)
  }

 /**
  * Open so subclasses can build other headers; returning null makes call(callClient) end the
  * session with a 401 error instead of dialing.
  */
 open fun createHeaders(): Map<String, String>? {
   val authToken = this.authToken
   if (authToken == null) {
       Logger.logError("unable to create header for Voip call, the auth token is not set")
       return null
    }

    return ApiRequest.HeaderSupport.buildHeaders(authToken)
  }

  override fun hangUp() {
    Logger.logInfo("hangUp $phoneNumber")
    currentCall?.hangup()
  }


  /**
   * A time of 0 ms is treated as not reached and mapped to null, so a call that never connected,
   * for example, gives a null establishedDate.
   */
  override val startedDate: Date?
    get() = callDetails?.takeIf { it.startedTime.time != 0L }?.startedTime

  override val endedDate: Date?
    get() = callDetails?.takeIf { it.endedTime.time != 0L }?.endedTime

  override val establishedDate: Date?
    get() = callDetails?.takeIf { it.establishedTime.time != 0L }?.establishedTime


  /**
   * Both values are stored on the shared client object, whose setters reach the audio controller
   * only while a started Sinch client exists; otherwise they are just recorded.
   */
  override fun updateAudioSettings(settings: VoipAudioSettings) {
    Logger.logInfo("updateAudioSettings")
    VoipClientSinch.isAudioInputMuted = settings.isAudioInputMuted
    VoipClientSinch.isSpeakerEnabled = settings.isSpeakerEnabled
  }

  private fun finishCall(endCause: VoipCallEndCause, error: VoipError? = null) {
    Logger.logInfo("finishCall$phoneNumber")
    // The error is assigned before the listener is notified, so onCallEnded can read it.
    this.error = error
    handleCallEnded(endCause)
  }

  private fun handleCallEnded(cause: VoipCallEndCause) {
    Logger.logInfo("handleCallEnded$phoneNumber")
    // Once endCause is no longer unknown, handleClientConnection ignores any further connection
    // results.
    endCause = cause
    listener?.onCallEnded(this)
  }

  private fun handleClientConnected() {
    Logger.logInfo("handleClientConnected ")

    val client: SinchClient? = clientConnector.sinchClient
    // The connector reported Connected but holds no client, so the session ends with an error
    // instead of dialing.
    if (client == null) {
      Logger.logError("Invalid state, clientConnector could connect but no sinchClient present")
      finishCall(VoipCallEndCause.error)
      return
    }

    // Dialing is skipped if the session already counts as ended while the client was connecting.
    if (isEnded) {
      return
    }
    call(client.callClient)
  }

  private fun handleClientNotConnected() {
    handleCallEnded(VoipCallEndCause.error)
  }

  override fun sendAdditionalCommands(key: String) {
    currentCall?.sendDTMF(key)
  }

  private val callDetails: CallDetails?
    get() = currentCall?.details

  private val clientConnector: VoipClientSinch
    get() = VoipClientSinch

  private fun call(callClient: CallClient) {
    Logger.logInfo("Call $phoneNumber")
    val headers = createHeaders()
    if (headers == null) {
      Logger.logError("Unable to start a call, no headers could be computed\"")
      // Code 401 is reported whenever createHeaders yields null.
      val error = VoipError(401)
      finishCall(VoipCallEndCause.error, error)
      return
    }

    // Applies the current mute and speaker settings before the call starts.
    updateAudioSettings(audioSettings)

    Logger.logInfo("Setting headers and starting call using client")
    val call = callClient.callPhoneNumber(phoneNumber, headers)
    call.addCallListener(callListener)
    currentCall = call
    didStartCall = true
  }

  private fun handleClientConnection(connectionState: State) {
    Logger.logInfo("handleClientConnection ")

    // Drops late results, e.g. a connection that completes after the session was already ended
    // with an error.
    if (endCause != VoipCallEndCause.unknown) {
      return
    }

    when (connectionState) {
      State.Connected -> handleClientConnected()
      State.NotConnected -> handleClientNotConnected()
      else -> { }
    }
  }

  private val callListener: CallListener =  object  : CallListener {
    override fun onCallProgressing(call: Call?) {
      Logger.logInfo("onCallProgressing")
      if (call != currentCall) {
        Logger.logWarning("Called with other than current call")
        return
      }
      listener?.onCallProgressing(this@VoipCallSessionSinch)
    }

    override fun onCallEstablished(call: Call?) {
      Logger.logInfo("onCallEstablished")
      if (call != currentCall) {
        Logger.logWarning("Called with other than current call")
        return
      }

      updateAudioSettings(audioSettings)
      listener?.onCallEstablished(this@VoipCallSessionSinch)
    }

    override fun onCallEnded(call: Call?) {
      Logger.logInfo("onCallEnded")
      if (call != currentCall) {
        Logger.logWarning("Called with other than current call")
        return
      }

      // With no call details, the session ends with cause unknown and no error.
      var cause: VoipCallEndCause = VoipCallEndCause.unknown
      var error: VoipError? = null

      call?.details?.let { details ->
        cause = toEndCause(details.endCause)

        details.error?.let { sinchError ->
          error = VoipError(sinchError.code, sinchError.message)
        }
      }

      finishCall(cause, error)
    }
  }

  /**
   * Exhaustive over the Sinch causes: CANCELED and HUNG_UP both become hungUp, and NONE becomes
   * unknown.
   */
  private fun toEndCause(cause: CallEndCause): VoipCallEndCause {
    Logger.logInfo("toEndCause $phoneNumber : $cause")
    return when(cause) {
      CallEndCause.NONE -> VoipCallEndCause.unknown
      CallEndCause.TIMEOUT -> VoipCallEndCause.timeout
      CallEndCause.DENIED -> VoipCallEndCause.denied
      CallEndCause.NO_ANSWER -> VoipCallEndCause.noAnswer
      CallEndCause.HUNG_UP -> VoipCallEndCause.hungUp
      CallEndCause.CANCELED -> VoipCallEndCause.hungUp
      CallEndCause.OTHER_DEVICE_ANSWERED -> VoipCallEndCause.otherDeviceAnswered
      CallEndCause.FAILURE -> VoipCallEndCause.error
      CallEndCause.TRANSFERRED -> VoipCallEndCause.transferred
    }
  }
}
