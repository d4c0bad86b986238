/*
 * Shows the voice access state as a single card, either a loading row or an error card with a
 * title, a description and an optional button. The state comes from VoipAccessMonitor on attach
 * and from VOIP_ACCESS_STATE_CHANGED events. Both paths go through setErrorState, which skips
 * repeats and stores the status both in currentErrorState and as the only row. createRows maps
 * Loading to the loading cell type and every other status to the error cell type. bindError
 * chooses the card's strings from currentErrorState, and a button tap passes that status to the
 * listener, which also serves as the section listener.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.ErrorComponentView
import garmetia.VoipAccessMonitor

class VoiceErrorComponent<VH : BaseRowViewHolder>(
    section: Int,
    private val voipErrorComponentListener: VoiceErrorComponentListener,
) : Section<VH>(section, voipErrorComponentListener, null) {

    /**
     * Two distinct cell types. createViewHolder returns null for any other type, and tryBindRow
     * returns false.
     */
    private val errorViewType = cellTypeFor(1)
    private val loadingViewType = cellTypeFor(2)
    /**
     * A null value means no known state, and in that case rows is empty.
     */
    private var currentErrorState: VoipAccessMonitor.VoipAccessStatus? = null

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder? {
        val layoutResource = when (viewType) {
            errorViewType -> R.layout.view_component_error
            // The loading view needs no data, so tryBindRow returns true for it without touching
            // the view.
            loadingViewType -> R.layout.view_earn_loading
            else -> return null
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        return BaseRowViewHolder(view)
    }

    override fun tryBindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        return when (row.cellType) {
            errorViewType -> {
                bindError(holder, row)
                true
            }

            loadingViewType -> {
                // no binding for this one
                true
            }
            else -> {
                false
            }
        }
    }

    private fun bindError(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        // A wrong view type returns silently and leaves whatever the view showed before.
        val cell = holder.itemView as? ErrorComponentView ?: return
        // Reads the field, not row.data. The two stay equal because both are replaced in the same
        // call.
        val errorState = currentErrorState ?: return

        bindErrorState(cell, errorState)
        // The listener is replaced on every bind. It captures the status from bind time, so a tap
        // reports the status the card was drawn with.
        cell.viewListener = object : ErrorComponentView.Listener {
            override fun onErrorButtonClicked() {
                voipErrorComponentListener.onErrorAction(errorState)
            }
        }
    }

    private fun bindErrorState(cell: ErrorComponentView, errorState: VoipAccessMonitor.VoipAccessStatus) {
        // Loading clears the card. Any status not listed falls to else and leaves the view as last
        // bound, old text included.
        when (errorState) {
            VoipAccessMonitor.VoipAccessStatus.Loading -> {
                cell.clearError()
            }
            VoipAccessMonitor.VoipAccessStatus.LoggedOut -> {
                showLoggedOutError(cell)
            }
            VoipAccessMonitor.VoipAccessStatus.EsimNotSupported -> {
                showEsimNotSupportedError(cell)
            }
            VoipAccessMonitor.VoipAccessStatus.EsimNotInstalled -> {
                showEsimNotInstalledError(cell)
            }
            VoipAccessMonitor.VoipAccessStatus.NeverConnectedToNetwork -> {
                showNetworkError(cell)
            }
            else -> {
                //no op
            }
        }
    }

    /**
     * All four cards share one title and differ only in description, button text and button
     * visibility.
     */
    private fun showLoggedOutError(cell: ErrorComponentView) {
        cell.showErrorResources(
            titleRes = R.string.voip_root_card_unlock_voice_title,
            descriptionRes = R.string.voip_root_card_logged_out_subtitle,
            buttonRes = R.string.earn_error_not_logged_in_action,
            showErrorButton = true,
        )
    }

    private fun showEsimNotInstalledError(cell: ErrorComponentView) {
        cell.showErrorResources(
            titleRes = R.string.voip_root_card_unlock_voice_title,
            descriptionRes = R.string.voip_root_card_no_esim_subtitle,
            buttonRes = R.string.esim_profile_setup_button,
            showErrorButton = true,
        )
    }

    private fun showEsimNotSupportedError(cell: ErrorComponentView) {
        cell.showErrorResources(
            titleRes = R.string.voip_root_card_unlock_voice_title,
            descriptionRes = R.string.voip_root_card_no_esim_device_subtitle,
            buttonRes = R.string.esim_teaser_card_button,
            showErrorButton = true,
        )
    }

    /**
     * Unlike the other error cards, this one shows no button.
     */
    private fun showNetworkError(cell: ErrorComponentView) {
        cell.showErrorResources(
            titleRes = R.string.voip_root_card_unlock_voice_title,
            descriptionRes = R.string.voip_root_card_network_subtitle,
            buttonRes = R.string.esim_profile_setup_button,
            showErrorButton = false,
        )
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        // Each stored status becomes one row. setErrorState only ever stores zero or one.
        return rows.map {
            val viewType = when (it) {
                VoipAccessMonitor.VoipAccessStatus.Loading -> loadingViewType
                else -> errorViewType
            }

            adapter.Row(section, viewType, it, 1)
        }.toMutableList()
    }

    fun setErrorState(value: VoipAccessMonitor.VoipAccessStatus?) {
        // An equal status returns early, so repeated events do not rebuild rows. For example, two
        // LoggedOut events in a row change rows only once.
        if (currentErrorState == value) {
            return
        }

        currentErrorState = value

        // A null value empties the section and clears the stored state. This includes an event
        // whose payload is not a VoipAccessStatus.
        if (value == null) {
            clearItems()
        } else {
            replaceWithErrorState(value)
        }
    }

    private fun clearItems() {
        rows = emptyList()
    }

    private fun replaceWithErrorState(value: VoipAccessMonitor.VoipAccessStatus) {
        rows = listOf(value)
    }

    override val notificationKeys: List<AppEvent.EventType>
        get() {
        return mutableListOf(AppEvent.EventType.VOIP_ACCESS_STATE_CHANGED)
    }

    override fun onNetworkEvent(notification: AppEvent) {
        when (notification.eventType) {
            AppEvent.EventType.VOIP_ACCESS_STATE_CHANGED -> {
                // The safe cast turns any other payload into null, and that clears the card.
                setErrorState(((notification.payload as? VoipAccessMonitor.VoipAccessStatus)))
            }

            else -> {
                // not handling
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        // The current state is read on attach, after super.onAttach, so the card reflects the
        // monitor before any change event arrives.
        setErrorState(VoipAccessMonitor.getAccessState())
    }

    /**
     * onErrorAction receives the status of the tapped card. The same object is given to Section as
     * its SectionListener.
     */
    interface VoiceErrorComponentListener : Section.SectionListener {
        fun onErrorAction(errorState: VoipAccessMonitor.VoipAccessStatus)
    }
}
