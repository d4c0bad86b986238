/*
 * Counts app uses and significant events for the installed version code, and asks a listener to
 * show a rating prompt once enough days, uses and events have built up. setup must run first with
 * a non-Activity context; it keeps that context and restores counters from a SharedPreferences
 * file named after the package. Each onAppUse or onSignificantEvent call bumps a counter, resets
 * everything when the version code changes, saves state, and only then checks the thresholds and
 * connectivity. declineToRate, remindLater and rateNow set the flags and dates that later checks
 * read.
 */
package app.duration

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.log.Logger
import java.util.Date
import kotlin.math.roundToLong

/**
 * Singleton class that manages app rating.
 */
object AppRater {

    /**
     * Set only by setup. Until then state is neither loaded nor saved and the version reads as
     * -1, but the counters still change in memory.
     */
    private lateinit var appContext: Context

    /**
     * Threshold in days since firstUseDate; with the default 30 the prompt waits 30 × 86,400,000 =
     * 2,592,000,000 ms.
     */
    private var daysUntilPrompt = 30.0
    private var usesUntilPrompt = 20
    /**
     * With the default -1 the significant-event check never blocks, because the count kept here
     * starts at zero and only grows or resets to 0 or 1.
     */
    private var significantEventsUntilPrompt = -1

    /**
     * After remindLater, prompts stay blocked for this many days; 1.0 day is 86,400,000 ms.
     */
    private var daysBeforeReminder = 1.0

    /**
     * When true, shouldPromptForRating returns true before any threshold, declined or rated check,
     * and the counters are logged on each record.
     */
    private var debugEnabled = false

    private var useCount: Int = 0
    private var significantEventCount: Int = 0
    private var ratedCurrentVersion: Boolean = false
    private var declinedToRate: Boolean = false
    /**
     * Starts at 0, so on a fresh install whose version code is, say, 7 the first recorded use or
     * event takes the reset branch rather than the counting one.
     */
    private var trackedVersion: Int = 0
    private var firstUseDate: Date? = null
    private var reminderRequestDate: Date? = null

    private var listener: RatingPromptListener? = null

