/*
 * Supplies the rows of a settings list as an Android BaseAdapter. Every count, item, id and view
 * lookup rebuilds the visible rows from the enum order. getView inflates a new layout per row type
 * and attaches the listener properties as they are at that moment, so those properties need
 * setting before rows are drawn. Building the tracking row also publishes its switch through
 * trackingSwitch.
 */
package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.core.AnalyticsManager
import app.core.FeatureAvailabilityManager
import com.zallatia.dentapp.R

class SettingsAdapter(private val context: Context) : BaseAdapter() {

    /**
     * The section number, not the list position, becomes the item id, so ids stay fixed when a row
     * is hidden.
     */
    enum class SettingsRow(val section: Int) {
        HEADER(0),
        TRACKING_OPT_OUT(1),
        SEPARATOR(2),
        PRIVACY_POLICY(3),
        EXPORT_ACCOUNT(4),
    }

    var trackingChangeListener: ((CompoundButton, Boolean) -> Unit)? = null
    var exportClickListener: ((View) -> Unit)? = null
    var privacyPolicyClickListener: ((View) -> Unit)? = null
    /**
     * Null until the tracking row is first built; each rebuild replaces it with the newest switch.
     */
    var trackingSwitch: SwitchCompat? = null
        private set

    override fun getCount(): Int = visibleRows().size

    override fun getItem(position: Int): Any = visibleRows()[position]

    /**
     * With the privacy row hidden, position 3 is EXPORT_ACCOUNT and still gets id 4.
     */
    override fun getItemId(position: Int): Long = visibleRows()[position].section.toLong()

    /**
     * recycledView is never reused, so every call inflates a fresh layout; the else branch serves
     * EXPORT_ACCOUNT.
     */
    override fun getView(position: Int, recycledView: View?, parent: ViewGroup?): View = when (visibleRows()[position]) {
        SettingsRow.HEADER -> createHeaderView(parent)
        SettingsRow.TRACKING_OPT_OUT -> createTrackingOptOutView(parent)
        SettingsRow.SEPARATOR -> createSeparatorView(parent)
        SettingsRow.PRIVACY_POLICY -> createPrivacyPolicyView(parent)
        else -> createItemView(parent)
    }

    // The privacy policy row is only listed where it is available.
    private fun visibleRows(): List<SettingsRow> {
        val rows = SettingsRow.values().toMutableList()
        if (!FeatureAvailabilityManager.instance.isPrivacyPolicyAvailable()) {
            rows.remove(SettingsRow.PRIVACY_POLICY)
        }
        return rows
    }

    private fun createHeaderView(parent: ViewGroup?): View =
        LayoutInflater.from(context).inflate(R.layout.item_header, parent, false)

    private fun createTrackingOptOutView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tracking_opt_out, parent, false)
        val trackingAllowed = AnalyticsManager.instance.isTrackingAllowed()
        val switchView = view.findViewById<SwitchCompat>(R.id.tracking_opt_out_switch)
        // The state is set before the listener is attached, so this initial value does not invoke
        // trackingChangeListener.
        switchView.isChecked = trackingAllowed
        switchView.setOnCheckedChangeListener(trackingChangeListener)
        trackingSwitch = switchView
        return view
    }

    private fun createSeparatorView(parent: ViewGroup?): View =
        LayoutInflater.from(context).inflate(R.layout.item_separator, parent, false)

    private fun createPrivacyPolicyView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_privacy_policy, parent, false)
        view.setOnClickListener(privacyPolicyClickListener)
        return view
    }

    private fun createItemView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_export_account, parent, false)
        view.setOnClickListener(exportClickListener)
        return view
    }

}
