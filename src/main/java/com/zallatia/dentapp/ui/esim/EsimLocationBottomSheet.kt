/*
 * Shows the user's recent and other eSIM locations taken from EsimLocationManager and lets them
 * switch location. The sheet keeps its own copies of the two lists and the selection and pushes
 * each change into a lazily built content view. A tap sets the selection at once, starts a
 * 20-second timer and asks the manager to update. It then watches recent locations until the
 * manager's latest location matches, the timer runs out or an error arrives. Failures restore the
 * previous selection and go to the listener's onError, with Cancel and Retry buttons when there is
 * no server error.
 */
package com.zallatia.dentapp.ui.esim

import app.base.AlertAction
import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentcore.model.esim.UpdateEsimLocationsResult
import com.zallatia.dentcore.model.esim.UpdateRecentEsimLocationsResult
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.BottomSheetBaseLayout
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.TitledSheetView
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron
import app.core.EsimLocationManager
import app.balance.CallbackTimer

/**
 * A bottom sheet dialog providing a list of [EsimLocation]s available to the user.
 */
class EsimLocationBottomSheet(
    context: Context,
    attrs: AttributeSet
) : BottomSheetBaseLayout(context, attrs) {

    /**
     * Receives errors, confirmed selections and the content action raised by the powered-by link.
     */
    var listener: EsimLocationBottomSheetListener? = null

    private val closeButton: RedTextButtonNoChevron by lazy { headerView.closeButton }

    /**
     * Starting values are read from the manager when the sheet is built; the setter skips equal
     * values, so the content view is updated only on a real change.
     */
    var recentLocations: List<EsimLocation> = EsimLocationManager.getDisplayLocations()
        set(value) {
            if (field == value) return

            field = value
            contentView.recentLocations = value
        }

    var locations: List<EsimLocation> = EsimLocationManager.getOtherLocations()
        set(value) {
            if (field == value) return

            field = value
            contentView.locations = value
        }

    /**
     * Set before the update is confirmed in selectLocation and put back in showNetworkError; the
     * observer in onBeforeShow can also overwrite it.
     */
    var selectedLocation: EsimLocation? = EsimLocationManager.getLatestLocation()
        set(value) {
            if (field == value) return

            field = value
            contentView.selectedLocation = value
        }

    /**
     * Created on first use with the sheet's current values and wired back to selectLocation;
     * setupListeners or any property setter may trigger it.
     */
    private val contentView: EsimLocationBottomSheetView by lazy {
        EsimLocationBottomSheetView(context, null).apply {
            recentLocations = this@EsimLocationBottomSheet.recentLocations
            locations = this@EsimLocationBottomSheet.locations
            selectedLocation = this@EsimLocationBottomSheet.selectedLocation
            listener = object : EsimLocationBottomSheetView.Listener {
                override fun onLocationSelected(location: EsimLocation) {
                    selectLocation(location)
                }

                override fun onPoweredByDbosClicked() {
                    this@EsimLocationBottomSheet.listener?.onContentAction()
                }
            }
            initAdapters()
        }
    }

    private val headerView: TitledSheetView by lazy { TitledSheetView(context) }

    private var validationTimer: CallbackTimer? = null

    override fun setupListeners() {
        super.setupListeners()

        bottomSheet.maximumHeightFactor = 0.95

        setupContent(contentView)

        setupViews()
    }

    private fun setupViews() {
        setupHeader(headerView)

        val title = context.getString(R.string.esim_change_network_location_bottom_sheet_title)
        headerView.titleText = title

        setupCloseButtonForAutomaticHandling(closeButton)
    }

    /**
     * Scrolling first means every opening starts at the top of the list.
     */
    override fun show() {
        contentView.scrollToTop()

        super.show()
    }

    /**
     * Both observers reload the lists from the manager rather than reading them from the result,
     * and are stored in valueObservers.
     */
    override fun onBeforeShow() {

        EsimLocationManager.observeLocations(this) {
            if (it is ErrorResult) {
                listener?.onError(it.value)
            } else if (it is UpdateEsimLocationsResult) {
                locations = EsimLocationManager.getOtherLocations()
            }
        }.storeIn(valueObservers)

        EsimLocationManager.observeRecentLocations(this) {
            if (it is ErrorResult) {
                listener?.onError(it.value)
            } else if (it is UpdateRecentEsimLocationsResult) {
                recentLocations = EsimLocationManager.getDisplayLocations()
                selectedLocation = EsimLocationManager.getLatestLocation()
            }
        }.storeIn(valueObservers)
    }

    /**
     * The timer's presence is the only "validation in progress" flag; clearing it drops the
     * reference but doesn't stop the timer.
     */
    private fun isValidationRunning(): Boolean = validationTimer != null

    private fun clearValidationTimer() {
        validationTimer = null
    }

    private fun setLoadingState(location: EsimLocation?, isLoading: Boolean): Unit = with(contentView) {
        updateSelectedLocation(location, isLoading)
    }

    private fun startValidationTimer() {
        if (isValidationRunning()) return

        // lateinit lets the callback compare against the very timer it belongs to, so an old timer
        // firing after a retry can't clear a newer one.
        lateinit var timer: CallbackTimer
        // 20000 ms gives validation a 20-second window before validatePreference stops retrying.
        timer = CallbackTimer(20000L) {
            // Only the timer that is still current may clear the validation state.
            if (validationTimer === timer) clearValidationTimer()
        }
        validationTimer = timer.also {
            it.start()
        }
    }

    private fun selectLocation(wantedLocation: EsimLocation) {
        // Taps are ignored while a validation is running, so only one update is in flight.
        if (isValidationRunning()) return

        // Captured before the selection changes, so a failure can restore what was shown before
        // the tap.
        val initialLocation = selectedLocation

        setLoadingState(wantedLocation, true)

        startValidationTimer()

        selectedLocation = wantedLocation

        EsimLocationManager.updateLocation(wantedLocation) {
            handleSelectionResult(it, wantedLocation, initialLocation)
        }
    }

    /**
     * Example: a status of -1009 skips the error path and the manager's data is checked instead,
     * as with a success.
     */
    private fun handleSelectionResult(
        result: BaseResult,
        wantedLocation: EsimLocation,
        previouslySelectedLocation: EsimLocation?
    ) {
        // An error with code -1009 is not reported; the selection is validated instead
        if (result is ErrorResult && result.value.status != -1009) {
            showNetworkError(previouslySelectedLocation, result.value)
        } else {
            validatePreference(wantedLocation, previouslySelectedLocation)
        }
    }

    private fun showNetworkError(previouslySelectedLocation: EsimLocation?, error: ResponseErrorInfo?) {
        // The location being retried is read from the current selection; with no selection nothing
        // is shown.
        val wantedLocation = selectedLocation ?: return

        // Clearing the timer first lets the Retry action get past selectLocation's guard.
        clearValidationTimer()

        selectedLocation = previouslySelectedLocation

        val errorInfo: ResponseErrorInfo
        val customAlertActions: List<AlertAction>

        // A server error is passed on as is with no extra buttons; without one, a
        // location-specific error is built with Cancel and Retry.
        if (error != null) {
            errorInfo = error
            customAlertActions = listOf()
        } else {
            errorInfo = ResponseErrorInfo.FACTORY.createEsimLocationError(context, wantedLocation)

            val cancelButtonTitle = context.getString(R.string.base_button_cancel)
            val cancelAction = AlertAction(
                type = AlertAction.ButtonType.NEGATIVE,
                text = cancelButtonTitle
            ) { dialog, _ ->
                dialog?.dismiss()
            }

            val retryButtonTitle = context.getString(R.string.network_error_dialog_retry)
            val retryAction = AlertAction(
                type = AlertAction.ButtonType.POSITIVE,
                text = retryButtonTitle
            ) { dialog, _ ->
                dialog?.dismiss()

                selectLocation(wantedLocation)
            }

            customAlertActions = listOf(cancelAction, retryAction)
        }

        // Loading ends on the restored location, not on the one that failed.
        setLoadingState(previouslySelectedLocation, false)

        listener?.onError(errorInfo, customAlertActions)
    }

    /**
     * Success path: validation ends, loading stops on the new location and the listener is told.
     */
    private fun onLocationConfirmed(wantedLocation: EsimLocation) {
        clearValidationTimer()

        setLoadingState(wantedLocation, false)

        listener?.onLocationSelected(wantedLocation)
    }

    /**
     * Each callback settles the outcome. An error whose status isn't -1009 fails. A
     * recent-locations update succeeds only if the latest identifier equals the wanted one. Any
     * other result fails once the timer has lapsed and otherwise observes again.
     */
    private fun validatePreference(wantedLocation: EsimLocation, previouslySelectedLocation: EsimLocation?) {
        EsimLocationManager.observeRecentLocations {
            if (it is ErrorResult && it.value.status != -1009) {
                showNetworkError(previouslySelectedLocation, it.value)
            } else if (it is UpdateRecentEsimLocationsResult) {
                val latestLocation = EsimLocationManager.getLatestLocation()

                if (latestLocation?.identifier == wantedLocation.identifier) {
                    onLocationConfirmed(wantedLocation)
                } else {
                    showNetworkError(previouslySelectedLocation, null)
                }
            } else if (!isValidationRunning()) {
                showNetworkError(previouslySelectedLocation, null)
            } else {
                // Validation is retried while the timer is still running
                validatePreference(wantedLocation, previouslySelectedLocation)
            }
        }
    }

    /**
     * onError defaults to no custom actions, which is what the sheet passes for server errors.
     */
    interface EsimLocationBottomSheetListener : BottomSheetBaseLayout.BottomSheetLayoutListener {
        fun onError(error: ResponseErrorInfo, customAlertActions: List<AlertAction> = listOf())

        fun onLocationSelected(location: EsimLocation)

        fun onContentAction()
    }
}
