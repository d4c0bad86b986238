/*
 * Shows at most one row for the current earn error: a loading row for IncompleteData, or an error
 * card for any other type. EARN_ERROR_CHANGED payloads are cast and assigned to errorState, whose
 * setter rebuilds rows only when the value changes. createRows maps each stored type to a row, and
 * tryBindRow fills the error card from errorState through applyErrorState, which picks the title,
 * description and button resources per type. Clicking the card's button hands the bound error type
 * back to the listener.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.ErrorComponentView
import app.core.DentRepository
import app.core.EsimManager
import app.duration.EarnErrorState.EarnErrorType

class EarnErrorComponent<VH : SectionedRowAdapter.BaseRowViewHolder>(
    section: Int,
    private val earnErrorComponentListener: EarnErrorComponentListener,
) : Section<VH>(section, earnErrorComponentListener, null) {

    /**
     * Receives the error type that was shown when the card was bound.
     */
    interface EarnErrorComponentListener : Section.SectionListener {
        fun onErrorAction(errorState: EarnErrorType?)
    }

    /**
     * Indices 1 and 2 go through cellTypeFor, and createRows, tryBindRow and createViewHolder all
     * match on these values.
     */
    private val errorViewType = cellTypeFor(1)
    private val loadingViewType = cellTypeFor(2)

    /**
     * Setting the same value again does nothing. null empties rows and any type replaces them with
     * a one-element list, so the section never holds more than one row. Example: Offline then
     * Offline keeps the existing row, and Offline then null removes it.
     */
    private var errorState: EarnErrorType? = null
    private set(value) {
        if (field != value) {
            field = value
            when (value) {
                null -> clearRows()
                else -> showErrorState(value)
            }
        }
    }

    private fun bindErrorView(holder: SectionedRowAdapter.BaseRowViewHolder, row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row) {
        // Binds from errorState, not from row.data, and skips binding when no error is set.
        val state = errorState ?: return
        (holder.itemView as? ErrorComponentView)?.let { errorComponent ->
            applyErrorState(errorComponent, state)
            // state is captured at bind time, so the click reports the type the card was showing
            // even if errorState changes before a rebind.
            errorComponent.viewListener = object : ErrorComponentView.Listener {
                override fun onErrorButtonClicked() {
                    earnErrorComponentListener.onErrorAction(state)
                }
            }
        }
    }

    private fun applyErrorState(errorComp: ErrorComponentView, errorState: EarnErrorType) {
        // Each type maps to one show helper. IncompleteData clears the card instead, and any type
        // not listed leaves the card unchanged.
        when (errorState) {
            EarnErrorType.IncompleteData -> errorComp.clearError()
            EarnErrorType.Offline -> showOffline(errorComp)
            EarnErrorType.Restricted -> showRestricted(errorComp)
            EarnErrorType.UndisclosedReason -> showUndisclosedReason(errorComp)
            EarnErrorType.LoggedOut -> showLoggedOut(errorComp)
            EarnErrorType.TrackingDisabled -> showTrackingDisabled(errorComp)
            EarnErrorType.MissingNames -> showMissingNames(errorComp)
            EarnErrorType.MissingFlashCall -> showFlashCallMissing(errorComp)
            EarnErrorType.NotVerified -> showNotVerified(errorComp)
            EarnErrorType.EsimNotInstalled -> showEsimNotInstalled(errorComp)
            else -> {}
        }
    }

    override fun tryBindRow(holder: SectionedRowAdapter.BaseRowViewHolder, row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row, payloads: List<Any>?): Boolean {
        return when (row.cellType) {
            errorViewType -> {
                bindErrorView(holder, row)
                true
            }
            loadingViewType -> {
                // the loading view has nothing to bind
                true
            }
            else -> false
        }
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row> {
        // rows holds EarnErrorType values. Example: [IncompleteData] gives one loading row,
        // [Offline] gives one error row, and an empty list gives no rows.
        return rows.map {
            adapter.Row(
                section,
                if (it == EarnErrorType.IncompleteData) loadingViewType else errorViewType,
                it,
                1,
            )
        }.toMutableList()
    }

    override val notificationKeys: MutableList<DentRepository.AppEvent.EventType>
        get() = mutableListOf(
            DentRepository.AppEvent.EventType.EARN_ERROR_CHANGED,
        )

    override fun createViewHolder(parent: ViewGroup, viewType: Int): SectionedRowAdapter.BaseRowViewHolder? {
        val resource = when (viewType) {
            errorViewType -> R.layout.view_component_error
            loadingViewType -> R.layout.view_earn_loading
            else -> return null
        }
        return SectionedRowAdapter.BaseRowViewHolder(LayoutInflater.from(parent.context).inflate(resource, parent, false))
    }

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            // A payload that isn't an EarnErrorType becomes null and clears the section.
            DentRepository.AppEvent.EventType.EARN_ERROR_CHANGED -> errorState = notification.payload as? EarnErrorType
            else -> {}
        }
    }

    /**
     * An empty list makes createRows return no rows.
     */
    private fun clearRows() { rows = listOf() }

    /**
     * Only this helper passes offlineState, and it does so by name; the others pass a button
     * string and true positionally.
     */
    private fun showOffline(errorComp: ErrorComponentView) {
        errorComp.showErrorResources(
            R.string.earn_error_offline_title,
            R.string.earn_error_offline_description,
            offlineState = true,
        )
    }

    private fun showRestricted(errorComp: ErrorComponentView) {
        val context = errorComp.context
        // Fills the placeholder in the title with a fixed code and passes null as the second
        // argument. This call replaces the bare token, while showUndisclosedReason replaces the
        // token together with its parentheses.
        errorComp.showError(context.getString(R.string.earn_error_tab_disabled_title).replace("#error-placeholder", "1142"), null)
    }

    private fun showUndisclosedReason(errorComp: ErrorComponentView) {
        val context = errorComp.context
        errorComp.showError(context.getString(R.string.earn_error_tab_disabled_title).replace("(#error-placeholder)", "1150"), null)
    }

    private fun showLoggedOut(errorComp: ErrorComponentView) {
        errorComp.showErrorResources(
            R.string.earn_error_not_logged_in_title,
            R.string.earn_error_not_logged_in_description,
            R.string.earn_error_not_logged_in_action,
            true,
        )
    }

    private fun showTrackingDisabled(errorComp: ErrorComponentView) {
        errorComp.showErrorResources(
            R.string.earn_error_title,
            R.string.earn_error_tracking_disabled_description,
            R.string.earn_error_tracking_disabled_action,
            true,
        )
    }

    private fun showMissingNames(errorComp: ErrorComponentView) {
        errorComp.showErrorResources(
            R.string.earn_error_title,
            R.string.earn_error_verification_name_description,
            R.string.earn_error_verification_name_action,
            true,
        )
    }

    private fun showFlashCallMissing(errorComp: ErrorComponentView) {
        errorComp.showErrorResources(
            R.string.earn_error_title,
            R.string.earn_error_verification_flashcall_description,
            R.string.earn_error_verification_flashcall_action,
            true,
        )
    }

    private fun showNotVerified(errorComp: ErrorComponentView) {
        errorComp.showErrorResources(
            R.string.earn_error_title,
            R.string.earn_error_verification_email_description,
            R.string.earn_error_verification_email_action,
            true,
        )
    }

    private fun showEsimNotInstalled(errorComp: ErrorComponentView) {
        // A null balance list counts as empty.
        val esimBalances = DentRepository.contractBalances ?: emptyList()
        // Button text: a supported eSIM with no balances gives the compatible button, a supported
        // eSIM with balances gives profile setup, and an unsupported one gives the teaser button.
        errorComp.showErrorResources(
            R.string.earn_error_unlock_rewards_title,
            R.string.earn_error_verification_esim_uninstalled_description,
            when {
                EsimManager.isEsimSupported() -> when {
                    esimBalances.isEmpty() -> R.string.esim_teaser_card_compatible_button
                    else -> R.string.esim_profile_setup_button
                }
                else -> R.string.esim_teaser_card_button
            },
            true,
        )
    }

    /**
     * Replaces rather than appends, so only the latest error is kept.
     */
    private fun showErrorState(errorState: EarnErrorType) {
        rows = listOf(errorState)
    }
}
