package app.core

import android.content.Context

/**
 * A reference to the [DentRepository.updateDailyRewards] method instance.
 */
internal class DailyRewardsRef : (Context?) -> Unit {

    override fun invoke(context: Context?) {
        // Stateless forwarder; the context may be null.
        DentRepository.updateDailyRewards(context)
    }

}
