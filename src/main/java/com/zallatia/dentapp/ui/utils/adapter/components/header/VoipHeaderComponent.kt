/*
 * Builds a VoIP header section on top of DentHeaderComponent. It fills the shared header
 * configuration with the VoIP title and subtitle, wrap-content spacing, rounded corners and
 * margins, and supplies a phone-field content view whose two clicks go to the listener. The
 * content is shown only while VoipAccessMonitor reports no access. VOIP_ACCESS_STATE_CHANGED is
 * added to the parent's notification keys.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.header

import android.content.Context
import android.view.View
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.header.PhoneFieldHeaderContentView
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentuicore.ui.views.DentHeaderView
import garmetia.VoipAccessMonitor
import app.core.DentRepository.AppEvent
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.style.ThemeStyles

class VoipHeaderComponent<VH : BaseRowViewHolder>(
    section: Int,
    voipHeaderListener: VoipHeaderComponentListener?,
    configuration: DentHeaderView.HeaderConfiguration
) : DentHeaderComponent<VH>(section, voipHeaderListener, configuration) {

    var voipListener: VoipHeaderComponentListener? = voipHeaderListener
        private set

    override fun createHeaderConfiguration(context: Context): DentHeaderView.HeaderConfiguration {
        // The dimension comes from CoreProvider's context, not the one passed in, and getDimension
        // returns a float in pixels that is truncated by toInt below.
        val contentBottomMargin = CoreProvider.getContext().resources.getDimension(R.dimen.header_content_bottom_margin)

        // The configuration object given to the constructor is changed in place and returned, so
        // these values stay on that same object.
        configuration.title = context.getString(R.string.voip_root_header_title)
        configuration.subtitle = context.getString(R.string.voip_root_header_subtitle)
        // By default Header should wrap its content
        configuration.spacerMode = DentHeaderView.SpacerMode.WrapContent
        configuration.cornerDisplayMode = DentHeaderView.CornerDisplayMode.Rounded
        // The first inset is 0, the second gets the bottom margin, and the last two get the
        // theme's horizontal margin.
        configuration.paddings = DentHeaderView.ContentInsets(
            0,
            contentBottomMargin.toInt(),
            ThemeStyles.dimens.horizontalMargin().toInt(),
            ThemeStyles.dimens.horizontalMargin().toInt()
        )

        return configuration
    }

    override val notificationKeys: MutableList<AppEvent.EventType>
        get() = (super.notificationKeys + AppEvent.EventType.VOIP_ACCESS_STATE_CHANGED).toMutableList()

    override fun createHeaderContentView(context: Context): View =
        PhoneFieldHeaderContentView(context, null).apply {
            // A placeholder click maps to submit and an image click to clear, and voipListener is
            // read at click time, so null makes both no-ops.
            viewListener = object : PhoneFieldHeaderContentView.Listener {
                override fun onPlaceholderClick() {
                    voipListener?.onPhoneFieldSubmit()
                }

                override fun onImageClick() {
                    voipListener?.onPhoneFieldClear()
                }
            }
        }

    /**
     * The content shows only while the no-access flag is true.
     */
    override fun isContentShown() = VoipAccessMonitor.isNoAccess

    interface VoipHeaderComponentListener : DentHeaderComponent.DentHeaderComponentListener {

        fun onPhoneFieldSubmit()

        fun onPhoneFieldClear()
    }
}
