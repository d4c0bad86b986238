package jobs.start

import app.core.DentRepository
import app.core.PreferenceStorage
import app.flags.AuthenticationManager

/** The app's kept state (sign-in, first-run flag) as on a phone where it was just installed, and its sign-out after a test. */
object Fresh {
    fun firstRun() {
        testsupport.AppLauncher.settle { AuthenticationManager.loginMethods != null } // what the app's process asked as it came up (its sign-in methods) is in
        signOut()
        PreferenceStorage.didShowAppOnboardingKey = false
    }

    fun signOut() {
        AuthenticationManager.clearAll()
        DentRepository.clear()
    }
}
