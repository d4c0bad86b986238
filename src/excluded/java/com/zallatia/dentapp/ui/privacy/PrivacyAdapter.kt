/*
 * List adapter that builds the rows of a privacy screen, one per SECTION constant, choosing the
 * layout by position. The newsletter and tracking rows set their switches from stored account
 * settings and the tracker's state. They then attach the caller's toggle callbacks and expose the
 * switches through newsSwitch and trackingSwitch. The policy and export rows forward clicks to
 * their callbacks. Callbacks are captured when a row is inflated, so they must be assigned before
 * the list first asks for views.
 */
package com.zallatia.dentapp.ui.privacy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.Switch
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker

internal class PrivacyAdapter(private val context: Context) : BaseAdapter() {

    /**
     * The recycled view is never reused, so each call inflates a fresh row.
     */
    override fun getView(position: Int, recycled: View?, parent: ViewGroup?): View {
        val view: View
        if (position == SECTION.HEADER.section) {
            view = inflateHeader(parent)
        } else if (position == SECTION.NEWS_OPT_IN.section) {
            view = inflateNewsletter(parent)
        } else if (position == SECTION.TRACKING_OPT_OUT.section) {
            view = inflateTrackingOptOut(parent)
        } else if (position == SECTION.SEPARATOR.section) {
            view = inflateSeparator(parent)
        } else if (position == SECTION.PRIVACY_POLICY.section) {
            view = inflatePrivacyPolicy(parent)
        } else {
            // Any position other than 0 to 4 ends up here, including 5 for EXPORT_ACCOUNT.
            view = inflateDataExport(parent)
        }
        return view
    }

    override fun getItem(position: Int): Any {
        // Indexing values() by position only matches because the constants are declared with
        // section numbers equal to their order.
        return SECTION.values()[position]
    }

    override fun getItemId(position: Int): Long {
        return SECTION.values()[position].section.toLong()
    }

    override fun getCount(): Int {
        return SECTION.values().size
    }

    private fun inflateHeader(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_item_header, parent, false)

        return view
    }

    private fun inflateNewsletter(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_item_newsletter, parent, false)
        val settings = AccountManager.getAccountSettings()
        // Missing account settings leave the switch unchecked.
        val newsletterEnabled = settings?.newsletterEnabled ?: false

        view.findViewById<Switch>(R.id.switchNewsOptIn).isChecked = newsletterEnabled
        // The listener is attached after isChecked is set, so setting the initial state does not
        // fire the callback. A null callback clears the listener.
        view.findViewById<Switch>(R.id.switchNewsOptIn).setOnCheckedChangeListener(onNewsToggled?.let { onNewsToggled ->
            CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean -> onNewsToggled(compoundButton, isChecked) }
        })
        // This holds the switch from the most recent inflation and is replaced whenever the row is
        // rebuilt.
        newsSwitch = view.findViewById(R.id.switchNewsOptIn)

        return view
    }

    private fun inflateTrackingOptOut(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_item_tracking_opt_out, parent, false)
        val trackingEnabled = AnalyticsTracker.getInstance().isTrackingEnabled()

        view.findViewById<Switch>(R.id.switchTrackingOptOut).isChecked = trackingEnabled
        // As with the newsletter row, the listener is attached after the stored state is applied,
        // so the callback sees only user toggles.
        view.findViewById<Switch>(R.id.switchTrackingOptOut).setOnCheckedChangeListener(onTrackingToggled?.let { onTrackingToggled ->
            CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean -> onTrackingToggled(compoundButton, isChecked) }
        })
        trackingSwitch = view.findViewById(R.id.switchTrackingOptOut)

        return view
    }

    private fun inflatePrivacyPolicy(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_item_privacy_policy, parent, false)
        // The whole row is clickable, and a null callback removes the click handler.
        view.setOnClickListener(onPrivacyPolicyClicked?.let { onPrivacyPolicyClicked ->
            View.OnClickListener { view: View? -> onPrivacyPolicyClicked(view) }
        })
        return view
    }

    private fun inflateDataExport(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_item_data_export, parent, false)
        view.setOnClickListener(onExportClicked?.let { onExportListener ->
            View.OnClickListener { view: View? -> onExportListener(view) }
        })

        return view
    }

    private fun inflateSeparator(parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_item_separator, parent, false)

        return view
    }

    /**
     * Only the adapter writes these fields, and they stay null until the matching row has been
     * inflated.
     */
    var newsSwitch: Switch? = null
        private set
    var trackingSwitch: Switch? = null
        private set

    /**
     * Changing a callback affects only rows inflated afterwards, because existing rows keep the
     * listener they were built with.
     */
    var onNewsToggled: ((CompoundButton?, Boolean) -> Unit)? = null
    var onTrackingToggled: ((CompoundButton?, Boolean) -> Unit)? = null
    var onPrivacyPolicyClicked: ((view: View?) -> Unit)? = null
    var onExportClicked: ((view: View?) -> Unit)? = null

    /**
     * The section values serve as list positions and item ids, so they must stay 0 to n-1 in
     * declaration order.
     */
    internal enum class SECTION(val section: Int) {
        HEADER(0),
        NEWS_OPT_IN(1),
        TRACKING_OPT_OUT(2),
        SEPARATOR(3),
        PRIVACY_POLICY(4),
        EXPORT_ACCOUNT(5)
    }
}