    /**
     * Returns -1 if setup has not run or the package lookup fails. Callers compare that value
     * with trackedVersion like any other version.
     */
    private fun getVersionCode(): Int {
        val context = try {
            appContext
        } catch (e: UninitializedPropertyAccessException) {
            Logger.logError("Appirater is not initialized. Call setup(context) method in the Application.onStart()")
            return -1
        }
        return try {
            with(context) {
                packageManager.getPackageInfo(
                    packageName, 0
                ).versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logError("Cannot find application class name")
            -1
        }
    }

    fun onSignificantEvent(canPromptForRating: Boolean) {
        recordEventAndPrompt(canPromptForRating)
    }

    fun onAppUse(canPromptForRating: Boolean) {
        recordUseAndPrompt(canPromptForRating)
    }

    /**
     * The counter is recorded and saved before the checks; the && chain queries connectivity only
     * once the thresholds pass, and a null listener makes a passing check do nothing.
     */
    private fun recordEventAndPrompt(canPromptForRating: Boolean) {
        recordSignificantEvent()
        if (canPromptForRating && shouldPromptForRating() && isPromptAllowed()) {
            listener?.onShowPrompt()
        }
    }

    private fun recordUseAndPrompt(canPromptForRating: Boolean) {
        recordUse()
        if (canPromptForRating && shouldPromptForRating() && isPromptAllowed()) {
            listener?.onShowPrompt()
        }
    }

    private fun recordSignificantEvent() {
        val currentVersion: Int = getVersionCode()

        // A tracked version of -1 is replaced by the current one, so the comparison below counts
        // rather than resets.
        if (trackedVersion == -1) trackedVersion = currentVersion

        if (debugEnabled) {
            Logger.logInfo(
                String.format(
                    "APPIRATER Tracking version: %d", trackedVersion
                )
            )
        }

        // A version mismatch, such as an upgrade from 6 to 7, wipes every per-version field;
        // significantEventCount becomes 1 to count this event itself.
        if (trackedVersion == currentVersion) {
            if (firstUseDate == null) {
                firstUseDate = Date()
            }

            significantEventCount++
            if (debugEnabled) {
                Logger.logInfo(
                    String.format(
                        "APPIRATER Significant event count: %d", significantEventCount
                    )
                )
            }
        } else {
            // Reset general tracking data for new version of app
            trackedVersion = currentVersion
            // The event path leaves firstUseDate null, so the day count starts at the next record
            // call or prompt check.
            firstUseDate = null
            useCount = 0
            significantEventCount = 1
            ratedCurrentVersion = false
            declinedToRate = false
            reminderRequestDate = null
        }

        // Saving after every record keeps the stored counters in step with memory once setup has
        // run.
        saveState()
    }

    private fun recordUse() {
        val currentVersion: Int = getVersionCode()

        if (trackedVersion == -1) trackedVersion = currentVersion
        if (debugEnabled) {
            Logger.logInfo(
                String.format(
                    "APPIRATER Tracking version: %d", trackedVersion
                )
            )
        }

        if (trackedVersion == currentVersion) {
            if (firstUseDate == null) {
                firstUseDate = Date()
            }

            useCount++
            if (debugEnabled) {
                Logger.logInfo(String.format("APPIRATER Use count: %d", useCount))
            }
        } else {
            // Reset general tracking data for new version of app
            trackedVersion = currentVersion
            // Unlike the event path, a version reset here starts the day clock immediately and
            // counts this use as 1.
            firstUseDate = Date()
            useCount = 1
            significantEventCount = 0
            ratedCurrentVersion = false
            declinedToRate = false
            reminderRequestDate = null
        }
        saveState()
    }

    private fun loadState() {
        val context = try {
            appContext
        } catch (e: UninitializedPropertyAccessException) {
            Logger.logError("Appirater is not initialized. Call setup(context) method in the Application.onStart()")
            return
        }
        with(context) {
            // saveState writes to this same package-named private file.
            val appirater = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            when {
                // saveState always writes this key, storing -1 for a null date, so its absence
                // means nothing has been saved and the in-memory defaults stay.
                !appirater.contains("APPIRATER_FIRST_USE_DATE") -> return   // nothing has been stored yet
                else -> {
                    // restore the stored state
                    with(appirater) {
                        // -1 is the marker saveState writes for a missing date, so the field stays
                        // null.
                        var dateInMillis = getLong("APPIRATER_FIRST_USE_DATE", -1)
                        if (dateInMillis != -1L) {
                            firstUseDate = Date(dateInMillis)
                        }

                        dateInMillis = getLong("APPIRATER_REMINDER_REQUEST_DATE", -1)
                        if (dateInMillis != -1L) {
                            reminderRequestDate = Date(dateInMillis)
                        }

                        useCount = getInt("APPIRATER_USE_COUNT", 0)
                        significantEventCount = getInt("APPIRATER_SIG_EVENT_COUNT", 0)
                        trackedVersion = getInt("APPIRATER_CURRENT_VERSION", 0)
                        ratedCurrentVersion =
                                getBoolean("APPIRATER_RATED_CURRENT_VERSION", false)
                        declinedToRate = getBoolean("APPIRATER_DECLINED_TO_RATE", false)
                    }
                }
            }
        }
    }

    /**
     * Returns false if rating condition is false.
     */
    private fun shouldPromptForRating(): Boolean {
        if (debugEnabled) {
            return true
        }

        val currentDate = Date()

        // With no date yet, the clock starts now, so this call fails the day check unless
        // daysUntilPrompt is zero or less.
        if (firstUseDate == null) {
            firstUseDate = Date()
        }

        // check if the condition is satisfied
        val timeSinceFirstLaunch = currentDate.time - firstUseDate!!.time
        // Checks run in this order and the first failure logs and returns false; for example 10
        // days with 25 uses gives 864,000,000 < 2,592,000,000 under the defaults, so the use count
        // is never looked at.
        if (timeSinceFirstLaunch < daysToMillis(daysUntilPrompt)) {
            val message = "ratingCondition: timeSinceFirstLaunch < timeUntilRate"
            Logger.logInfo(message)
            return false
        }

        if (useCount < usesUntilPrompt) {
            val message = "ratingCondition: app has not been used enough"
            Logger.logInfo(message)
            return false
        }

        if (significantEventCount < significantEventsUntilPrompt) {
            val message = "ratingCondition: user has not done enough significant events"
            Logger.logInfo(message)
            return false
        }

        // declinedToRate and ratedCurrentVersion are cleared only by a version change in recordUse
        // or recordSignificantEvent, so either one blocks prompts for the rest of this version.
        if (declinedToRate) {
            val message =
                "ratingCondition: user previously declined to rate this version of the app"
            Logger.logInfo(message)
            return false
        }

        if (ratedCurrentVersion) {
            val message = "ratingCondition: user already rated the app"
            Logger.logInfo(message)
            return false
        }

        // if user wanted to be reminded later, has enough time passed?
        if (reminderRequestDate != null) {
            // reminderRequestDate is not cleared once the wait has passed; it stays until a
            // version change or another remindLater replaces it.
            val timeSinceReminderRequest = currentDate.time - reminderRequestDate!!.time
            if (timeSinceReminderRequest < daysToMillis(daysBeforeReminder)) {
                val message =
                    "ratingCondition: user wanted to be reminded later, but not enough time has passed"
                Logger.logInfo(message)
                return false
            }
        }

        return true
    }

    private fun saveState() {
        val context = try {
            appContext
        } catch (e: UninitializedPropertyAccessException) {
            Logger.logError("Appirater is not initialized. Call setup(context) method in the Application.onStart()")
            return
        }
        with(context) {
            // All seven fields go out in one editor; the inner apply() is the editor's, which
            // updates the in-memory preferences at once and writes to disk in the background.
            getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().apply {
                putLong("APPIRATER_FIRST_USE_DATE", firstUseDate?.time ?: -1)
                putLong("APPIRATER_REMINDER_REQUEST_DATE", reminderRequestDate?.time ?: -1)
                putInt("APPIRATER_USE_COUNT", useCount)
                putInt("APPIRATER_SIG_EVENT_COUNT", significantEventCount)
                putInt("APPIRATER_CURRENT_VERSION", trackedVersion)
                putBoolean("APPIRATER_RATED_CURRENT_VERSION", ratedCurrentVersion)
                putBoolean("APPIRATER_DECLINED_TO_RATE", declinedToRate)
                apply()
            }
        }
    }

    private fun isPromptAllowed(): Boolean {
        // Checked last in the record paths, after every threshold has passed.
        return ConnectivityState.isConnected()
    }

    private fun daysToMillis(days: Double): Long {
        // Fractional days work: 1.5 days gives 1.5 × 86,400,000 = 129,600,000 ms.
        return (days * 24 * 60 * 60 * 1000).roundToLong()
    }

    fun declineToRate() {
        declinedToRate = true
        saveState()
    }

    /**
     * The prompt comes back once daysBeforeReminder have passed.
     */
    fun remindLater() {
        reminderRequestDate = Date()
        saveState()
    }

    fun rateNow(context: Context) {
        openStorePage(context = context)
        // openStorePage catches ActivityNotFoundException, so the version is marked rated even
        // when no store app opened.
        ratedCurrentVersion = true
        saveState()
    }

    fun openStorePage(context: Context) {
        val storeUrl = "market://details?id=%s"
        // The package name fills the %s, giving a market details URI for this app.
        val appPackageName = String.format(storeUrl, context.packageName)
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(appPackageName))

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logError("Google Play activity not found. Common exception for emulators.")
        }
    }

    fun setup(context: Context) {
        // An Activity context is refused and appContext stays unset. Calling setup again reloads
        // the stored state over the in-memory values.
        if (context is Activity) {
            Logger.logError("Error. Trying to initialize the Appirater with Activity context. Application context is needed")
            return
        }

        appContext = context

        Logger.logInfo("Appirater: ...Initializing...")
        loadState()
    }

    // Setters
    fun setDaysBeforeReminder(daysBeforeReminder: Double) {
        // These setters change memory only and saveState does not store them, so they take effect
        // from the next prompt check and are lost when the process ends.
        this.daysBeforeReminder = daysBeforeReminder
    }

    fun setDaysUntilPrompt(daysUntilPrompt: Double) {
        this.daysUntilPrompt = daysUntilPrompt
    }

    fun setDebugEnabled(debugEnabled: Boolean) {
        this.debugEnabled = debugEnabled
    }

    /**
     * Passing null stops prompts from reaching anyone while counting continues.
     */
    fun setListener(listener: RatingPromptListener?) {
        this.listener = listener
    }

    fun setSignificantEventsUntilPrompt(significantEventsUntilPrompt: Int) {
        this.significantEventsUntilPrompt = significantEventsUntilPrompt
    }

    fun setUsesUntilPrompt(usesUntilPrompt: Int) {
        this.usesUntilPrompt = usesUntilPrompt
    }

    // Getters
    fun hasDeclinedToRate(): Boolean {
        // Both getters return the in-memory flags, which reflect stored state only after setup has
        // loaded it.
        return declinedToRate
    }

    fun hasRatedCurrentVersion(): Boolean {
        return ratedCurrentVersion
    }

    interface RatingPromptListener {
        fun onShowPrompt()
    }
}
