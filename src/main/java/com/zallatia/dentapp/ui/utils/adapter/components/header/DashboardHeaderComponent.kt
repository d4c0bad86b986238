/*
 * Fills the shared header with the dashboard title and subtitle and a phone-field content view,
 * and forwards that view's two tap callbacks to a dashboard listener. The base class calls both
 * overrides on every bind of the header row, so the configuration is rewritten and a fresh content
 * view is built each time.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.header

import android.content.Context
import android.view.View
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.header.PhoneFieldHeaderContentView
import com.zallatia.dentuicore.ui.views.DentHeaderView
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder

class DashboardHeaderComponent<VH : BaseRowViewHolder>(
    section: Int,
    listener: DashboardHeaderComponentListener?,
    configuration: DentHeaderView.HeaderConfiguration
) : DentHeaderComponent<VH>(section, listener, configuration) {

    interface DashboardHeaderComponentListener : DentHeaderComponent.DentHeaderComponentListener {
        fun onManageNumbersClicked()
        fun onAddPhoneClicked()
    }

    /**
     * Keeps the listener under its narrower type, because the base class stores it only as a
     * DentHeaderComponentListener. When it is null, both taps do nothing.
     */
    val dashboardListener: DashboardHeaderComponentListener? = listener

    override fun createHeaderConfiguration(context: Context): DentHeaderView.HeaderConfiguration {
        // Writes into the configuration object passed to the constructor and returns that same
        // instance, so any other holder of it sees these values.
        configuration.title = context.getString(R.string.dashboard_header_title)
        configuration.subtitle = context.getString(R.string.dashboard_header_subtitle)
        configuration.spacerMode = DentHeaderView.SpacerMode.EdgeHang
        return configuration
    }

    override fun createHeaderContentView(context: Context): View {
        val phoneFieldHeaderView = PhoneFieldHeaderContentView(context, null)
        // The placeholder tap goes to adding a phone and the image tap goes to managing numbers.
        phoneFieldHeaderView.viewListener = object: PhoneFieldHeaderContentView.Listener {
            override fun onPlaceholderClick() {
                dashboardListener?.onAddPhoneClicked()
            }

            override fun onImageClick() {
              dashboardListener?.onManageNumbersClicked()
            }

        }
        return phoneFieldHeaderView
    }
}
