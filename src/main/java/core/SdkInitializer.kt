package core

import android.app.Application
import app.auth.method.GoogleSignInAuthMethod
import app.auth.method.MsisdnAuthMethod
import app.auth.method.WebAuthMethod
import app.core.AnalyticsManager
import app.flags.AuthenticationManager

/**
 * Brings up, once per process, the SDK parts that follow every activity: Braze's session tracking,
 * and the sign-in methods AuthenticationManager offers (Google, web page, phone number), then its start
 * (the server's methods among those, the stored sign-in).
 */
object SdkInitializer {
    fun initialize(application: Application) {
        AnalyticsManager.registerBrazeLifecycleCallbacks(application)
        AuthenticationManager.registerAuthenticator(GoogleSignInAuthMethod())
        AuthenticationManager.registerAuthenticator(WebAuthMethod())
        AuthenticationManager.registerAuthenticator(MsisdnAuthMethod())
        AuthenticationManager.initLazy
    }
}
