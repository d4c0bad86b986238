/*
 * Specializes the generic header component for the dashboard. It fills the shared header
 * configuration with the dashboard title, subtitle and default background. It also supplies a
 * phone-field content view whose taps are forwarded to the dashboard listener. The base class
 * calls both overrides each time the header row is bound, so the configuration is rewritten on
 * every bind.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.header.PhoneFieldHeaderContentView
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter
import com.zallatia.dentuicore.ui.views.DentHeaderView

@StabilityInferred(parameters = 0)
class DashboardHeaderComponent<VH : BaseContentAdapter.DefaultViewHolder>(section: Int, val dashboardHeaderListener: DashboardHeaderComponentListener?, configuration: DentHeaderView.Configuration) : DentHeaderComponent<VH>(section, dashboardHeaderListener, configuration) {

    interface DashboardHeaderComponentListener : DentHeaderComponentListener {
        fun onContactSelectionClicked()
        fun onImportContactFromAddressBookClicked()
    }

    /**
     * Writes into the same configuration instance that the base class holds and returns it, so
     * these edits persist between binds.
     */
    override fun modifyHeaderConfiguration(context: Context): DentHeaderView.Configuration {
        this.configuration.setTitle(context.getString(R.string.dashboard_header_title))
        this.configuration.setSubtitle(context.getString(R.string.dashboard_header_subtitle))
        this.configuration.setContainerBackgroundDesign(DentHeaderView.ContainerBackgroundDesign.DefaultBackground)

        return this.configuration
    }

    override fun createHeaderContentView(context: Context, headerView: DentHeaderView): View? {
        val viewFromInflater = LayoutInflater.from(context).inflate(R.layout.view_phone_field_header_content, headerView.contentContainerView, false)
                ?: return null

        // If the inflated root is not a PhoneFieldHeaderContentView, this yields null and the base
        // class then applies only the configuration.
        return (viewFromInflater as? PhoneFieldHeaderContentView)?.apply {
            this.setViewListener(object : PhoneFieldHeaderContentView.Listener {
                // The contact icon is routed to the address-book import callback, while the search
                // field is routed to contact selection.
                override fun onContactClicked() {
                    dashboardHeaderListener?.onImportContactFromAddressBookClicked()
                }

                override fun onSearchViewClicked() {
                    dashboardHeaderListener?.onContactSelectionClicked()
                }
            })
        }
    }
}
