package app.account.onboarding

import android.app.Activity
import android.content.Intent
import app.core.DeeplinkRouter
import app.support.ActivityTracker
import app.support.IntentExtra
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity

/**
 * Routes the user onward once account registration is done.
 */
internal object OnboardingNavigator {

    /**
     * If an [OnboardingRootActivity] is already tracked, bring it back to the top
     * and mark the registration as finished; otherwise open the tabs deeplink.
     */
    fun openOnboarding(activity: Activity?) {
        // When no onboarding root is tracked, routes to the tabs deeplink instead. Nothing opens
        // if activity is null.
        if (!ActivityTracker.hasActivity(OnboardingRootActivity::class.java.name)) {
            activity?.let {
                DeeplinkRouter.route("dent://tabs", activity)
            }
            return
        }
        val intent = Intent(CoreProvider.getAppContext(), OnboardingRootActivity::class.java)
        // CLEAR_TOP brings the existing root back and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        markRegistrationFinished(intent)
        activity?.startActivity(intent)
    }

    fun markRegistrationFinished(intent: Intent) {
        intent.putExtra(IntentExtra.REGISTRATION_IS_FINISHED.name, true)
    }

    /**
     * False when the extra is absent.
     */
    fun isRegistrationFinished(intent: Intent): Boolean {
        return intent.getBooleanExtra(IntentExtra.REGISTRATION_IS_FINISHED.name, false)
    }

}
