/*
 * Provides a shared base for app screens that ties lifecycle callbacks to event bus subscriptions,
 * network notifications, offer wall setup, the toolbar balance display, error and rating dialogs,
 * and runtime permission requests. A caller hands an object to a new screen through
 * intentWithData, which parks it in a map held in the companion object under a random key that
 * travels in the intent. onCreate then takes it out into activityData, and subclasses that opt in
 * put it back when saving state and read it again in onStart. Subclasses implement
 * registerNotifications, onRegisteredNetworkNotification, updateData and showInitialData: onStart
 * calls showInitialData, onResume subscribes to the event bus and calls updateData, and by default
 * onPause unsubscribes. The inner PermissionHandler tracks pending requests by PermissionRequest
 * and turns the system's answer into a PermissionStatus that it delivers to
 * onPermissionRequestHandled.
 */
package com.zallatia.dentuicore.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zallatia.dentcore.helper.CoreMigrationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.AdjoeOfferWallManager
import com.zallatia.dentcore.manager.CoreDeeplinkManager
import com.zallatia.dentcore.manager.FyberOfferWallManager
import com.zallatia.dentcore.manager.InBrainSurveyOfferWallManager
import com.zallatia.dentcore.manager.IronSourceOfferWallManager
import com.zallatia.dentcore.manager.OfferToroOfferWallManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.UserRatingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.observing.ValueObserving
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.util.NumberFormatterUtil
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import com.zallatia.dentuicore.util.ActivityUtil
import com.zallatia.dentuicore.util.DentUiDefines
import com.zallatia.dentuicore.util.EventBusUnsubscribeStrategy
import com.zallatia.dentuicore.util.setOnSingleClickListener

import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ErrorPresentation through the error fields below and presentError, the rate dialog
 * presenter through presentRateDialog, and ValueObserving through valueObservers; onPause calls
 * cancelValueObserving.
 */
