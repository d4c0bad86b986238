/*
 * Bottom sheet listing support options whose taps are forwarded to a SupportClickListener, and
 * which dims the screen behind it while open. Each setup or expand clears and rebuilds the items,
 * so the list follows the current clickListener and feature availability; with no
 * SupportClickListener it holds no items and collapses. Items carry the SupportOption ordinal as
 * their id, which dispatchItemClick maps back to a callback. The dim overlay is attached once
 * through setupWithDimOverlay, and tapping it collapses the sheet.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentuicore.ui.views.bottomsheet.InteractionsBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.FeatureAvailabilityRepository
import app.ui.DimOverlayHost
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener

class HelpSheet : InteractionsBottomSheet, DimOverlayHost {
    override var dimOverlay: View? = null
    var clickListener: ClickListener? = null
    var initialized: Boolean = false
        private set

    /**
     * Ordinals serve as item ids: VisitFaq is 0, StartSupportChat 1 and ContactSupport 2,
     * independent of the order in which items are inserted.
     */
    private enum class SupportOption {
        VisitFaq,
        StartSupportChat,
        ContactSupport
    }

    interface SupportClickListener : ClickListener {
        fun onVisitFaq()
        fun onContactSupport()
        fun onStartSupportChat()
    }

    /**
     * Marker type; only the SupportClickListener subtype gets options and callbacks.
     */
    interface ClickListener
    interface SupportOptionsHost {
        fun showOptions(
            onContactSupportSelectedAction: () -> Unit,
            onVisitFaqSelectedAction: () -> Unit,
            onStartSupportChatAction: () -> Unit
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun addOptions() {
        insertItem(
            SupportOption.VisitFaq.ordinal,
            R.string.help_visit_faq,
            R.drawable.ic_help_faq
        )

        // The chat item is added only when the repository reports Enabled for this feature type;
        // any other result leaves just FAQ and contact support.
        if (FeatureAvailabilityRepository.resultFor(FeatureAvailabilityType.ZendeskInAppSupportChat) == FeatureAvailabilityResult.Enabled) {
            insertItem(
                SupportOption.StartSupportChat.ordinal,
                R.string.help_start_support_chat,
                R.drawable.ic_help_support_chat
            )
        }

        insertItem(
            SupportOption.ContactSupport.ordinal,
            R.string.help_contact_support,
            R.drawable.ic_help_contact_support
        )
    }

    override fun setupBottomSheet() {
        super.setupBottomSheet()
        prepareForExpand()

        setupListener()
    }

    override fun prepareForExpand() {
        super.prepareForExpand()

        // Clearing first keeps repeated expands from duplicating items.
        clear()
        (clickListener as? SupportClickListener)?.let {
            addOptions()
        }

        if (!hasOptions) {
            collapse()
        }
    }

    fun setupWithDimOverlay(dimOverlay: View?) {
        // Later calls are ignored, so the first overlay passed in stays bound.
        if (initialized) return

        this.dimOverlay = dimOverlay
        attachDimOverlayClick()
        initialized = true
    }

    private fun dispatchItemClick(
        item: InteractionsBottomSheet.Item,
        listener: SupportClickListener
    ) {
        // Ids that match no option are ignored.
        when (item.id) {
            SupportOption.VisitFaq.ordinal -> listener.onVisitFaq()
            SupportOption.ContactSupport.ordinal -> listener.onContactSupport()
            SupportOption.StartSupportChat.ordinal -> listener.onStartSupportChat()
        }
    }

    //region Listener setup

    private fun setupListener() {
        viewListener = object : InteractionsBottomSheet.ItemListener {
            override fun onItemSelected(item: InteractionsBottomSheet.Item) {
                (clickListener as? SupportClickListener)?.let {
                    dispatchItemClick(item, it)
                }

                // Collapses even when no SupportClickListener is set to receive the tap.
                collapse()
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The overlay is shown for every state other than collapsed and hidden, including
                // dragging and settling.
                if (newState != BottomSheetBehavior.STATE_COLLAPSED && newState != BottomSheetBehavior.STATE_HIDDEN) {
                    showDimOverlay()
                } else {
                    hideDimOverlay()
                }
            }

            override fun onSlide(bottomSheet: View, offset: Float) {
                // The absolute value turns the negative offsets reported between collapsed and
                // hidden into a positive alpha.
                setDimOverlayAlpha(Math.abs(offset))
            }
        }
    }

    private fun attachDimOverlayClick() {
        dimOverlay?.setOnSingleClickListener {
            collapse()
        }
    }

    //endregion
}
