package com.zallatia.dentuicore.ui.privacy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.zallatia.dentcore.manager.FeatureAvailabilityManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentuicore.R

/**
 * This class is the adapter that holds the different privacy items that can be displayed.
 */
class PrivacyAdapter(private val context: Context) : BaseAdapter() {

    // Enum containing all the accepted sections
    enum class SECTION (val section: Int) {
        /**
         * Each section value equals its list position, and getView maps a position straight to a
         * section. The values must stay 0 to 4 in this order, and only the last entry may be
         * dropped from the list.
         */
        HEADER (0),
        TRACKING_OPT_OUT (1),
        SEPARATOR (2),
        PRIVACY_POLICY (3),
        EXPORT_ACCOUNT (4)
    }

    // Callbacks
    var dataExportClicked: ((view: View) -> Unit)? = null
    var privacyRegulationsClicked: ((view: View) -> Unit)? = null
    var trackingOptOutChanged: ((buttonView: CompoundButton, isChecked: Boolean) -> Unit)? = null

    // Switch for tracking opt out
    var trackingOptOutSwitch : SwitchCompat? = null


    //-----------------------------------------------------//
    // Cell creation
    //-----------------------------------------------------//

    // Creates the export account cell
    private fun createExportAccountView(parent: ViewGroup?) : View {
        return LayoutInflater.from(context).inflate(R.layout.privacy_item_data_export, parent, false).apply {
            // The callback is read once, when the cell is inflated. Assigning dataExportClicked
            // later only affects cells inflated afterwards, and a null callback leaves the cell
            // with no click listener.
            setOnClickListener(dataExportClicked?.let { dataExportClicked ->
                View.OnClickListener {
                    dataExportClicked(it)
                }
            })
        }
    }

    // Creates the header cell
    private fun createHeaderView(parent: ViewGroup?) : View {
        return LayoutInflater.from(context).inflate(R.layout.privacy_item_header, parent, false)
    }

    // Creates the privacy policy cell
    private fun createPrivacyPolicyView(parent: ViewGroup?) : View {
        return LayoutInflater.from(context).inflate(R.layout.privacy_item_privacy_policy, parent, false).apply {
            // Same rule as the export cell: privacyRegulationsClicked is captured when the cell is
            // inflated.
            setOnClickListener(privacyRegulationsClicked?.let { privacyRegulationsClicked ->
                View.OnClickListener {
                    privacyRegulationsClicked(it)
                }
            })
        }
    }

    // Creates the tracking opt out cell
    private fun createTrackingOptOutView(parent: ViewGroup?) : View {
        return LayoutInflater.from(context).inflate(R.layout.privacy_item_tracking_opt_out, parent, false).apply {
            // Initialize and set a switch to enable or disable tracking using TrackingManager
            val trackingEnabled = TrackingManager.isTrackingEnabled()
            // Holds the switch of the most recently inflated opt-out cell; each new cell replaces
            // it.
            trackingOptOutSwitch = findViewById<SwitchCompat>(R.id.switchTrackingOptOut).apply {
                isChecked = trackingEnabled
            }
            // The listener is attached only after isChecked is set, so the initial value never
            // fires trackingOptOutChanged. A null callback leaves the switch without a listener.
            trackingOptOutSwitch?.setOnCheckedChangeListener(trackingOptOutChanged?.let { trackingOptOutChanged ->
                CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    (trackingOptOutChanged).let { it(buttonView, isChecked) }
                }
            })
        }
    }

    // Creates the separator cell
    private fun createSeparatorView(parent: ViewGroup?) : View {
        return LayoutInflater.from(context).inflate(R.layout.privacy_item_separator, parent, false)
    }


    // Returns the number of items in the adapter
    override fun getCount() : Int {
        return getItems().size
    }

    // Returns the item for a given position
    override fun getItem(position: Int) : Any {
        return getItems()[position]
    }

    // Returns the item ID for a given position
    override fun getItemId(position: Int) : Long {
        // IDs are the section values, so a section keeps the same ID whether or not the export
        // item is present.
        return getItems()[position].section.toLong()
    }

    // Returns the list of enabled SECTION items
    private fun getItems() : MutableList<SECTION> {
        // Rebuilt on every call, so the count follows the current feature flag. With export
        // disabled the count is 4 and position 4 is never requested.
        val items = SECTION.values().toMutableList()
        // Remove the data export item if the feature is disabled
        if (!FeatureAvailabilityManager.isAccountExportDataEnabled()) {
            items.remove(SECTION.EXPORT_ACCOUNT)
        }
        return items
    }

    // Gets the item view for a given position
    override fun getView(position: Int, recycledView: View?, parent: ViewGroup?) : View {
        // Position equals section value because sections are listed in order and only the last one
        // can be missing. Any position past PRIVACY_POLICY becomes the export cell.
        return  when(position) {
            SECTION.HEADER.section ->            createHeaderView(parent)
            SECTION.TRACKING_OPT_OUT.section ->  createTrackingOptOutView(parent)
            SECTION.SEPARATOR.section ->         createSeparatorView(parent)
            SECTION.PRIVACY_POLICY.section ->    createPrivacyPolicyView(parent)
            else ->                              createExportAccountView(parent)
        }
    }

}
