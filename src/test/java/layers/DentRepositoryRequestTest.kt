/*
 * Collects every AppEvent posted on the default EventBus while the test is registered, then drives
 * two flows: fetching the offered authentication methods and a password log-in. Each step waits
 * with AppLauncher.settle until an event of the expected type has arrived, then reads that event's
 * payload. Registration comes after the account is registered, so only events posted from then on
 * are collected. The @After step unregisters, so later tests post nothing into this list.
 */
package layers

import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import jobs.hub.TestAccount
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.AppLauncher

/** The app layer's hub sends its requests to the configured server and its answers fire the AppEvents callers wait for. */
@RunWith(RobolectricTestRunner::class)
class DentRepositoryRequestTest {
    private val events = mutableListOf<AppEvent>()

    @Subscribe
    fun onEvent(event: AppEvent) {
        events += event
    }

    @After
    fun unsubscribe() = EventBus.getDefault().unregister(this)

    /**
     * The latest collected event of that type, or null while none has arrived; the settle loops
     * below poll this until it is non-null.
     */
    private fun event(type: AppEvent.EventType) = events.lastOrNull { it.eventType == type }

    @Test
    fun authenticationMethodsAndLogInFireTheirEvents() {
        val phone = TestAccount.register()
        EventBus.getDefault().register(this)

        // The sign-in screens wait for the methods the server offers.
        AuthenticationManager.setSupportedMethods(emptyList())
        AuthenticationManager.fetchSupportedMethods()
        AppLauncher.settle { event(AppEvent.EventType.SUPPORTED_AUTHENTICATION_METHODS_CHANGED) != null }
        val methods = event(AppEvent.EventType.SUPPORTED_AUTHENTICATION_METHODS_CHANGED)!!.getPayload<List<AuthenticationMethod>>()
        assertTrue(methods.any { it.authenticationMethodType == AuthenticationMethodType.SignInWithMSISDN })

        // A password log-in: the server's session comes back in AUTHENTICATION_RECEIVED.
        DentRepository.loginWithCredentials(RuntimeEnvironment.getApplication(), phone, TestAccount.PASSWORD)
        AppLauncher.settle { event(AppEvent.EventType.AUTHENTICATION_RECEIVED) != null }
        // Only AUTHENTICATION_RECEIVED is waited for, so this passes only if AUTHENTICATION_LOADED
        // was posted no later than the moment RECEIVED is seen.
        assertNotNull(event(AppEvent.EventType.AUTHENTICATION_LOADED))
        val authentication = event(AppEvent.EventType.AUTHENTICATION_RECEIVED)!!.getPayload<Authentication>()
        assertNotNull(authentication.token)
        // The log-in must also leave AuthenticationManager reporting a signed-in state, not just
        // post the event.
        assertTrue(AuthenticationManager.isLoggedIn())
    }
}
