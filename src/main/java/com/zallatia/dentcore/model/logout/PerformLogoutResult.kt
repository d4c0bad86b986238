package com.zallatia.dentcore.model.logout

import com.zallatia.dentcore.model.SuccessResult

/**
 * The success result from the perform logout network request.
 * @constructor
 * @param result The logout result.
 */
class PerformLogoutResult(result: LogoutResult): SuccessResult<LogoutResult>(result) {
    companion object {
        /**
         * A single shared instance. Since logoutPerformed is a var, changing it here affects every
         * caller of success.
         */
        val success: PerformLogoutResult = PerformLogoutResult(LogoutResult(true))
    }
}
