/*
 * Function object that runs the repository's referral credit conversion for a given context.
 */
package app.core

import android.content.Context

internal class ReferralCreditsFunction(private val repository: DentRepository) :
    Function1<Context, Unit> {
    override operator fun invoke(context: Context) {
        repository.convertReferralCredits(context)
    }
}
