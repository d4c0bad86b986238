/*
 * Dashboard header that binds its title, subtitle, placeholder, import button, search area and
 * balance container after inflation, and forwards import and search clicks to an optional
 * Listener. setupTitlesFor switches the title and subtitle text between the dashboard and VoIP
 * string resources. Views are bound in onFinishInflate, so clicks and title changes depend on
 * inflation having finished.
 */
package com.zallatia.dentapp.ui.dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.header.BaseHeaderView
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import com.zallatia.dentuicore.ui.views.DentTextView

class PhoneFieldHeaderView(context: Context, attrs: AttributeSet) : BaseHeaderView(context, attrs) {

    /**
     * This field is public and is assigned in findViews, so reading it before onFinishInflate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var toolbarBalanceContainer: AccountMenuItemView

    var viewListener: Listener? = null

    private lateinit var titleView: DentTextView
    private lateinit var subtitleView: DentTextView

    private lateinit var placeholderView: DentTextView

    private lateinit var importView: ImageView

    private lateinit var searchContainer: ConstraintLayout

    private fun findViews() {
        // dentImageView is an inherited field and is assigned here together with this class's own
        // views.
        dentImageView = findViewById(R.id.dashboard_dent_image_view)
        toolbarBalanceContainer = findViewById(R.id.toolbarBalanceContainer)
        titleView = findViewById(R.id.textViewHeaderTitle)
        subtitleView = findViewById(R.id.textViewHeaderSubtitle)
        placeholderView = findViewById(R.id.textViewPlaceholder)
        importView = findViewById(R.id.imageViewImport)
        searchContainer = findViewById(R.id.searchViewContainer)
    }

    private fun initViews() {
        findViews()

        setupClickListeners()
    }

    private fun setDashboardTitles() {
        titleView.setText(R.string.dashboard_header_title)
        subtitleView.setText(R.string.dashboard_header_subtitle)
    }

    private fun setVoipTitles() {
        titleView.setText(R.string.voip_root_header_title)
        subtitleView.setText(R.string.voip_root_header_subtitle)
    }

    private fun setupClickListeners() {
        // When no listener is set, taps are ignored.
        importView.setOnSingleClickListener {
            viewListener?.onImportClick()
        }
        searchContainer.setOnSingleClickListener {
            viewListener?.onSearchClick()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    /**
     * Only the title and subtitle change; the placeholder, import and search views stay as they
     * are.
     */
    fun setupTitlesFor(type: HeaderType) {
        when(type) {
            HeaderType.Dashboard -> setDashboardTitles()
            HeaderType.Voip -> setVoipTitles()
        }
    }

    interface Listener {
        fun onSearchClick()
        fun onImportClick()
    }

    enum class HeaderType {
        Dashboard,
        Voip
    }
}
