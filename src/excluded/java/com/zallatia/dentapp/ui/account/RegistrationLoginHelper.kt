/*
 * Chooses where to go once an account is validated. It asks ActivityTracker whether
 * AuthenticationRootActivity is on the stack. If it is, it returns there with CLEAR_TOP and a
 * registration-finished extra; otherwise it opens RootActivity. The mark and check functions build
 * the same key name, so the receiving screen reads the flag with isRegistrationFinished.
 */
package com.zallatia.dentapp.ui.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.tracking.ActivityTracker
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.onboarding.AuthenticationRootActivity

object RegistrationLoginHelper {
    // Returns to the onboarding flow if it is still on the stack, otherwise opens the dashboard.
    fun launchRootActivity(activity: Activity?) {
        val clazz = AuthenticationRootActivity::class.java
        val rootActivityName = clazz.name
        val rootActivityInStack: Boolean =
            ActivityTracker.isActivityInStack(rootActivityName)
        // The intent is built with the application context but started from the passed activity;
        // with a null activity nothing starts.
        val context: Context = DentApplication.appContext()
        val intent: Intent
        if (rootActivityInStack) {
            intent = Intent(context, AuthenticationRootActivity::class.java)
            // CLEAR_TOP finishes any activities above the existing instance, so the back stack
            // returns to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            markRegistrationFinished(intent)
        } else {
            intent = Intent(context, RootActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity?.startActivity(intent)
    }

    fun markRegistrationFinished(intent: Intent) {
        val registrationKey = DentDefines.BundleKey.REGISTRATION_IS_FINISHED.name
        intent.putExtra(registrationKey, true)
    }

    fun isRegistrationFinished(intent: Intent): Boolean {
        val registrationKey = DentDefines.BundleKey.REGISTRATION_IS_FINISHED.name
        // Defaults to false when the extra is absent, as on intents from the RootActivity branch,
        // which never set it.
        return intent.getBooleanExtra(registrationKey, false)
    }
}
