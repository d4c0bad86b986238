/*
 * Ends a registration or login flow. If the onboarding root activity is still tracked, the flow
 * returns to it; otherwise it deep links to the tabs screen. The intent back to onboarding carries
 * the REGISTRATION_IS_FINISHED boolean extra. containsIsFinished reads that extra back and yields
 * false when it is absent.
 */
package com.zallatia.dentuicore.ui.account

import android.app.Activity
import android.content.Intent

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.CoreDeeplinkManager
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import com.zallatia.dentuicore.util.ActivityTracer
import com.zallatia.dentuicore.util.DentUiDefines

object RegistrationLoginHelper {
    fun containsIsFinished(intent: Intent): Boolean {
        return intent.getBooleanExtra(DentUiDefines.BundleKey.REGISTRATION_IS_FINISHED.name, false)
    }

    fun addIsFinishToIntent(intent: Intent) {
        intent.putExtra(DentUiDefines.BundleKey.REGISTRATION_IS_FINISHED.name, true)
    }

    fun finishRegistrationOrLoginProcess(activity: Activity?) {
        if (ActivityTracer.containsActivityForClassName(OnboardingRootActivity::class.java.name)) {
            (CoreProvider.AppContext()).let {
                val intent = Intent(it, OnboardingRootActivity::class.java)
                // CLEAR_TOP finishes the activities above the existing onboarding root instead of
                // putting another one on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addIsFinishToIntent(intent)
                // When activity is null, neither branch starts anything.
                activity?.startActivity(intent)
            }
        } else {
            activity?.let { CoreDeeplinkManager.deeplink("dent://tabs", it) }
        }
    }
}
