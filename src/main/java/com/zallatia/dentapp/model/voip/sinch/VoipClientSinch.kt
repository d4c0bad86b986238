/*
 * Keeps one process-wide Sinch client and tracks its connection in a three-state machine. connect
 * stores a single completion and builds and starts a client only from NotConnected. The client
 * listener moves the state to Connected when the client starts, or tears the client down on
 * failure. Each assignment of Connected or NotConnected hands the state to the pending completion
 * once and clears it. Mute and speaker flags live here and are pushed to the audio controller of a
 * started client. On creation the object registers with the default EventBus and closes the client
 * on logout or forced logout.
 */
package com.zallatia.dentapp.model.voip.sinch

import android.content.Context
import android.util.Base64
import com.zallatia.dentcore.model.SinchConfiguration
import com.sinch.android.rtc.AudioController
import com.sinch.android.rtc.ClientRegistration
import com.sinch.android.rtc.Sinch
import com.sinch.android.rtc.SinchClient
import com.sinch.android.rtc.SinchClientListener
import com.sinch.android.rtc.SinchError
import app.core.DentRepository
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


object VoipClientSinch {

  enum class State {
    NotConnected,
    Connecting,
    Connected
  }

  /**
   * Holds a single pending callback; connect overwrites it, and it is cleared after being invoked
   * once.
   */
  private var completion: ((state: State) -> Unit)? = null
  var sinchClient: SinchClient? = null
    private set

  var clientState = State.NotConnected
    /**
     * Every assignment runs handleClientStateChanged, even with an unchanged value: for example,
     * NotConnected to NotConnected in a failed connectToSinch still delivers NotConnected to the
     * completion.
     */
    private set(value) {
      val previousState = field
      field = value
      handleClientStateChanged(previousState, value)
    }

  var isAudioInputMuted: Boolean = false
    set(value) {
      // Applied at once if a started client exists; otherwise only stored, and applied on the next
      // assignment.
      field = value
      updateIsAudioInputMuted()
    }

  var isSpeakerEnabled: Boolean = false
    set(value) {
      field = value
      updateIsSpeakerEnabled()
    }

  /**
   * Runs on first access of the object, so the logout subscription exists from then on.
   */
  init {
    registerForNetworkNotifications()
  }

  private fun closeConnection() {
    Logger.logInfo("closeConnection sinch")
   sinchClient?.let {
     it.removeSinchClientListener(clientListener)
     it.terminateGracefully()
     // Setting NotConnected here delivers that state to any pending completion.
     clientState = State.NotConnected
     sinchClient = null
   }
  }

  private fun connectIfNeeded(context: Context) {
    Logger.logInfo("Connect if needed")

    // Connecting also returns here, so a second connect waits on the start already in flight.
    if (clientState != State.NotConnected) {
      Logger.logInfo("connecting not needed, current state is: $clientState")
      return
    }

    Logger.logInfo("connecting to sinch server")
    connectToSinch(context)
  }

  private fun connectToSinch(context: Context) {

    // Each missing prerequisite assigns NotConnected, which reports failure to the completion at
    // once, and the session then ends with an error.
    val userId = userIdEncoded ?: kotlin.run {
      Logger.logError("tried to connect to sinch without App login")
      clientState = State.NotConnected
      return
    }

    if (applicationKey.isBlank()) {
      Logger.logError("tried to connect to sinch but application key is empty/blank")
      clientState = State.NotConnected
      return
    }
    if (environmentHost.isBlank()) {
      Logger.logError("tried to connect to sinch but voipEnvironmentHost is nil")
      clientState = State.NotConnected
      return
    }

    Logger.logInfo("Connecting to sinch")
    Logger.logInfo("Connecting with userId $userId")
    sinchClient = Sinch.getSinchClientBuilder()
        .context(context)
        .applicationKey(applicationKey)
        .environmentHost(environmentHost)
        .userId(userId)
        .build().apply {
          // The listener is added and the state set to Connecting before start(), so
          // onClientStarted is received; Connecting does not fire the completion.
          addSinchClientListener(clientListener)
          clientState = State.Connecting
          start() }
  }

