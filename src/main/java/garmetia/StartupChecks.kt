/*
 * Registers two startup checks by appending them to MigrationRunner.migrations; each check is a
 * lambda that runs preference migrations and returns a PrefsResult.
 */
package garmetia

import app.balance.PrefsResult
import app.core.PreferenceStorage
import app.core.UserDataStore
import app.deeplink.AppPreferences
import app.deeplink.migratePassword
import app.duration.MigrationRunner

/**
 * Startup checks that are registered with [MigrationRunner].
 */
object StartupChecks {
  private val firstStartupCheck: () -> PrefsResult = {
    UserDataStore.migratePassword()
  }
  /**
   * Runs the tracking, contact-auth and flash-call migrations in that order; only the flash-call
   * migration's result becomes this check's result.
   */
  private val secondStartupCheck: () -> PrefsResult = {
    val trackingMigrated = AppPreferences.migrateTrackingPrefs(PreferenceStorage) is PrefsResult.Error
    val contactAuthMigrated = AppPreferences.migrateContactAuthPrefs(PreferenceStorage) is PrefsResult.Error
    AppPreferences.migrateFlashCallPrefs(PreferenceStorage)
  }


  /**
   * Register all checks here
   */
  fun registerChecks() {
    // Adding both checks is not guarded, so each call appends them again.
    MigrationRunner.migrations.add(firstStartupCheck)
    MigrationRunner.migrations.add(secondStartupCheck)
  }
}
