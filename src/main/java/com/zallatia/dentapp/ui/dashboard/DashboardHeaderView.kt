/*
 * Header view for the dashboard and VoIP screens. After inflation it looks up its child views by
 * id, and it forwards clicks on the import icon and placeholder text to an optional Listener. The
 * host switches the title and subtitle strings by HeaderType. All child references are lateinit
 * and are set in onFinishInflate, so setupTitlesFor and toolbarBalanceContainer may only be used
 * after the layout is inflated.
 */
package com.zallatia.dentapp.ui.dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import com.zallatia.dentapp.ui.views.BaseHeaderView

class DashboardHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : BaseHeaderView(context, attrs) {
    /**
     * Both callbacks fire only while viewListener is non-null; if no listener is set, clicks are
     * silently dropped.
     */
    interface Listener {
        fun onImportClick()
        fun onPlaceholderClick()
    }

    enum class HeaderType {
        Dashboard, Voip
    }

    var viewListener: Listener? = null

    private lateinit var textViewHeaderTitle: DentTextView
    private lateinit var textViewHeaderSubtitle: DentTextView
    private lateinit var textViewPlaceholder: DentTextView
    private lateinit var imageViewImport: ImageView
    private lateinit var searchViewContainer: ConstraintLayout
    /**
     * Public so the host can reach the balance menu item; reading it before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbarBalanceContainer: AccountMenuItemView

    /**
     * Overwrites both title and subtitle from string resources, so calling it again with the other
     * type fully replaces the previous text.
     */
    fun setupTitlesFor(type: HeaderType) {
        when (type) {
            HeaderType.Dashboard -> setDashboardTitles()
            HeaderType.Voip -> setVoipTitles()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children exist only once inflation has finished, so binding here lets findViewById find
        // them.
        initViews()
    }

    private fun setVoipTitles() {
        textViewHeaderTitle.setText(R.string.voip_root_header_title)
        textViewHeaderSubtitle.setText(R.string.voip_root_header_subtitle)
    }

    private fun setDashboardTitles() {
        textViewHeaderTitle.setText(R.string.dashboard_header_title)
        textViewHeaderSubtitle.setText(R.string.dashboard_header_subtitle)
    }

    private fun initViews() {
        bindViews()
        setClickListeners()
    }

    private fun bindViews() {
        dentImageView = findViewById(R.id.dashboard_dent_image_view)
        toolbarBalanceContainer = findViewById(R.id.toolbarBalanceContainer)
        textViewHeaderTitle = findViewById(R.id.textViewHeaderTitle)
        textViewHeaderSubtitle = findViewById(R.id.textViewHeaderSubtitle)
        textViewPlaceholder = findViewById(R.id.textViewPlaceholder)
        imageViewImport = findViewById(R.id.imageViewImport)
        searchViewContainer = findViewById(R.id.searchViewContainer)
    }

    private fun setClickListeners() {
        imageViewImport.setOnClickListener { viewListener?.onImportClick() }
        textViewPlaceholder.setOnClickListener { viewListener?.onPlaceholderClick() }
    }
}
