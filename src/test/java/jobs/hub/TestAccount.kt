package jobs.hub

import app.core.DentRepository
import app.core.PreferenceStorage
import app.deeplink.AppPreferences
import app.flags.AuthenticationManager
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher
import testsupport.LocalServer

/** A person who signed up on the local server (phone number and SMS code) and whom the app then logs in. */
object TestAccount {
    const val PASSWORD = "secret12"

    /** POSTs [json] (GETs without it) to the local server, as [token]'s holder when given; the answer. */
    fun post(path: String, json: String?, token: String? = null): String {
        val c = URL(System.getProperty("dent.server.url") + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (json != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }

    /** A fresh access token of [phone]'s account, for reading what the server holds. */
    fun token(phone: String): String = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)").find(
        post("/api/authenticate", """{"username":"$phone","password":"$PASSWORD"}"""))!!.groupValues[1]

    /** A person who has seen the app's introductions before (the app's and the trading one), so a start goes straight to the tabs. */
    fun returning() {
        PreferenceStorage.didShowAppOnboardingKey = true
        AppPreferences.setShowTradingOnboarding(PreferenceStorage, false)
    }

    /** Signs a new account up on the server with [phone] (a fresh number) and the SMS code it sent; returns the number. */
    fun register(phone: String = "+49151" + (1_000_000..9_999_999).random()): String {
        post("/api/register", """{"login":"$phone","password":"$PASSWORD"}""")
        post("/api/activate", """{"login":"$phone","key":"${LocalServer.lastCode(phone)}"}""")
        return phone
    }

    /** Logs the app in with [phone]'s account (a new one by default) through its own password log-in; returns the phone number. */
    fun signIn(phone: String = register()): String {
        DentRepository.loginWithCredentials(RuntimeEnvironment.getApplication(), phone, PASSWORD)
        AppLauncher.settle { AuthenticationManager.isLoggedIn() && DentRepository.getAccount() != null }
        AppLauncher.settle()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit // what signing in opened is behind us
        return phone
    }
}
