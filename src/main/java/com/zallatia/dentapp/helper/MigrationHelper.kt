/*
 * Registers two settings migration steps with the core migration helper, appending them in version
 * order. Each step is a closure that returns a MigrationDefines.Result.
 */
package com.zallatia.dentapp.helper

import com.zallatia.dentapp.manager.migrateContactContactAuthorizationSettings
import com.zallatia.dentapp.manager.migrateFlashCallSettings
import com.zallatia.dentapp.manager.migrateTrackingSettings
import com.zallatia.dentapp.manager.migrateUserPassword
import com.zallatia.dentcore.helper.CoreMigrationHelper
import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.manager.UserManager
import com.zallatia.dentcore.util.MigrationDefines

object MigrationHelper {

    private val migrateToVersion_1_2_0: () -> MigrationDefines.Result = ({
        UserManager.migrateUserPassword()
    })

    /**
     * All three settings migrations always run, even after an error. If both tracking and contacts
     * fail, the contacts error wins because it overwrites the earlier one.
     */
    private val migrateToVersion_2_0_0: () -> MigrationDefines.Result = ({
        var result: MigrationDefines.Result.Error? = null

        val trackingSettingsResult = SettingsManager.migrateTrackingSettings()
        if (trackingSettingsResult is MigrationDefines.Result.Error) {
            result = trackingSettingsResult
        }

        val contactsSettingsResult = SettingsManager.migrateContactContactAuthorizationSettings()
        if (contactsSettingsResult is MigrationDefines.Result.Error) {
            result = contactsSettingsResult
        }

        val flashCallSettingsResult = SettingsManager.migrateFlashCallSettings()
        // Any earlier error takes precedence. For example, if tracking succeeds and contacts
        // fails, the contacts error is returned even when the flash-call migration also fails.
        result ?: flashCallSettingsResult
    })

    fun setup() {
        CoreMigrationHelper.migrations.add(migrateToVersion_1_2_0)
        // This is appended after the 1.2.0 step, so the list keeps ascending version order.
        CoreMigrationHelper.migrations.add(migrateToVersion_2_0_0)
    }

}
