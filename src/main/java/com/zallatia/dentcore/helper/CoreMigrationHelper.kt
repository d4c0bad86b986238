package com.zallatia.dentcore.helper

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.util.MigrationDefines.Result

object CoreMigrationHelper {
    private var didPerformMigration = false

    val migrations: MutableList<() -> Result> = mutableListOf()

    /**
     * The flag is set for the run and cleared after it, so only a nested call returns at once.
     */
    fun migrate(): Result {
        if (CoreMigrationHelper.didPerformMigration) {
            return Result.NothingPerformed()
        } else {
            CoreMigrationHelper.didPerformMigration = true
        }

        var result: Result = Result.NothingPerformed()

        // Runs in list order and stops at the first Error, whose result is returned.
        for (item in migrations) {
            result = item.invoke()
            if (result is Result.Error) {
                TDLog.e("Error migrating with code ${result.code.name}")
                break
            }
        }

        CoreMigrationHelper.didPerformMigration = false
        return result
    }
}
