/*
 * Hosts a NewsTwoColumnView filled with a fixed coverage illustration, title, message and button
 * text, and forwards its action click to this view's own Listener. Setup runs from
 * onFinishInflate, so the child lookup happens only once the layout's children exist.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.news.NewsTwoColumnView

/**
 * Custom view for data plans coverage, shown as a two column news item.
 */
class DataPlansCoverageView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    private lateinit var newsTwoColumnsItem: NewsTwoColumnView

    var viewListener: Listener? = null

    interface Listener {
        fun onButtonClick()
    }

    /**
     * bindViews must run first, since setupNewsView reads the lateinit child that it assigns.
     */
    private fun initialize() {
        bindViews()
        setupNewsView()
    }

    private fun setupNewsView() {
        newsTwoColumnsItem.bindStaticContent(R.drawable.ic_svg__illustrations__coveragetemporary,
                R.string.data_plans_coverage_title,
                R.string.data_plans_coverage_message,
                R.string.data_plans_coverage_button, true)
        newsTwoColumnsItem.viewListener = object: NewsTwoColumnView.Listener {
            override fun onActionClick() {
                // If no viewListener is set, the click is dropped.
                viewListener?.onButtonClick()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun bindViews() {
        newsTwoColumnsItem = findViewById(R.id.news_two_column_content)
    }
}
