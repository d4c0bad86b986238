/*
 * Adapts DentRepository.acceptPrivacyPolicyVersion into a function object that takes a nullable
 * context and a version number.
 */
package app.core

import android.content.Context

private class AcceptPrivacyPolicyVersionRef : (Context?, Int) -> Unit {
    override fun invoke(context: Context?, version: Int) {
        DentRepository.acceptPrivacyPolicyVersion(context, version)
    }
}
