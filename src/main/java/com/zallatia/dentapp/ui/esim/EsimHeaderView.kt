/*
 * Shows the eSIM header: once inflated, it binds its child views, sets the title and subtitle from
 * string resources and sends add-data-plan button taps to viewListener. An EsimHeaderContainerView
 * is created lazily on first use of dataPlanAmountSum or refresh. It is added to or removed from
 * contentContainer as its visibility callback reports. Events are dropped while viewListener is
 * null.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.header.BaseHeaderView
import com.zallatia.dentcore.model.esim.EsimDataPlanAmountDisplayText
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge

class EsimHeaderView(context: Context, attrs: AttributeSet?) : BaseHeaderView(context, attrs) {

    interface Listener {
        fun onAddDataPlanClicked()

        fun onContentDismissed()
    }

    // region -- Variables ----------------------------------------------------------------------------------------------------------------

    private val containerView: EsimHeaderContainerView by lazy {
        EsimHeaderContainerView(context).apply {
            listener = object : EsimHeaderContainerViewListener {

                override fun onVisibilityChanged(shouldBeVisible: Boolean) {

                    if (shouldBeVisible) {
                        // Adding only when empty stops a repeated true callback from adding the
                        // view twice, which Android rejects for a view that already has a parent;
                        // the check counts any child, not just containerView.
                        if (contentContainer.childCount == 0) {
                            contentContainer.addView(containerView)
                        }
                    } else {
                        // Clearing all children detaches containerView, so the next true callback
                        // can add it back.
                        contentContainer.removeAllViews()
                    }
                }

                override fun onChangeNetworkLocationClick() {
                    // A change-network-location tap reaches the owner as content dismissed.
                    viewListener?.onContentDismissed()
                }
            }
        }
    }

    private lateinit var titleView: DentTextView
    private lateinit var subtitleView: DentTextView
    /**
     * Other classes can read it, but only bindViews assigns it.
     */
    lateinit var toolbarBalanceContainer: AccountMenuItemView
        private set
    private lateinit var addDataPlanButton: SecondaryButtonLarge

    private lateinit var contentContainer: FrameLayout

    var dataPlanAmountSum: EsimDataPlanAmountDisplayText? = null
        set(value) {
            // The first assignment also creates the lazy containerView before passing the value
            // on.
            field = value
            containerView.dataPlanAmountSum = value
        }

    var viewListener: Listener? = null

    // endregion


    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit views are bound here, so the callbacks that read them must not fire before
        // inflation ends.
        initViews()
    }

    private fun bindViews() {

        titleView = findViewById(R.id.textViewHeaderTitle)
        subtitleView = findViewById(R.id.textViewHeaderSubtitle)
        toolbarBalanceContainer = findViewById(R.id.toolbarBalanceContainer)
        addDataPlanButton = findViewById(R.id.esim_header_button)
        contentContainer = findViewById(R.id.contentContainer)
    }

    private fun initViews() {

        bindViews()
        populateViews()
    }

    private fun populateViews() {

        titleView.text = context.getString(R.string.esim_header_title)
        subtitleView.text = context.getString(R.string.esim_header_subtitle)
        addDataPlanButton.setOnClickListener { viewListener?.onAddDataPlanClicked() }
    }

    fun refresh() {
        containerView.updateChangeNetworkLocationView()
    }
}
