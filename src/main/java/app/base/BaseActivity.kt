/*
 * Provides a base for the app's screens that ties the activity lifecycle to shared services:
 * event-bus notifications, offer-wall and analytics start and stop calls, a rating prompt dialog,
 * runtime permission requests and an account-balance toolbar item. Data is handed between screens
 * through an in-memory map in the companion: createIntent stores it under a random key put into
 * the intent, onCreate takes it out, and subclasses that enable backup put it back on save and
 * reload it on start. A restoring flag is raised on save and lowered in onStart and onResume,
 * which also runs any pending action. Subclasses supply refreshContent, refreshOnResume and
 * handleNotification, which the lifecycle and event callbacks call at fixed points.
 */
package app.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.balance.PriceFormatter
import app.base.adapter.SectionAdapter
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.DeeplinkRouter
import app.core.FyberOfferWall
import app.core.InBrainOfferWall
import app.core.IronSourceOfferWall
import app.core.OfferToroOfferWall
import app.core.RatingPrompter
import app.duration.MigrationRunner
import app.flags.AuthenticationManager
import app.log.logWarning
import com.zallatia.dentapp.R
import app.support.ActivityUtils
import app.support.IntentExtra
import app.support.LifecycleEvent
import app.support.setOnSingleClickListener
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.observing.ValueObserving
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses implement refreshContent, called on every onStart; refreshOnResume, called on every
 * onResume after the event bus and observers resume; and handleNotification, for event types
 * listed in notificationTypes.
 */