  private fun getAudioController(): AudioController? {
    if (sinchClient == null) return null
    // The audio controller is used only from a client that has started.
    if (!sinchClient!!.isStarted) return null
    return sinchClient?.audioController
  }

  private fun handleClientStateChanged(
      previousState: State,
      newState: State) {
    Logger.logInfo("handleClientStateChanged $previousState => $newState")

    when (newState) {
      State.NotConnected, State.Connected -> {
        // clientState already equals newState here, because the setter stores the field before
        // calling this.
        completion?.invoke(clientState)
        completion = null
      }
      else -> { }
    }
  }

  private fun updateIsAudioInputMuted() {
    Logger.logInfo("updateIsAudioInputMuted")
    val audioController: AudioController = getAudioController() ?: return

    if (isAudioInputMuted) {
      Logger.logInfo("Enabling mute")
      audioController.mute()
    } else {
      Logger.logInfo("Disabling mute")
      audioController.unmute()
    }
  }

  private fun updateIsSpeakerEnabled() {
    Logger.logInfo("updateIsSpeakerEnabled")
    val audioController: AudioController = getAudioController() ?: return

    if (isSpeakerEnabled) {
      Logger.logInfo("Enabling speaker")
      audioController.enableSpeaker()
    } else {
      Logger.logInfo("Disabling speaker")
      audioController.disableSpeaker()
    }
  }

  fun connect(context: Context, completion: (State) -> Unit) {
    Logger.logInfo("connect")
    if (clientState == State.Connected) {
      Logger.logInfo("Already connected")
      // Fast path: the completion is called synchronously and not stored.
      completion(clientState)
      return
    }
    this.completion = completion
    connectIfNeeded(context)
  }

  private val clientListener: SinchClientListener =
      object : SinchClientListener {
        override fun onClientStarted(client: SinchClient?) {
          Logger.logInfo("onClientStarted")
          clientState = State.Connected
        }

        override fun onClientFailed(
            client: SinchClient?,
            error: SinchError?) {
          Logger.logWarning("onClientFailed ${error?.message} code: ${error?.code}")
          // closeConnection sets NotConnected, which reports the failure to the waiting
          // completion.
          closeConnection()
        }

        override fun onCredentialsRequired(registration: ClientRegistration?) {
          Logger.logInfo("credentials required -> registering Sinch JWT")
          // The registration receives the sinchExtra from the stored msisdn details.
          val sinchExtra: String? = DentRepository.getMsisdnDetails()?.sinchExtra
          if (sinchExtra == null) {
            Logger.logError("Unable to provide JWT credentials for Sinch, sinchExtra is missing")
          }
          registration?.register(sinchExtra)
        }

        override fun onUserRegistered() {
          Logger.logInfo("User registration successful")
        }

        override fun onUserRegistrationFailed(error: SinchError?) {
          Logger.logWarning("User registration failed: ${error?.message} code: ${error?.code}")
        }

        override fun onLogMessage(
            p0: Int,
            p1: String?,
            p2: String?) {
          Logger.logInfo("Sinch: p0:$p0. p1:$p1. p2:$p2")
        }

        override fun onPushTokenRegistered() { }

        override fun onPushTokenRegistrationFailed(error: SinchError?) { }
      }


  private val applicationKey
      get() = SinchConfiguration.applicationKey

  private val environmentHost
      get() = SinchConfiguration.voipEnvironmentHost

  private val userId: String?
      get() = DentRepository.getAccount()?.userName

  // URL-safe Base64 without padding or line wraps
  private val userIdEncoded: String?
      get() = userId?.toByteArray()?.let {
        // toByteArray encodes the user name as UTF-8 before Base64 encoding.
        Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
      }

  /**
   * Delivered on the main thread; only the two logout event types close the client.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onNetworkNotification(notification: DentRepository.AppEvent) {
    when (notification.eventType) {
      DentRepository.AppEvent.EventType.LOGOUT, DentRepository.AppEvent.EventType.FORCED_LOGOUT -> handleLogout()
      else -> {}
    }
  }

  private fun handleLogout() {
    closeConnection()
  }

  private fun registerForNetworkNotifications() {
    EventBus.getDefault().register(this)
  }
}
