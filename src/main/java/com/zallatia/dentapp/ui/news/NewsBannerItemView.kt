package com.zallatia.dentapp.ui.news

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zallatia.dentapp.R

/**
 * View applied in news banner item.
 */
class NewsBannerItemView : LinearLayout {

    interface Listener {
    }

    /**
     * The banner container for the news image to be displayed, if exist.
     * Note: Any other dynamic views can be also added here to avoid messing with the main layout of the item.
     */
    lateinit var bannerContainer: FrameLayout
        /**
         * Only this view assigns it, once inflation finishes.
         */
        private set

    var viewListener: Listener? = null

    private var contentWrapper: View? = null

    /**
     * Creates a new news banner view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Searches for UI views.
     */
    private fun bindViews() {
        // Accessing bannerContainer before inflation finishes throws, because it is lateinit.
        bannerContainer = findViewById<FrameLayout>(R.id.news_banner_container)
        // Nullable, so hideContent and showContent do nothing when the layout has no
        // content_wrapper.
        contentWrapper = findViewById(R.id.content_wrapper)
    }


    private fun initViews() {
        bindViews()
        onViewsReady()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun onViewsReady() {}

    fun hideContent() {
        contentWrapper?.visibility = View.GONE
    }

    fun showContent() {
        contentWrapper?.visibility = View.VISIBLE
    }
}
