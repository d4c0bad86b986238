package layers

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import jobs.hub.TestAccount
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.AppLauncher
import testsupport.LocalServer

/** The core layer's requests go out through Volley to the configured server and come back parsed. */
@RunWith(RobolectricTestRunner::class)
class ApiManagerRequestTest {
    private val posted = mutableListOf<Name?>()

    @Subscribe
    fun onNotification(notification: APIManager.NetworkNotification) {
        posted += notification.name
    }

    @After
    fun unsubscribe() = EventBus.getDefault().unregister(this)

    @Test
    fun phoneNumberAndPasswordLogInReachesCompletionAndNotification() {
        val app = RuntimeEnvironment.getApplication()
        val phone = TestAccount.register()
        val firstCode = LocalServer.lastCode(phone)
        EventBus.getDefault().register(this)

        // Log-in with verification: the server sends a new SMS code and answers with its validation.
        var loginDone = false
        APIManager.login(app, phone, TestAccount.PASSWORD) { _, error -> assertNull(error); loginDone = true }
        AppLauncher.settle { loginDone && Name.ACCOUNT_LOGGED_IN in posted }
        assertTrue(loginDone && Name.ACCOUNT_LOGGED_IN in posted)
        assertEquals(listOf(Validation.Type.SMS), APIManager.validation!!.methods)
        assertTrue(LocalServer.lastCode(phone) != firstCode)

        // The session: the parsed Authentication reaches the completion, then AUTHENTICATION_LOADED.
        var answer: Any? = null
        APIManager.authenticate(app, phone, TestAccount.PASSWORD) { result, error -> answer = result ?: error }
        AppLauncher.settle { answer != null && Name.AUTHENTICATION_LOADED in posted }
        val authentication = answer as Authentication
        assertNotNull(authentication.token)
        // The first session after signing up is a registration one.
        assertEquals(AuthenticationMode.Registration, authentication.accessTokenData!!.payload!!.authenticationMode)
        assertTrue(Name.AUTHENTICATION_LOADED in posted)
    }
}