abstract class BaseActivity:
    AppCompatActivity(),
    ErrorPresenter,
    RatingPrompter.RatingListener,
    ValueObserving
{
    // The lifecycle step at which event-bus registration ends. With OnPause the activity only gets
    // events between onResume and onPause. Subclasses change it through getEventBusMode.
    private val eventBusMode: LifecycleEvent = LifecycleEvent.OnPause
    // The object passed in by createIntent. It is filled in onCreate and, when backup is on,
    // filled again in onStart if it is still null.
    var activityData: Any? = null
    // Runs once, the next time setRestoringState(false) is called, and is then cleared.
    private var pendingAction: (() -> Unit)? = null
    private var usesTransparentStatusBar: Boolean = false
    protected val permissionDelegate by lazy { PermissionDelegate() }
    private var backPressDisabled = false
    // Decides in onResume whether this activity becomes the RatingPrompter listener.
    private var valueObservingEnabled: Boolean = true
    // The default answer of shouldBackupActivityData; subclasses override that method to keep
    // activityData across recreation.
    private var backupEnabled = false
    private val fullscreenLayout = true
    // Read by isAlertEnabled, so setInteractive(false) turns off alerts from ErrorPresenter.
    private var interactive = true
    private var presenter: SectionAdapter<*>? = null
    private var visible = true
    // True from onSaveInstanceState until the next onStart or onResume; isAlive returns false in
    // that window.
    private var restoringFromSavedState = false

    override var fragment: Fragment? = null
    override var dialog: Dialog? = null

    private var alertDialog: Dialog? = null


    // Assigned in onCreate, so reading it before super.onCreate has run throws, because the
    // lateinit value is not yet initialized. Results go to onResultReceived.
    protected lateinit var resultLauncher: ActivityResultLauncher<Intent>

    // Errors shown through ErrorPresenter appear as dialogs.
    override val presentationMode: ErrorPresenter.PresentationMode = ErrorPresenter.PresentationMode.Dialog
    override val isAlertEnabled: Boolean get() = interactive

    open fun setupContent() {}
    abstract fun refreshContent()
    abstract fun refreshOnResume()


    protected open fun getTopView(): View? = getToolbar()

    protected open fun usesFullscreenLayout(): Boolean = fullscreenLayout

    protected open fun usesTransparentStatusBar(): Boolean = usesTransparentStatusBar

    override val valueObservers: MutableList<ValueObserver> = ArrayList()

    // Runs on every onStart. With a transparent status bar, the top view's top margin is set to
    // the status bar height. Clicks on the account menu view are routed through DeeplinkRouter.
    private fun setupToolbarLayout() {
        if (usesTransparentStatusBar()) {
            val topView = getTopView()
            val params = topView?.layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = ActivityUtils.getStatusBarHeight(this)
        }

        getContentRoot()?.setOnSingleClickListener {
            DeeplinkRouter.route("dent://account_or_login", this)
        }
    }

    protected open fun onResultReceived(result: ActivityResult) {
    }

    // Order matters here. Migrations run first, setupContent runs before window styling, and the
    // result launcher is registered while the activity is still being created, since the Activity
    // Result API needs registration before the activity is started.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MigrationRunner.migrate()

        requestedOrientation = getScreenOrientation()

        notificationTypes.add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)

        setupContent()
        applyWindowStyle()

        // These flags are ORed in after applyWindowStyle, because its plain assignment would wipe
        // them otherwise. Together they let content draw behind the status bar.
        if (usesTransparentStatusBar()) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        initAppLifecycle()

        restoreActivityData()

        // Offer walls are set up here only for a logged-in user; a later login is handled by the
        // ACCOUNT_LOGGED_IN event.
        if (AuthenticationManager.isLoggedIn()) {
            IronSourceOfferWall.init(this)
            OfferToroOfferWall.init(this)
            InBrainOfferWall.showOfferWall(this)
        }

        OfferToroOfferWall.onActivityResume(this)

        registerResultLauncher()
    }

    private fun registerResultLauncher() {
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
            onResultReceived(result)
        }
    }

    // Assigns the light status bar flag rather than ORing it in, which replaces any earlier system
    // UI flags. The background drawable follows usesFullscreenLayout, which is true by default.
    protected open fun applyWindowStyle() {
        if (AppConfiguration.appearance.usesLightStatusBar) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        val backgroundDrawable = if (usesFullscreenLayout())
            R.drawable.window_background_fullscreen
        else
            R.drawable.window_background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setBackgroundDrawableResource(backgroundDrawable)
    }

    // Returns the contentContainer view. When it is absent, the view is inflated into the first
    // child of the window content; the result is null if that child is not a ViewGroup.
    fun findOrCreateContentView(): View? {
        val root = findViewById<View>(R.id.contentContainer)
        return root ?: inflateContentView()
    }

    private fun inflateContentView(): View? {
        val contentRoot = findViewById<View>(android.R.id.content) as ViewGroup
        val rawView = contentRoot.getChildAt(0)
        val viewGroup = rawView as? ViewGroup ?: return null
        // attachToRoot is false, so inflate returns the new view itself, which is then added
        // explicitly on the next line.
        val targetView = LayoutInflater.from(this).inflate(R.layout.content_container, viewGroup, false)
        viewGroup.addView(targetView)
        return targetView
    }

    override fun onBackPressed() {
        // While disabled, back presses are swallowed and the screen stays open.
        if (backPressDisabled) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Unregisters here only if a subclass chose OnDestroy; in the default OnPause mode the bus
        // was already dropped in onPause.
        if (getEventBusMode() == LifecycleEvent.OnDestroy) {
            EventBus.getDefault().unregister(this)
        }
        unregisterResultLauncher()
        super.onDestroy()
    }

    // EventBus calls this on the main thread for each posted AppEvent while the activity is
    // registered. Events without a type are ignored. Other events first go to handleNotification
    // if their type is listed, and then the shared handling below runs for every screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        val eventType = notification.eventType ?: return

        // The break makes handleNotification run at most once per event, even when a type appears
        // twice in the list, as ERROR_OCCURRED does after onCreate.
        for (type in notificationTypes) {
            if (eventType == type) {
                handleNotification(notification)
                break
            }
        }

        when (eventType) {
            DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED -> {
                refreshAccountMenu()
            }
            DentRepository.AppEvent.EventType.ERROR_OCCURRED -> {
                // The event carries no error itself; the current error is read from DentRepository
                // and shown through ErrorPresenter.
                val info = DentRepository.getError()
                showError(info)
            }
            DentRepository.AppEvent.EventType.ACCOUNT_LOGGED_IN -> {
                FyberOfferWall.initialize(this)
                IronSourceOfferWall.init(this)
                OfferToroOfferWall.init(this)
                InBrainOfferWall.showOfferWall(this)
            }
            DentRepository.AppEvent.EventType.ACCOUNT_CHANGED -> {
                IronSourceOfferWall.init(this)
                OfferToroOfferWall.init(this)
                InBrainOfferWall.showOfferWall(this)
            }
            else -> {}
        }
    }

    abstract fun handleNotification(notification: DentRepository.AppEvent)

    override fun onPause() {
        visible = true
        RatingPrompter.removeListener(this)
        IronSourceOfferWall.onResume(this)
        // In the default mode the bus is dropped here, so events posted while the screen is paused
        // are not delivered to it.
        if (getEventBusMode() == LifecycleEvent.OnPause) {
            EventBus.getDefault().unregister(this)
        }
        pauseValueObserving()
        cancelValueObserving()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results that do not match a pending request of the delegate fall through to the default
        // handling.
        if (!permissionDelegate.dispatchPermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // Lowering the restoring flag here runs any pending action once the screen is back in front.
    // Registration is guarded by isRegistered, because EventBus rejects a second register call for
    // the same subscriber.
    override fun onResume() {
        super.onResume()
        visible = false

        setRestoringState(false)

        if (valueObservingEnabled) {
            RatingPrompter.setListener(this)
        }
        else {
            RatingPrompter.setListener(null)
        }

        EventBus.getDefault().run { if (!isRegistered(this@BaseActivity)) register(this@BaseActivity) }
        resumeValueObserving()

        refreshOnResume()

        if (AuthenticationManager.isLoggedIn()) {
            FyberOfferWall.initialize(this)
        }
        IronSourceOfferWall.onPause(this)

        initAppLifecycle()

        // An optional app-wide hook; when it is null, nothing runs.
        AppConfiguration.onBaseActivityResume?.invoke(this)
    }

    // Raises the restoring flag, so isAlive turns false and pending actions wait. Then, if backup
    // is on, activityData is stored back into the map.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        setRestoringState(true)
        backupIfEnabled()
    }

    override fun onStart() {
        // An error screen the system restores needs its container, which is made on demand.
        if (supportFragmentManager.fragments.any { it.id == R.id.contentContainer }) findOrCreateContentView()
        super.onStart()

        // The flag is lowered before refreshContent, so subclasses see isAlive as true and any
        // pending action has already run.
        setRestoringState(false)

        // When backup is on and activityData is null, the data is taken from the map again under
        // the intent's key.
        restoreIfBackupEnabled()
        refreshContent()
        setupToolbarLayout()
        AnalyticsManager.tapjoyActivityStart(this)
    }

    override fun onStop() {
        if (getEventBusMode() == LifecycleEvent.OnStop) {
            EventBus.getDefault().unregister(this)
        }
        AnalyticsManager.tapjoyActivityStop(this)
        super.onStop()
    }

    // The persistent variant does the same bookkeeping as the one-argument save.
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        setRestoringState(true)
        backupIfEnabled()
    }

    // Paired with resumeValueObserving; with no presenter, both calls do nothing.
    protected open fun pauseValueObserving() {
        getPresenter()?.detachSections()
    }

    protected open fun resumeValueObserving() {
        getPresenter()?.attachSections()
    }

    protected fun isActive(): Boolean = visible

    fun hasPermission(permissionRequest: PermissionRequest): Boolean {
        return permissionDelegate.isPermissionGranted(permissionRequest)
    }

    open fun onPermissionResult(permission: PermissionInfo, status: PermissionStatus) {
        // Hint: override this method to handle your permission check process
    }

    protected fun getScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    fun checkPermission(permissionRequest: PermissionRequest): PermissionStatus {
        return permissionDelegate.checkPermissionStatus(permissionRequest)
    }

    fun requestPermission(request: PermissionRequest) {
        permissionDelegate.requestPermission(request)
    }

    // Holds the PermissionInfo of each request that is awaiting a result, keyed by
    // PermissionRequest, so a later onRequestPermissionsResult can be matched and reported through
    // onPermissionResult. A second request of the same kind made before its result arrives
    // replaces the stored info.
    inner class PermissionDelegate {

        private val pendingRequests = HashMap<PermissionRequest, PermissionInfo>()

        private fun getActivity(): BaseActivity {
            return this@BaseActivity
        }

        private fun getPendingInfo(request: PermissionRequest): PermissionInfo? {
            return pendingRequests[request]
        }

        private fun removePendingInfo(requestInfo: PermissionInfo) {
            pendingRequests.remove(requestInfo.request)
        }

        private fun hasPendingRequest(request: PermissionRequest): Boolean {
            return getPendingInfo(request) != null
        }

        private fun handlePermissionResult(
            request: PermissionRequest,
            permissions: Array<out String>,
            grantResults: IntArray
        ): Boolean {
            if (!hasPendingRequest(request)) return false // this means that this call isn't relevant to us

            val info = getPendingInfo(request) ?: return false

            // The two result arrays are parallel, so the index of the permission string picks its
            // grant result. A result that lacks that permission is left unhandled, and the entry
            // stays pending.
            val indexOfResult = permissions.indexOf(info.permissionIdentifier)

            if (indexOfResult == -1) return false

            val receivedNativePermissionResult = grantResults[indexOfResult]
            val receivedPermissionStatus = when (receivedNativePermissionResult) {
                PackageManager.PERMISSION_GRANTED -> PermissionStatus.Granted
                PackageManager.PERMISSION_DENIED -> PermissionStatus.Denied
                else -> PermissionStatus.Unknown
            }

            // A denial with no rationale to show is reported as DontAskAgain. Every outcome removes
            // the pending entry.
            return if (receivedPermissionStatus == PermissionStatus.Denied
                && !this@BaseActivity.shouldShowRequestPermissionRationale(info.permissionIdentifier)
            ) {
                // permission denied and user pressed "don't ask again"
                removePendingInfo(info)
                this@BaseActivity.onPermissionResult(info, PermissionStatus.DontAskAgain)
                true
            }
            else {
                removePendingInfo(info)
                this@BaseActivity.onPermissionResult(info, receivedPermissionStatus)
                true
            }
        }

        fun dispatchPermissionResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ): Boolean {
            // The request code is the ordinal of the PermissionRequest; code 0 and codes past the
            // last value are not handled here. With three values, codes 1 and 2 map to values()[1]
            // and values()[2], while codes 0 and 3 return false.
            if (requestCode == 0 || requestCode >= PermissionRequest.values().size) return false
            val request = PermissionRequest.values()[requestCode]
            return handlePermissionResult(request, permissions, grantResults)
        }

        fun isPermissionGranted(permissionRequest: PermissionRequest): Boolean {
            return checkPermissionStatus(permissionRequest) == PermissionStatus.Granted
        }

        /**
         * Throws for a request that has no valid permission data, whereas requestPermission
         * returns false in that case.
         */
        fun checkPermissionStatus(permissionRequest: PermissionRequest): PermissionStatus {
            val permissionData = PermissionInfo.dataForRequestCode(permissionRequest)
            if (!permissionData.isValid) {
                throw Exception("No permission data found for $permissionRequest! " +
                        "Check ${PermissionInfo::class.java} and add the Permission data to the list"
                )
            }

            val permissionResult = ContextCompat.checkSelfPermission(
                getActivity(), permissionData.permissionIdentifier)
            return when (permissionResult) {
                PackageManager.PERMISSION_GRANTED -> PermissionStatus.Granted
                PackageManager.PERMISSION_DENIED -> PermissionStatus.Denied
                else -> PermissionStatus.Unknown
            }
        }

        /**
         * Results are matched back only if requestCodeOrdinal equals the request's ordinal, since
         * dispatchPermissionResult turns the code back into a PermissionRequest by index.
         */
        fun requestPermissionInfo(info: PermissionInfo) {
            if (!info.isValid) {
                logWarning("Could not request permission, because the permission-info was invalid.")
                return
            }
            pendingRequests[info.request] = info // in order to receive the request results later on

            // ... and finally request the permission
            ActivityCompat.requestPermissions(
                getActivity(),
                arrayOf(info.permissionIdentifier),
                info.requestCodeOrdinal
            )
        }

        fun requestPermission(request: PermissionRequest): Boolean {
            val requestInfo = PermissionInfo.dataForRequestCode(request)
            if (!requestInfo.isValid) {
                return false
            }
            requestPermissionInfo(requestInfo)
            return true
        }
    }


    // The positive button of the rating dialog; dismissing the dialog also triggers
    // onAlertDismissed.
    private fun onLoginClicked(di: DialogInterface, id: Int) {
        RatingPrompter.onAppResume(this)
        di.dismiss()
    }

    private fun onCancelClicked(di: DialogInterface, id: Int) {
        RatingPrompter.dismissRating()
        di.dismiss()
    }

    private fun onAlertDismissed(di: DialogInterface) {
        alertDialog = null
    }

    // Called through RatingPrompter.RatingListener while this activity is the listener. The
    // alertDialog check stops a second prompt from stacking over one already shown, and
    // onAlertDismissed clears it so the next prompt can appear.
    override fun onShouldPrompt() {
        if (alertDialog != null) return

        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setTitle(getString(R.string.rating_title))
        alertBuilder.setMessage(getString(R.string.rating_message))
        alertBuilder.setPositiveButton(getString(R.string.rating_confirm)) { di, id -> onLoginClicked(di, id) }
        alertBuilder.setNegativeButton(getString(R.string.rating_decline)) { di, id -> onCancelClicked(di, id) }
        alertBuilder.setOnDismissListener { di -> onAlertDismissed(di) }

        val dialog = alertBuilder.create()
        alertDialog = dialog
        dialog.show()
    }

    fun showError(error: ResponseErrorInfo?) {
        presentError(error, this)
    }

    /** What every screen does on a retry: the error still shown is closed. Screens add their own steps. */
    override fun onErrorRetry(error: ResponseErrorInfo?) = dismissPresented()

    /** The error screen's close link (dent://close_error_view). */
    fun onRetryRequested() = dismissPresented()

    // Releases the launcher that was registered in onCreate.
    private fun unregisterResultLauncher() {
        resultLauncher.unregister()
    }


    // Called from onCreate and again from every onResume, each time with the application object.
    private fun initAppLifecycle() {
        val app = application
        AnalyticsManager.registerBrazeLifecycleCallbacks(app)
    }

    // Takes the data out of the map, so the entry is gone after the first screen reads it. With no
    // key or a blank key, activityData stays as it is. Example: createIntent stores an item under
    // key k, then onCreate here moves map[k] into activityData and leaves no entry for k.
    private fun restoreActivityData() {
        val dataKey = getActivityDataKey() ?: return
        if (dataKey.isBlank()) return

        this.activityData = removeActivityDataValue(dataKey)
    }

    // Returns the first visible fragment in the fragment manager's order, or null when none is
    // visible.
    fun getVisibleFragment(): Fragment? {
        return supportFragmentManager.fragments.firstOrNull { it.isVisible }
    }

    protected fun disableActionBarControls() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    protected fun setToolbarTitleRes(id: Int) {
        val title = getString(id)
        setToolbarTitle(title)
    }

    protected fun setToolbarTitle(id: Int) = setToolbarTitleRes(id)

    protected fun setToolbarTitle(title: String) {
        if (getToolbar() == null) return
        getToolbar()?.title = title
    }

    private fun getActivityDataKey(): String? {
        return intent.getStringExtra(IntentExtra.ACTIVITY_DATA_ID.name)
    }

    fun isRestoringState(): Boolean {
        return restoringFromSavedState
    }

    protected open fun shouldBackupActivityData(): Boolean {
        return backupEnabled
    }

    private fun backupIfEnabled() {
        if (shouldBackupActivityData()) {
            backupActivityData()
        }
    }

    private fun restoreIfBackupEnabled() {
        if (shouldBackupActivityData()) {
            ensureActivityData()
        }
    }

    private fun ensureActivityData() {
        if (activityData != null) return
        restoreActivityData()
    }

    // Writes activityData back under the intent's key, so restoreActivityData can find it again
    // after recreation. With no data or no key, it logs a warning and returns false.
    private fun backupActivityData(): Boolean {
        val data = activityData
        if (data == null) {
            logWarning("Unable to backup activity data, data is null")
            return false
        }

        val key = getActivityDataKey()
        if (key == null) {
            logWarning("Unable to backup activity data, it's referring key is null")
            return false
        }

        putActivityData(key, data)
        return true
    }

    // Reads the map without removing the entry, so it only finds data that is still there, such as
    // data put back by a backup.
    protected fun loadActivityData(): Any? {
        val key = getActivityDataKey() ?: return null
        if (key.isBlank()) return null
        return getActivityDataValue(key)
    }

    protected open fun getPresenter(): SectionAdapter<*>? = presenter

    protected open fun getEventBusMode() = eventBusMode

    protected open fun getPendingAction(): (() -> Unit)? {
        return pendingAction
    }

    // The toolbar property below renames its JVM getter, because its default name would clash with
    // this method's signature.
    protected fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    // The toolbar under the property name the screens read it by.
    @get:JvmName("toolbarView")
    protected val toolbar: Toolbar? get() = getToolbar()

    // The account menu view, which also serves as the amount view and as the click target set in
    // setupToolbarLayout.
    protected fun getContentRoot(): View? {
        return findViewById(R.id.account_menu)
    }

    // Null when the account menu view is missing or is not a ColorModeView.
    protected fun getAmountView(): ColorModeView? {
        return getContentRoot() as? ColorModeView
    }

    protected fun resetActionBarStyle() {
        styleActionBar(R.drawable.home_indicator, R.color.toolbar_icon_default)
        getToolbar()?.background = null
    }

    protected fun applyLightActionBar() {
        styleActionBar(R.drawable.home_indicator, R.color.toolbar_icon_light)
    }

    protected fun applyDarkActionBar() {
        styleActionBar(R.drawable.home_indicator_alternate, R.color.toolbar_icon_light)
    }

    open fun showAccountBalance() {
        val dentToken = DentRepository.getDentToken()
        val priceFormat = PriceFormatter.formatToken(dentToken)
        getAmountView()?.view?.visibility = View.VISIBLE
        setAmountText(priceFormat?.formattedAmount)
    }

    // Does nothing without a support action bar. Otherwise it shows the up button and tints its
    // drawable with the given color using SRC_ATOP, which keeps the drawable's shape and replaces
    // its colors.
    private fun styleActionBar(drawableId: Int, colorId: Int) {
        if (supportActionBar == null) return

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val arrowDrawable = ContextCompat.getDrawable(this, drawableId)
        val arrowColor = ContextCompat.getColor(this, colorId)

        arrowDrawable?.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(arrowDrawable)
    }

    // Called on ACCOUNT_BALANCE_CHANGED. With a token, the balance is shown. Without one, the
    // amount view is hidden, except when it is an AccountMenuItemView and no user is logged in;
    // then it is left unchanged.
    open fun refreshAccountMenu() {
        if (DentRepository.getDentToken() != null) {
            showAccountBalance()
        }
        else {
            val amountMenuItemView = getAmountView() as? AccountMenuItemView
            if (amountMenuItemView != null && !AuthenticationManager.isLoggedIn()) {
                return
            }
            hideAmountView()
        }
    }

    fun hideAmountView() {
        getAmountView()?.view?.visibility = View.GONE
    }

    protected fun setAmountColorMode(colorMode: ColorModeView.ColorMode) {
        getAmountView()?.setColorMode(colorMode)
    }

    protected fun clearAmountClick() {
        getAmountView()?.view?.setOnClickListener(null)
    }

    protected fun setAmountText(amount: String?) {
        getAmountView()?.setText(amount)
    }


    // False while the activity is finishing, destroyed, or between onSaveInstanceState and the
    // next onStart or onResume. setPendingAction lets work wait for the end of that window.
    fun isAlive(): Boolean = !(isFinishing || isDestroyed || restoringFromSavedState)


    protected open fun setPendingAction(action: (() -> Unit)?) {
        pendingAction = action
    }

    protected fun setValueObservingEnabled(enabled: Boolean) {
        valueObservingEnabled = enabled
    }

    protected fun setBackPressDisabled(disabled: Boolean) {
        backPressDisabled = disabled
    }

    // Lowering the flag runs the pending action and then clears it, so each action that is set
    // runs at most once.
    protected fun setRestoringState(restoring: Boolean) {
        this.restoringFromSavedState = restoring
        if (!restoring) {
            getPendingAction()?.invoke()
            setPendingAction(null)
        }
    }

    open fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    // Companion state is shared by every activity in the process and lives only in memory, so its
    // entries do not outlast the process.
    companion object {
        // Data handed over to activities, keyed by the id passed along in the intent
        private val activityDataMap: HashMap<String, Any?> by lazy { HashMap() }

        private fun generateActivityDataKey(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * Returns null only when putActivityData refuses the key, which only a blank key causes.
         */
        private fun storeActivityData(activityData: Any?): String? {
            val dataKey = generateActivityDataKey()
            val success = putActivityData(dataKey, activityData)
            if (!success) {
                logWarning("unable to put $activityData to the activity data")
                return null
            }
            return dataKey
        }

        private fun removeActivityDataValue(key: String): Any? {
            return activityDataMap.remove(key)
        }

        private fun putActivityData(dataKey: String, activityData: Any?): Boolean {
            if (dataKey.isBlank()) {
                logWarning("tried to set activity data to an empty key")
                return false
            }
            activityDataMap[dataKey] = activityData
            return true
        }

        private fun getActivityDataValue(dataKey: String): Any? {
            return activityDataMap[dataKey]
        }

        /**
         * Null data adds no extra, so the started activity's restoreActivityData returns early and
         * its activityData stays null.
         */
        fun createIntent(context: Context, clazz: Class<*>, data: Any?): Intent {
            val intent = Intent(context, clazz)
            if (data != null) {
                val dataKey = storeActivityData(data)
                if (dataKey != null) {
                    intent.putExtra(IntentExtra.ACTIVITY_DATA_ID.name, dataKey)
                }
            }
            return intent
        }
    }


    // Event types forwarded to handleNotification; subclasses may add to the list, and onCreate
    // adds ERROR_OCCURRED.
    val notificationTypes = mutableListOf<DentRepository.AppEvent.EventType>().apply {
        add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)
    }

}