abstract class BaseActivity : AppCompatActivity(), ErrorPresentation, UserRatingManager.RateDialogPresenter,
        ValueObserving {
    companion object {
        // Data handed over to activities, stored under a random key that travels in the intent.
        private val data by lazy { hashMapOf<String, Any?>() }

        private fun createDataID(): String = UUID.randomUUID().toString()

        /**
         * Rejects blank keys with a warning and false; any other key overwrites whatever is stored
         * under it, which backupActivityData relies on to put data back under its original key.
         */
        private fun putActivityData(dataID: String, data: Any?): Boolean {
            if (dataID.isBlank()) {
                TDLog.w("tried to set activity data to an empty key")
                return false
            }
            this.data[dataID] = data
            return true
        }

        /**
         * Reads without removing, so the entry stays in the map for later readers such as
         * activityDataFromCurrentIntent.
         */
        private fun activityDataForKey(dataKey: String): Any? {
            return data[dataKey]
        }

        /**
         * Removes the entry as it returns it, so a second take with the same key yields null
         * unless backupActivityData has stored it again.
         */
        private fun takeActivityData(dataID: String): Any? {
            return data.remove(dataID)
        }

        /**
         * A random UUID string is never blank, so putActivityData accepts it and the new key is
         * returned.
         */
        private fun addActivityData(data: Any?): String? {
            val dataKey = createDataID()

            return if (!putActivityData(dataKey, data)) {
                TDLog.w("unable to put $data to the activity data")
                null
            } else {
                dataKey
            }
        }

        /**
         * Builds an explicit intent for clazz. Only a non-null object is stored, and only then is
         * its key added under the ACTIVITY_DATA_ID extra, so the receiving screen sees null
         * activityData when data is null. The object itself never goes into the intent, so it need
         * not be parcelable.
         */
        fun intentWithData(context: Context, clazz: Class<*>, data: Any?): Intent {
            val intent = Intent(context, clazz)
            data?.let {
                val dataKey = addActivityData(it)
                dataKey?.let {
                    intent.putExtra(DentUiDefines.BundleKey.ACTIVITY_DATA_ID.name, dataKey)
                }
            }
            return intent
        }
    }

    /**
     * When true, the data taken in onCreate is put back into the shared map on saving state and
     * read again in onStart if activityData is still null.
     */
    protected open val shouldBackupActivityData: Boolean = false
    /**
     * Turns on full-screen layout flags in onCreate and pushes the toolbar down by the status bar
     * height in initToolbar.
     */
    protected open val useTransparentStatusBar: Boolean = false
    /**
     * Adapter whose notifications are registered in onResume and unregistered in onPause.
     */
    protected open val componentAdapter: BaseComponentAdapter<*>? = null
    /**
     * True between onSaveInstanceState and the next onStart or onResume; canShowChildren reads it.
     */
    var calledOnSaveInstanceState = false
        private set
    /**
     * One-shot callback that is run and then cleared the next time toggleSavedInstanceState(false)
     * runs, that is, in onStart or onResume.
     */
    protected open var onScreenStateRestored: (() -> Unit)? = null
    protected open val useGradientBackgroundForFullWindow = true

    /**
     * When true, onBackPressed swallows the back press.
     */
    protected var backNavigationBlocked = false
    override var extendedErrorFragment: Fragment? = null
    override var errorDialog: Dialog? = null
    override var shouldDisplayError = true
    override val errorDisplayMode = ErrorPresentation.ErrorDisplayMode.Dialog

    /**
     * Non-null while a rate dialog is showing; presentRateDialog checks it so that a second dialog
     * is not stacked on top.
     */
    private var rateDialog: Dialog? = null

    /**
     * Names whose notifications are passed to onRegisteredNetworkNotification; onCreate calls
     * registerNotifications right after adding the error name, so subclasses can add their own
     * names there.
     */
    val registeredNetworkNotifications = mutableListOf(APIManager.NetworkNotification.Name.ERROR_OCCURRED)

    override val valueObservers = mutableListOf<ValueObserver>()

    /**
     * Results from launches through this launcher arrive in handleActivityResult.
     */
    protected lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Called from onCreate, because AndroidX only allows registerForActivityResult before the
     * activity reaches the STARTED state.
     */
    private fun subscribeActivityResultLauncher() {
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleActivityResult(it)
            }
    }

    /**
     * Called from onDestroy; it relies on onCreate having set the lateinit launcher, since reading
     * it unset throws.
     */
    private fun unsubscribeActivityResultLauncher() {
        resultLauncher.unregister()
    }

    /**
     * Runs on every onStart. The top margin is only set when the toolbar view uses margin layout
     * params, and setting the same value again has no further effect. A tap on the balance
     * container opens the account_or_login deeplink.
     */
    private fun initToolbar() {
        if (useTransparentStatusBar) {
            (toolbarView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                ActivityUtil.getStatusBarHeight(this)
        }

        toolbarBalanceContainer?.setOnSingleClickListener {
            CoreDeeplinkManager.deeplink("dent://account_or_login", this)
        }
    }

    /**
     * Object handed over through intentWithData and taken out of the shared map in onCreate; it is
     * null when none was passed or the entry was already taken.
     */
    var activityData: Any? = null

    /**
     * Taking removes the entry from the shared map, so only the instance that reads it first gets
     * the object.
     */
    private fun readActivityData() {
        val activityDataKey = activityDataKeyFromCurrentIntent() ?: return

        if (activityDataKey.isBlank()) {
            return
        }

        activityData = takeActivityData(activityDataKey)
    }

    private fun activityDataKeyFromCurrentIntent(): String? {
        return intent.getStringExtra(DentUiDefines.BundleKey.ACTIVITY_DATA_ID.name)
    }

    /**
     * Puts activityData back under the key from the intent, so a recreated instance started with
     * the same intent can take it again in onStart. Returns false and stores nothing when either
     * the data or the key is null.
     */
    private fun backupActivityData(): Boolean {
        val data = activityData

        if (data == null) {
            TDLog.w("Unable to backup activity data, data is null")
            return false
        }

        val dataKey = activityDataKeyFromCurrentIntent()

        if (dataKey == null) {
            TDLog.w("Unable to backup activity data, it's referring key is null")
            return false
        }

        putActivityData(dataKey, data)

        return true
    }

    /**
     * Peeks at the shared map without removing anything; once readActivityData has taken the
     * entry, this returns null unless the entry was backed up.
     */
    protected fun activityDataFromCurrentIntent(): Any? {
        val activityDataKey = activityDataKeyFromCurrentIntent() ?: return null

        if (activityDataKey.isBlank()) {
            return null
        }

        return activityDataForKey(activityDataKey)
    }

    /**
     * Skips the lookup when this instance already holds its data, so backed-up data is only read
     * by an instance that has none.
     */
    private fun restoreActivityData() {
        if (activityData != null) {
            return
        }

        readActivityData()
    }

    /**
     * Returns early when there is no action bar. SRC_ATOP paints the color only over the
     * drawable's opaque pixels, which tints the icon.
     */
    private fun setupActionBarButton(@DrawableRes icon: Int, @ColorRes color: Int) {
        supportActionBar ?: return
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val drawable = ContextCompat.getDrawable(this, icon)
        val backgroundColor = ContextCompat.getColor(this, color)
        drawable?.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(drawable)
    }

    /**
     * The order of steps matters. initStatusbar assigns systemUiVisibility outright, so the layout
     * flags are ORed in only after it, and the result launcher is registered before the activity
     * starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CoreMigrationHelper.migrate()
        // Always portrait, because supportedInterfaceOrientation returns the portrait constant.
        requestedOrientation = supportedInterfaceOrientation()
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.ERROR_OCCURRED)
        registerNotifications()
        initStatusbar()
        if (useTransparentStatusBar) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        registerActivityListenersIfNeeded()
        // Takes the handed-over object before onStart, where showInitialData can use activityData.
        readActivityData()

        // Three offer walls are set up here for a logged-in user, two more in onResume, and all
        // five again on a login notification.
        if (AuthenticationManager.isLoggedIn()) {
            IronSourceOfferWallManager.initOfferWall(this)
            OfferToroOfferWallManager.initOfferWall(this)
            InBrainSurveyOfferWallManager.initOfferWall(this)
        }
        OfferToroOfferWallManager.onCreate(this)
        subscribeActivityResultLauncher()
    }

    private fun registerActivityListenersIfNeeded() {
        TrackingManager.setupActivityListeners(application)
    }

    protected var isPaused = true
        private set

    /**
     * With the default OnPause strategy the screen gets no bus events while paused; onResume
     * registers it again.
     */
    override fun onPause() {
        isPaused = true

        UserRatingManager.removeListener(this)
        IronSourceOfferWallManager.onPause(this)

        if (eventBusUnsubscribeStrategy == EventBusUnsubscribeStrategy.OnPause) {
            EventBus.getDefault().unregister(this)
        }

        unregisterNotificationsForComponents()
        cancelValueObserving()
        super.onPause()
    }

    /**
     * Under the OnStop or OnDestroy strategy the subscription survives pauses, and the
     * isRegistered check in onResume stops it from being registered twice.
     */
    override fun onDestroy() {
        if (eventBusUnsubscribeStrategy == EventBusUnsubscribeStrategy.OnDestroy) {
            EventBus.getDefault().unregister(this)
        }
        unsubscribeActivityResultLauncher()
        super.onDestroy()
    }

    override fun onStop() {
        if (eventBusUnsubscribeStrategy == EventBusUnsubscribeStrategy.OnStop) {
            EventBus.getDefault().unregister(this)
        }

        TrackingManager.onActivityStop(this)
        super.onStop()
    }

    /**
     * Both overloads mark state as saved and, when enabled, store activityData back; the flag is
     * cleared again in onStart or onResume.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        toggleSavedInstanceState(true)
        backupActivityDataIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        toggleSavedInstanceState(true)
        backupActivityDataIfNeeded()
    }

    /**
     * Does nothing by default; override it to act on results from resultLauncher.
     */
    protected open fun handleActivityResult(result: ActivityResult) {

    }

    private fun restoreActivityDataIfNeeded() {
        if (!shouldBackupActivityData) {
            return
        }

        restoreActivityData()
    }

    private fun backupActivityDataIfNeeded() {
        if (shouldBackupActivityData) {
            backupActivityData()
        }
    }

    /**
     * EventBus delivers these on the main thread while the activity is registered. The built-in
     * handling below runs for its four names whether or not they are registered. Example:
     * ACCOUNT_BALANCE_CHANGED that is not in the list skips the subclass hook but still updates
     * the balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {
        val notificationName = notification.name

        // A notification with no name is ignored completely.
        if (notificationName == null) {
            return
        }
        var shouldHandleNotification = false

        for (registeredNotification in registeredNetworkNotifications) {
            if (notificationName == registeredNotification) {
                // We want every registered notification to first call the abstract method, and only afterwards do
                // anything that base activity might want to add (like for example showing an error).
                shouldHandleNotification = true
                break
            }
        }

        if (shouldHandleNotification) {
            onRegisteredNetworkNotification(notification)
        }

        if (notificationName == APIManager.NetworkNotification.Name.ACCOUNT_BALANCE_CHANGED) {
            updateBalance()
        } else if (notificationName == APIManager.NetworkNotification.Name.ERROR_OCCURRED) {
            // Shows whatever error APIManager currently holds, which may be null.
            presentError(APIManager.error)
        } else if (notificationName == APIManager.NetworkNotification.Name.ACCOUNT_LOGGED_IN) {
            // A login sets up all five offer walls, while ACCOUNT_CHANGED below sets up four of
            // them.
            FyberOfferWallManager.initOfferWall(this)
            IronSourceOfferWallManager.initOfferWall(this)
            OfferToroOfferWallManager.initOfferWall(this)
            AdjoeOfferWallManager.initOfferWall(this)
            InBrainSurveyOfferWallManager.initOfferWall(this)
        } else if (notificationName == APIManager.NetworkNotification.Name.ACCOUNT_CHANGED) {
            IronSourceOfferWallManager.initOfferWall(this)
            OfferToroOfferWallManager.initOfferWall(this)
            AdjoeOfferWallManager.initOfferWall(this)
            InBrainSurveyOfferWallManager.initOfferWall(this)
        }
    }

    /**
     * Chooses which lifecycle callback unregisters from the EventBus; registration happens in
     * onResume.
     */
    protected open val eventBusUnsubscribeStrategy = EventBusUnsubscribeStrategy.OnPause

    /**
     * Runs after onStart, so showInitialData has already run by the time updateData is called
     * here.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        toggleSavedInstanceState(false)
        UserRatingManager.listener = this
        val eventBus = EventBus.getDefault()

        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        registerNotificationsForComponents()
        updateData()

        if (AuthenticationManager.isLoggedIn()) {
            FyberOfferWallManager.initOfferWall(this)
            AdjoeOfferWallManager.initOfferWall(this)
        }

        IronSourceOfferWallManager.onResume(this)
        registerActivityListenersIfNeeded()

        // Optional app-wide hook; nothing runs when it is null.
        AppConfiguration.onBaseActivityResume?.invoke(this)
    }

    /**
     * restoreActivityDataIfNeeded runs before showInitialData, so a recreated screen has its
     * backed-up activityData when it first draws.
     */
    override fun onStart() {
        super.onStart()
        toggleSavedInstanceState(false)
        restoreActivityDataIfNeeded()
        showInitialData()
        initToolbar()
        TrackingManager.onActivityStart(this)
    }

    /**
     * Assigning the light status bar flag replaces any flags set earlier, and that flag only
     * exists from API 23. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the chosen gradient show behind
     * the system bars.
     */
    protected open fun initStatusbar() {
        if (AppConfiguration.appearance.usesLightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        val background = (if (useGradientBackgroundForFullWindow) R.drawable.activity_window_gradient else R.drawable.status_bar_gradient)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setBackgroundDrawableResource(background)
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible.
     */
    fun getActiveFragment(): Fragment? {
        val activeFragment = supportFragmentManager.fragments.find { it.isVisible }
        return activeFragment
    }

    /**
     * False once the activity is finishing, destroyed or has saved its state, since committing
     * fragment transactions after saving state throws.
     */
    fun canShowChildren(): Boolean {
        return !(this.isFinishing || this.isDestroyed || calledOnSaveInstanceState)
    }

    /**
     * The dismiss listener resets rateDialog and both buttons dismiss, so after any outcome a new
     * dialog can be shown.
     */
    override fun presentRateDialog() {
        if (rateDialog != null) {
            return
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.appirater_dialog_title))
        builder.setMessage(getString(R.string.appirater_dialog_message))

        builder.setPositiveButton(getString(R.string.appirater_dialog_button_yes)) { dialog, _ ->
            UserRatingManager.rateApp(this)
            dialog.dismiss()
        }

        builder.setNegativeButton(getString(R.string.appirator_dialog_button_no)) { dialog, _ ->
            UserRatingManager.declineRate()
            dialog.dismiss()
        }

        builder.setOnDismissListener {
            rateDialog = null
        }

        builder.create().apply {
            rateDialog = this
            show()
        }
    }

    /**
     * Called once from onCreate; this is where names are added to registeredNetworkNotifications.
     */
    abstract fun registerNotifications()

    protected open fun registerNotificationsForComponents() {
        componentAdapter?.apply {
            registerNotifications()
        }
    }

    protected open fun unregisterNotificationsForComponents() {
        componentAdapter?.apply {
            unregisterNotifications()
        }
    }

    /**
     * Called before the built-in handling, for each notification whose name is registered.
     */
    abstract fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification)

    /**
     * Called on every onResume.
     */
    abstract fun updateData()

    /**
     * Called on every onStart, after any backed-up activityData has been restored.
     */
    abstract fun showInitialData()

    /**
     * Delegates to the ErrorPresentation overload, passing this activity.
     */
    fun presentError(error: NetworkError?) {
        presentError(error, this)
    }

    /**
     * Hides the home button again; the indicator icon set earlier is left unchanged.
     */
    protected fun setdownActionBarButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    protected fun setupRedActionBarCrossButton() {
        setupActionBarButton(R.drawable.ic_close_dent_red, R.color.toolbar_icon_color)
    }

    protected fun setupRedActionBarBackButton() {
        setupActionBarButton(R.drawable.ic_back_dent_red, R.color.toolbar_icon_color)
    }

    /**
     * The white variants reuse the red drawables tinted white and clear the toolbar background.
     */
    protected fun setupWhiteActionBarCrossButton() {
        setupActionBarButton(R.drawable.ic_close_dent_red, R.color.text_white)
        toolbar?.background = null
    }

    protected fun setupWhiteActionBarBackButton() {
        setupActionBarButton(R.drawable.ic_back_dent_red, R.color.text_white)
        toolbar?.background = null
    }

    /**
     * View that receives the status bar margin in initToolbar; subclasses may point it at another
     * view.
     */
    protected open val toolbarView: View?
        get() = toolbar

    /**
     * Adds the overlay as the last child of the layout root, which must be a ViewGroup, and
     * returns null otherwise. Inflating with attachToRoot false and then calling addView applies
     * the root's layout params while adding the view once.
     */
    private fun attachOverlayView(): View? {
        val rootViewGroup = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as? ViewGroup ?: return null
        val overlay = LayoutInflater.from(this).inflate(R.layout.container_fullscreen_overlay, rootViewGroup, false)
        rootViewGroup.addView(overlay)
        return overlay
    }

    /**
     * Looked up on every access, so it is null before setContentView or when the layout has no
     * view with the toolbar id.
     */
    protected val toolbar: Toolbar?
        get() = findViewById(R.id.toolbar)

    protected fun setToolbarTitle(title: String) {
        toolbar ?: return
        toolbar?.title = title
    }

    protected fun setToolbarTitle(@StringRes stringId: Int) {
        val title = getString(stringId)
        setToolbarTitle(title)
    }

    /**
     * Null when the balance container is absent or is not a ToolbarBalanceMenuItem, which makes
     * the balance helpers below do nothing.
     */
    protected val toolbarBalanceItem: ToolbarBalanceMenuItem?
        get() = toolbarBalanceContainer as? ToolbarBalanceMenuItem

    protected fun disableBalanceOnClick() {
        toolbarBalanceItem?.view?.setOnClickListener(null)
    }

    protected var toolbarBalanceText: String?
        get() = toolbarBalanceItem?.text
        set(value) {
            toolbarBalanceItem?.text = value
        }

    protected val toolbarBalanceContainer: View?
        get() = findViewById(R.id.toolbarBalanceContainer)

    /**
     * Reuses a view with the overlay id already in the hierarchy and only attaches a new overlay
     * when none is found.
     */
    fun provideOverlayView(): View? {
        return findViewById<View>(R.id.container_fullscreen_overlay) ?: attachOverlayView()
    }

    /**
     * Passing false runs onScreenStateRestored once and clears it, so a callback set while state
     * was saved fires at the next onStart or onResume.
     */
    protected fun toggleSavedInstanceState(isOnSavedInstanceState: Boolean) {
        calledOnSaveInstanceState = isOnSavedInstanceState
        if (isOnSavedInstanceState) {
            return
        }
        onScreenStateRestored?.invoke()
        onScreenStateRestored = null
    }

    /**
     * If the formatter returns null, the text is set to null while the item stays visible.
     */
    open fun showBalance() {
        val balanceFormatResult = NumberFormatterUtil.formatDentToken(APIManager.accountBalance)
        toolbarBalanceItem?.view?.visibility = View.VISIBLE
        toolbarBalanceText = balanceFormatResult?.formattedAmount
    }

    /**
     * With no balance the item is hidden, except for an AccountMenuItemView with a logged-out
     * user. Example: logged out, balance null and an AccountMenuItemView, so the method returns
     * without hiding.
     */
    open fun updateBalance() {
        if (APIManager.accountBalance != null) {
            showBalance()
        } else {
            if (toolbarBalanceItem is AccountMenuItemView && !AuthenticationManager.isLoggedIn()) {
                return
            }
            hideBalance()
        }
    }

    fun hideBalance() {
        toolbarBalanceItem?.view?.visibility = View.GONE
    }

    protected var toolbarBalanceColorMode: ToolbarBalanceMenuItem.ColorMode?
        get() = toolbarBalanceItem?.colorMode
        set(value) {
            toolbarBalanceItem?.colorMode = value
        }

    /**
     * Read in onCreate to fix the orientation; it is always portrait.
     */
    protected fun supportedInterfaceOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Lazy, so one handler and its pending map serve the activity for its whole life.
     */
    protected val permissionHandler: PermissionHandler by lazy { PermissionHandler() }

    /**
     * An inner class, so it can reach the activity for permission checks and requests.
     */
    inner class PermissionHandler {
        private val activity: BaseActivity
            get() {
                return this@BaseActivity
            }

        /**
         * Returns true only when the response belonged to a tracked pending request, so
         * onRequestPermissionsResult then skips super. Example: with five PermissionRequest
         * values, code 3 maps to values()[3], while code 7 returns false.
         */
        fun handlePermissionResponse(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
            // Request codes are PermissionRequest ordinals; zero and codes beyond the known requests are not handled here.
            if (requestCode != 0 && requestCode < PermissionRequest.values().size) {
                val permissionRequest = PermissionRequest.values()[requestCode]

                return handlePermissionResponse(permissionRequest, permissions, grantResults)
            }

            return false
        }

        private fun handlePermissionResponse(
            request: PermissionRequest,
            permissions: Array<out String>,
            grantResults: IntArray
        ): Boolean {
            // A response for a request that is not in the pending map is left to super.
            if (!isCurrentlyPending(request)) {
                return false
            }

            val info = permissionDataForRequest(request) ?: return false

            // Matches by permission string because grantResults runs parallel to permissions; when
            // the string is not found it returns false and the request stays pending.
            val permissionIndex = permissions.indexOf(info.permissionIdentifier)

            if (permissionIndex == -1) {
                return false
            }

            val result = grantResults[permissionIndex]
            val status = when (result) {
                PackageManager.PERMISSION_GRANTED -> PermissionStatus.Granted
                PackageManager.PERMISSION_DENIED -> PermissionStatus.Denied
                else -> PermissionStatus.Unknown
            }

            // Only check whether the user may be asked again on Android M or higher.
            if (
                status == PermissionStatus.Denied &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !activity.shouldShowRequestPermissionRationale(info.permissionIdentifier)
            ) {
                // Like the Granted, Denied and Unknown outcomes, this path calls remove, so the
                // request leaves pendingPermissionInfo.
                remove(info)
                onPermissionRequestHandled(info, PermissionStatus.DontAskAgain)
                return true
            }
            remove(info)
            onPermissionRequestHandled(info, status)
            return true
        }

        private fun isCurrentlyPending(request: PermissionRequest): Boolean {
            return permissionDataForRequest(request) != null
        }

        private fun permissionDataForRequest(request: PermissionRequest): PermissionInfo? {
            return pendingPermissionInfo[request]
        }

        private fun remove(info: PermissionInfo) {
            pendingPermissionInfo.remove(info.request)
        }

        fun isPermissionGrantedForRequest(permissionRequest: PermissionRequest): Boolean {
            return permissionStatusForRequest(permissionRequest) == PermissionStatus.Granted
        }

        /**
         * Asks the system for the current grant state, independent of any pending request, and
         * throws when PermissionInfo has no valid entry for the request.
         */
        fun permissionStatusForRequest(permissionRequest: PermissionRequest): PermissionStatus {
            val info = PermissionInfo.dataForRequestCode(permissionRequest)

            if (!info.isValid) {
                throw Exception(
                    "No permission data found for $permissionRequest! Check ${PermissionInfo::class.java} and add the Permission data to the list"
                )
            }

            val isGranted = ContextCompat.checkSelfPermission(activity, info.permissionIdentifier)

            val status = when (isGranted) {
                PackageManager.PERMISSION_GRANTED -> PermissionStatus.Granted
                PackageManager.PERMISSION_DENIED -> PermissionStatus.Denied
                else -> PermissionStatus.Unknown
            }

            return status
        }

        /**
         * Returns false for a request without valid PermissionInfo instead of throwing as
         * permissionStatusForRequest does; true means the system request was made.
         */
        fun requestPermission(request: PermissionRequest): Boolean {
            val info = PermissionInfo.dataForRequestCode(request)

            if (!info.isValid) {
                return false
            }

            requestPermission(info)
            return true
        }

        /**
         * Keyed by request, so asking again for the same request before an answer replaces the
         * earlier entry; entries leave only through remove, once a matching response is handled.
         */
        private val pendingPermissionInfo = hashMapOf<PermissionRequest, PermissionInfo>()

        fun requestPermission(info: PermissionInfo) {
            if (!info.isValid) {
                TDLog.w("Could not request permission, because the permission-info was invalid.")
                return
            }
            // Stored before asking, so the later answer in onRequestPermissionsResult finds the
            // request pending.
            pendingPermissionInfo[info.request] = info

            // The code sent is info.requestCodeOrdinal, which handlePermissionResponse turns back
            // into a PermissionRequest by indexing values().
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(info.permissionIdentifier),
                info.requestCodeOrdinal
            )
        }
    }

    /**
     * Called after a tracked response with Granted, Denied, Unknown or DontAskAgain; it does
     * nothing by default.
     */
    open fun onPermissionRequestHandled(permission: PermissionInfo, status: PermissionStatus) {
    }

    fun isPermissionGranted(permissionRequest: PermissionRequest): Boolean {
        return permissionHandler.isPermissionGrantedForRequest(permissionRequest)
    }

    fun permissionStatusForRequest(permissionRequest: PermissionRequest): PermissionStatus {
        return permissionHandler.permissionStatusForRequest(permissionRequest)
    }

    fun requestPermission(request: PermissionRequest) {
        permissionHandler.requestPermission(request)
    }

    /**
     * Responses that the PermissionHandler does not handle fall through to AppCompatActivity's own
     * handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (!permissionHandler.handlePermissionResponse(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * While backNavigationBlocked is set, a back press does nothing, so it does not finish the
     * activity either.
     */
    override fun onBackPressed() {
        if (!backNavigationBlocked) {
            super.onBackPressed()
        }
    }
}
