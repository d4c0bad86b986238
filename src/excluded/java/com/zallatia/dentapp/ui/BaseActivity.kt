/*
 * Base activity that runs subclass hooks in a fixed lifecycle order, routes event-bus
 * notifications, manages the toolbar balance view, shows at most one error dialog at a time and
 * runs runtime permission requests. Launch data travels through an in-memory map in the companion
 * object. createIntent stores an object under a random UUID and puts only that key in the intent.
 * readActivityDataFromIntent then removes the object from the map into activityData during
 * onCreate. The hooks run as initViews in onCreate, loadData in onStart and refreshData in
 * onResume, with event-bus registration covering onResume to onPause so only the resumed activity
 * receives notifications.
 */
package com.zallatia.dentapp.ui

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.zallatia.dentapp.R
import com.zallatia.dentapp.startup.AppInitializer
import com.zallatia.dentapp.logging.AppLogger
import com.zallatia.dentapp.manager.AccountManager.AccountHelper
import app.core.DentRepository.AppEvent as AccountNotification
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.zallatia.dentapp.manager.NavigationHelper
import com.zallatia.dentapp.manager.SessionHelper
import com.zallatia.dentapp.navigation.BalanceNavigator
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentapp.ui.views.AccountMenuItemView

import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity: AppCompatActivity() {

    /**
     * Always returns portrait, and onCreate applies it to requestedOrientation; the function is
     * not open, so subclasses cannot change it.
     */
    fun getOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * Object passed in through createIntent, set once in onCreate from the companion map; it stays
     * null when the intent has no key or the key's data was already taken.
     */
    var activityData: Any? = null
        private set

    /**
     * Created on first lookup and keyed by view id; a stored null counts as a miss on the next
     * lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * While true, onBackPressed ignores the back key entirely.
     */
    private var backPressBlocked = false

    /**
     * Types forwarded to onNetworkNotificationReceived, which subclasses may extend. onCreate adds
     * ERROR_OCCURRED a second time, but the dispatch loop stops at the first match, so each
     * notification triggers at most one callback.
     */
    val notificationTypes: MutableList<AccountNotification.NotificationType> = mutableListOf(
        AccountNotification.NotificationType.ERROR_OCCURRED
    )

    /**
     * When false, presentError returns before anything else and leaves the stored error in
     * AccountHelper untouched.
     */
    private var errorDialogsEnabled: Boolean = true

    /*****************************************************************************
     * Companion object
     *****************************************************************************/

    companion object {

        /**
         * Helpers for launching activities via intents and passing data
         */

        /* Store the activities data to a map and return a key for it so when the
        * activity is launched it can get the data.
        */
        private val dataLazy = lazy { HashMap<String, Any?>() }
        /**
         * Shared by every activity in the process; entries are removed only by takeActivityData,
         * so data stays here until a launched activity reads it.
         */
        private val dataMap: HashMap<String, Any?>
            get() = dataLazy.value

        /**
         * Removing while reading means each entry can be taken once; a second read of the same id
         * returns null.
         */
        private fun takeActivityData(id: String): Any? {
            return dataMap.remove(id)
        }

        /**
         * A random UUID string is never blank, so putActivityData accepts it, and separate
         * launches get distinct keys.
         */
        private fun generateId(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * Builds an explicit intent for clazz. Non-null data is stored in the map and only its
         * string key goes into the extras under ACTIVITY_DATA_BUNDLE_KEY, so the object itself
         * need not be parcelable. Null data, or a failed store, leaves the intent without the
         * extra.
         */
        fun createIntent(context: Context, clazz: Class<*>, activityData: Any?): Intent {
            val intent = Intent(context, clazz)
            if (activityData != null) {
                val id = storeActivityData(activityData)
                if (id != null) {
                    intent.putExtra(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name, id)
                }
            }
            return intent
        }

        /* Store the activities data to a map and return a key for it so when the
        * activity is launched it can get the data. Returns an id for the data.
        * If the data can't be stored, no id is returned
        */

        private fun storeActivityData(data: Any): String? {
            val dataId = generateId()
            // A rejected id yields null, and createIntent then omits the extra.
            if (!putActivityData(dataId, data)) {
                AppLogger.log("unable to put $data to the activity data")
                return null
            }
            return dataId
        }

        /**
         * Blank ids are rejected; any other id stores the value, replacing an entry already held
         * under the same id.
         */
        private fun putActivityData(id: String, activityData: Any?): Boolean {
            when {
                id.isBlank() -> {
                    //No id, return without anything
                    AppLogger.log("tried to set activity data to an ")
                    return false
                }
                else -> {
                    dataMap[id] = activityData
                    return true
                }
            }
        }
    }

    /*****************************************************************************
     * Abstract methods
     *****************************************************************************/
    abstract fun onNetworkNotificationReceived(notification: AccountNotification)
    /**
     * Runs in onCreate before the status bar setup and before readActivityDataFromIntent, so
     * activityData is still null here.
     */
    abstract fun initViews()
    /**
     * Runs on every onStart, after activityData has been read.
     */
    abstract fun loadData()
    /**
     * Runs on every onResume, after event-bus registration.
     */
    abstract fun refreshData()

    /*****************************************************************************
     * Public functions
     *****************************************************************************/

    protected fun setErrorDialogsEnabled(enabled: Boolean) {
        this.errorDialogsEnabled = enabled
    }

    protected fun setBackPressBlocked(backPressBlocked: Boolean) {
        this.backPressBlocked = backPressBlocked
    }

    /**
     * Called from the dismiss listener of an error dialog, with the error that dialog showed.
     */
    protected open fun onNetworkError(error: ResponseErrorInfo) {}

    /**
     * Called once for each pending request whose result contains its permission.
     */
    protected open fun onPermissionResult(permission: PermissionInfo, granted: Boolean) {}

    /**
     * Looks each id up once and serves later calls from the cache. A missing view is searched
     * again on every call. A cached view is returned even if the content view is replaced later.
     */
    open fun findCachedViewById(id: Int): View? {
        //Find the cache
        val cache: HashMap<Int, View?>

        if (viewCache == null) {
            cache = hashMapOf()
            viewCache = cache
        } else {
            cache = viewCache!!
        }

        // A null from the map covers both an absent key and a cached null, and both fall through
        // to findViewById.
        var view = cache[id]

        if (null == view) {
            //Value was not cached so find it and cache it
            view = this.findViewById(id)
            cache[id] = view
        }

        return view
    }

    /*****************************************************************************
     * Lifecycle
     *****************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = getOrientation()
        AppInitializer.init()

        notificationTypes.add(AccountNotification.NotificationType.ERROR_OCCURRED)

        /* initialize and set up the views */
        initViews()
        applyStatusBarGradient()

        /* register the application */
        registerApplication()
        // Runs after initViews, so activityData is first usable in loadData and refreshData.
        this.readActivityDataFromIntent()
    }

    override fun onStart() {
        super.onStart()

        // loadData runs before the click listener is set, so a balance container already present
        // by then gets the listener.
        loadData()
        setBalanceClickListener()

        // Registered here and unregistered in onStop, which pairs the tracker with the visible
        // period.
        AnalyticsTracker.getInstance().register(this)
    }

    override fun onStop() {
        AnalyticsTracker.getInstance().unregister(this)
        super.onStop()
    }
    override fun onResume() {
        super.onResume()
        val eventBus = EventBus.getDefault()
        // EventBus refuses a second register of the same subscriber, so registration is checked
        // first.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // refreshData runs after registration, so events posted while it runs are delivered to
        // this activity.
        refreshData()

        // A session starts here only for logged-in users; a later ACCOUNT_LOGGED_IN event starts
        // it from onNetworkNotification.
        if (AccountHelper.isLoggedIn()) {
            SessionHelper.start(this)
        }

        registerApplication()
    }

    override fun onPause() {
        // Paired with onResume, so only the resumed activity handles bus events and raises error
        // dialogs.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onBackPressed() {
        if (!backPressBlocked) {
            super.onBackPressed()
        }
    }

    /**
     * Delivered on the main thread because the handling touches views and shows dialogs.
     * Notifications with a null type are dropped before any handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: AccountNotification) {
        val notificationType = notification.type ?: return
        /* let the subclasses see if they need to do something with the notification */
        for (type: AccountNotification.NotificationType in notificationTypes) {
            if (notificationType == type) {
                onNetworkNotificationReceived(notification)
                break
            }
        }
        /* do some notification specific actions, like refreshing the balance or showing a popup with the error */
        when (notificationType) {
            AccountNotification.NotificationType.ACCOUNT_BALANCE_CHANGED -> {
                // Balance changes refresh the toolbar whether or not the subclass listed this
                // type.
                refreshBalance()
            }
            AccountNotification.NotificationType.ERROR_OCCURRED -> {
                // The error comes from AccountHelper, not from the notification, and presentError
                // may still decline to show it.
                presentError(AccountHelper.getError())
            }
            AccountNotification.NotificationType.ACCOUNT_LOGGED_IN -> {
                SessionHelper.start(this)
            }
            else -> {
            }
        }
    }

    /*****************************************************************************
     * Properties
     *****************************************************************************/

    protected fun getBalanceContainer(): View? {
        // Looked up on each call without the view cache, so it reflects the current layout; null
        // when the layout has no balance container.
        return findViewById(R.id.toolbarBalanceContainer)
    }

    protected val toolbar: Toolbar?
        get() = findViewById(R.id.toolbar)

    /*****************************************************************************
     * Utils
     *****************************************************************************/
    fun showBackButton() {
        applyNavigationIcon(R.drawable.ic_back_dent_red, R.color.colorAccent)
    }

    fun showCloseButton() {
        applyNavigationIcon(R.drawable.ic_close_dent_red, R.color.colorAccent)
    }

    fun hideHomeAsUp() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    private fun applyNavigationIcon(iconResourceId: Int, colorResourceId: Int) {
        // Does nothing without a support action bar.
        val ab = supportActionBar ?: return

        ab.setDisplayHomeAsUpEnabled(true)
        ab.setDisplayShowHomeEnabled(true)

        val icon = ContextCompat.getDrawable(this, iconResourceId)
        val color = ContextCompat.getColor(this, colorResourceId)
        // SRC_ATOP paints the color only where the icon has pixels, so the icon keeps its shape
        // but takes the accent color.
        icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        ab.setHomeAsUpIndicator(icon)
    }

    private fun applyStatusBarGradient() {

        // The system-bar background flag exists only from Lollipop on, so older versions keep the
        // default window background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        } else {
            val gradient = resources.getDrawable(R.drawable.status_bar_gradient)
            // The flag lets the window draw the status bar background itself, which makes the
            // gradient visible behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setBackgroundDrawable(gradient)
        }
    }

    /*****************************************************************************
     * Public functions
     *****************************************************************************/

    private fun setBalanceClickListener() {
        getBalanceContainer()?.setOnClickListener { BalanceNavigator.open(this@BaseActivity) }
    }

    protected fun setToolbarTitle(stringResource: Int) {
        // Without a toolbar in the layout the title is not set.
        val toolbar = toolbar ?: return
        val title: String = getString(stringResource)
        toolbar.title = title
    }

    /**
     * With a token the balance is shown. Without one, an AccountMenuItemView container is hidden
     * only while the user is logged in, and any other container is always hidden. For example, a
     * logged-out user with an AccountMenuItemView keeps its current visibility.
     */
    open fun refreshBalance() {
        if (AccountHelper.getToken() != null) {
            showBalance()
        } else {
            if (getBalanceContainer() is AccountMenuItemView) {
                if (AccountHelper.isLoggedIn()) {
                    hideBalance()
                }
            } else {
                hideBalance()
            }
        }
    }

    fun showBalance() {
        getBalanceContainer()?.visibility = View.VISIBLE
        val token = AccountHelper.getToken()
        // A null token gives null text, which setBalanceText turns into an empty string for
        // AccountMenuItemView.
        setBalanceText(token?.amountString())
    }

    protected fun setBalanceText(text: String?) {
        val container = getBalanceContainer()
        // AccountMenuItemView is checked first. Other containers get text only if they are a
        // LinearLayout; for any other type the text is dropped.
        if (container is AccountMenuItemView) {
            container.text = text.orEmpty()
        } else if (container is LinearLayout) {
            // The non-null type means a LinearLayout container must contain textViewBalance.
            val balanceTextView: TextView = container.findViewById(R.id.textViewBalance)
            balanceTextView.text = text
        }
    }

    fun hideBalance() {
        getBalanceContainer()?.visibility = View.GONE
    }

    protected fun clearBalanceClickListener() {
        getBalanceContainer()?.setOnClickListener(null)
    }

    //Error handling
    private var errorDialog: Dialog? = null

    /**
     * Checks run in order: dialogs disabled, a dialog already open, no error, then not retryable.
     * The first two returns keep the stored error, so a later ERROR_OCCURRED can still show it.
     */
    private fun presentError(error: ResponseErrorInfo?) {
        if (!errorDialogsEnabled) {
            // don't present error dialogs if disabled
            return
        }

        // errorDialog is reset only by the dismiss listener, so at most one error dialog is open
        // per activity.
        if (errorDialog != null) {
            //There is a dialog presented. Just return
            return
        }

        if (error == null) {
            //No error to present
            return
        }

        //Check if the error should be visible to user
        if (!error.isRetryable()) {
            //Remove the error to not bother the user anymore
            AccountHelper.setError(null)
            return
        }

        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setTitle(error.title)
        alertBuilder.setMessage(error.getDisplayMessage())

        // isRecoverable decides whether the neutral contact-support button is added.
        if (error.isRecoverable()) {
            //If the error should be sent to support, add the contact support button to the dialog
            val supportEmailAddress = arrayOf(getString(R.string.support_email))
            val emailSubject = getString(R.string.support_email_subject)
            var emailBody = getString(R.string.support_email_body)
            // Appends a blank line and then the display message in double quotes, so a message
            // Timeout ends the body as "Timeout".
            val errorDescription = "\n\n" + "\"" + error.getDisplayMessage() + "\""
            emailBody += errorDescription

            alertBuilder.setNeutralButton(R.string.network_error_dialog_contact_support){ dialogInterface, _ ->

                //Build the email to support
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // ACTION_SENDTO with a bare mailto: URI resolves only to email apps; the
                // recipient, subject and body come from the extras.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, supportEmailAddress)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
                // try to launch the email intent
                try {
                    // dismiss dialog before launching activity
                    dialogInterface.dismiss()

                    // If no app handles the intent, ActivityNotFoundException is caught below. The
                    // dialog is already dismissed by then, so the fallback support screen opens
                    // with no dialog left on top.
                    startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()

                    // failed opening an email intent, fall back to the support screen
                    NavigationHelper.openSupport(this)
                }
            }
        }

        // Pressing Done closes the dialog, which triggers the dismiss listener like every other
        // way of closing it.
        alertBuilder.setPositiveButton(R.string.network_error_dialog_done) { _, _ ->
            //Don't do anything. The error doesn't need to do anything when pressing done.
        }

        val dialog = alertBuilder.create()
        // Runs on every close path, including Done, the support button, back and an outside touch,
        // so errorDialog is always released.
        dialog.setOnDismissListener {
            //Inform the error has been dismissed for additional actions
            onErrorDialogDismissed(error)
        }

        dialog.show()

        // Stored after show, and the error is then cleared in AccountHelper, so no activity
        // presents the same error again.
        errorDialog = dialog
        //Remove the error so it is not shown again
        AccountHelper.setError(null)
    }

    private fun onErrorDialogDismissed(error: ResponseErrorInfo) {
        //Release the dialog
        errorDialog = null
        //Notify the subclasses
        onNetworkError(error)
    }

    private fun registerApplication() {
        // Registers the Application object rather than the activity; called from both onCreate and
        // onResume.
        AnalyticsTracker.getInstance().register(application)
    }

    /***************************************
     * Activity data
     **************************************/

    private fun readActivityDataFromIntent() {
        // An intent not built by createIntent has no extra and leaves activityData null.
        val dataId = intent.getStringExtra(DentDefines.BundleKey.ACTIVITY_DATA_BUNDLE_KEY.name)
        when {
            dataId == null -> {
                //No data id so return
                return
            }
            // A blank id is skipped. An id whose data was already taken, as when the activity is
            // recreated with the same intent, yields null.
            dataId.isNotBlank() -> {
                //Data id exist so set activity data
                activityData = takeActivityData(dataId)
            }
        }
    }

    /*****************************************************************************
     * Permissions
     *****************************************************************************/

    protected val permissionHandler: PermissionHandler by lazy { PermissionHandler() }

    /**
     * Tracks permission requests in flight. A result code is turned back into a PermissionRequest
     * by ordinal, so requestCodeOrdinal must equal that ordinal for the pending entry to be found.
     */
    inner class PermissionHandler {

        private val activity: BaseActivity
            get() = this@BaseActivity

        /**
         * Keyed by request, so launching the same request again replaces its entry; an entry is
         * removed when its result is processed.
         */
        private val pendingPermissions = hashMapOf<PermissionRequest, PermissionInfo>()

        /**
         * Starts a permission request that will check if the permission is granted,
         * ask the user for permission and notify about the result
         *
         * @param request the permission request
         * @return `true`, if the permission request was started, `false` if not (e.g. missing permission info)
         */
        fun startPermissionRequest(request: PermissionRequest): Boolean {
            val data = PermissionInfo.dataForRequestCode(request)
            // Invalid info launches nothing and returns false.
            if (data.isValid) {
                launchPermissionRequest(data)
                return true
            }
            return false
        }

        fun launchPermissionRequest(permission: PermissionInfo) {
            assert(permission.isValid)
            this.pendingPermissions[permission.request] = permission
            // Asks for exactly one permission per request.
            ActivityCompat.requestPermissions(activity, arrayOf(permission.permissionIdentifier), permission.requestCodeOrdinal)
        }

        fun isPermissionGranted(permissionRequest: PermissionRequest): Boolean {
            val data = PermissionInfo.dataForRequestCode(permissionRequest)
            // Unlike startPermissionRequest, which returns false, this throws when the request has
            // no valid info.
            if (data.isValid) {
                val result = ContextCompat.checkSelfPermission(activity, data.permissionIdentifier)
                return result == PackageManager.PERMISSION_GRANTED
            } else {
                throw Exception("No permission data found for $permissionRequest! Check ${PermissionInfo::class.java} and add the Permission data to the list")
            }
        }

        fun handleRequestResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
            // The reserved UNDEFINED code and codes beyond the enum's size are not claimed.
            // Returning false lets onRequestPermissionsResult pass them to super.
            if (requestCode == DentDefines.RequestCode.UNDEFINED.ordinal) {
                //Ignore the reserved request code
                return false
            } else if (requestCode >= PermissionRequest.values().size) {
                //Ignore the result if the request code is invalid
                return false
            }

            val request = PermissionRequest.values()[requestCode]
            return processPermissionResult(request, permissions, grantResults)
        }

        private fun processPermissionResult(request: PermissionRequest, permissions: Array<String>, grantResults: IntArray): Boolean {
            if (hasPendingRequest(request)) {
                val permission = getPendingInfo(request)
                if (permission != null) {
                    // Results are matched by permission string, not by position. If the arrays
                    // lack this permission, for example empty arrays from an interrupted request,
                    // false is returned and the entry stays pending.
                    val listIndex = permissions.indexOf(permission.permissionIdentifier)
                    if (listIndex == -1) return false

                    val granted = grantResults[listIndex] == PackageManager.PERMISSION_GRANTED
                    // The entry is removed before the callback, so onPermissionResult can start a
                    // new request for the same permission without losing it.
                    removePending(permission)

                    onPermissionResult(permission, granted)
                    return true
                }
            }

            return false
        }

        private fun hasPendingRequest(request: PermissionRequest) = getPendingInfo(request) != null

        private fun getPendingInfo(request: PermissionRequest): PermissionInfo? {
            return this.pendingPermissions[request]
        }

        private fun removePending(permission: PermissionInfo) {
            this.pendingPermissions.remove(permission.request)
        }
    }

    fun hasPermission(permissionRequest: PermissionRequest): Boolean {
        // Throws through isPermissionGranted when the request has no valid info.
        return this.permissionHandler.isPermissionGranted(permissionRequest)
    }

    fun requestPermission(request: PermissionRequest) {
        // Whether the request was started is not reported to the caller.
        permissionHandler.startPermissionRequest(request)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results the handler does not claim go to the default implementation.
        if (!permissionHandler.handleRequestResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
