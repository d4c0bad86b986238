package branch

import android.content.Context
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

/**
 * The app's handle on the Branch SDK: referring params, tracking, identity logout and the
 * referral credit buckets. Every call goes to the Branch instance it was made from.
 */
class BranchSdk private constructor(private val branch: Branch) {

    fun logout() = branch.logout()

    fun getLatestReferringParams(): JSONObject? = branch.latestReferringParams

    fun userCompletedAction(action: String) = branch.userCompletedAction(action)

    fun disableTracking(disable: Boolean) = branch.disableTracking(disable)

    /**
     * Reloads the credit buckets; the callback hears whether they changed, and the error when the
     * reload failed.
     */
    fun loadRewards(callback: (Boolean, BranchError?) -> Unit) =
        branch.loadRewards { changed, error -> callback(changed, error) }

    fun getCredits(): Int = branch.credits

    fun getCreditsForBucket(bucket: String): Int = branch.getCreditsForBucket(bucket)

    companion object {
        @JvmStatic
        fun getInstance(): BranchSdk = BranchSdk(Branch.getInstance())

        @JvmStatic
        fun getAutoInstance(context: Context): BranchSdk = BranchSdk(Branch.getAutoInstance(context))

        /**
         * Turns Branch tracking on or off for the whole app.
         */
        @JvmStatic
        fun setEnabled(enabled: Boolean) = Branch.getInstance().disableTracking(!enabled)
    }
}
