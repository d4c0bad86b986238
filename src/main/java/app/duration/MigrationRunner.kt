package app.duration

import app.balance.PrefsResult
import app.log.Logger

object MigrationRunner {
    private var migrating = false

    val migrations = mutableListOf<() -> PrefsResult>()

    fun migrate(): PrefsResult {
        // The flag is set before the loop and cleared after it, so a nested call returns
        // Success without rerunning anything.
        if (migrating) {
            return PrefsResult.Success()
        }

        migrating = true
        var result: PrefsResult = PrefsResult.Success()
        // Migrations run in list order and stop at the first Error, which is returned. Later ones
        // are skipped.
        for (migration in migrations) {
            result = migration()

            if (result is PrefsResult.Error) {
                Logger.logError("Error migrating with code ${result.code.name}")
                break
            }
        }

        migrating = false
        return result
    }
}
