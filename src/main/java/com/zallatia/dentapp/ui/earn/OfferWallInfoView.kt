/*
 * A RelativeLayout that shows a fixed title, a description and an okay button explaining how an
 * offer wall reward is claimed. Its content is filled in once its children are inflated.
 * onFinishInflate binds the three child views by id, registers the single-click handler on the
 * button, then assigns string resources through the property setters. Those setters both store the
 * text and push it into the bound views. A button click goes to whatever viewListener is set at
 * click time, so the listener can be attached after inflation.
 */
package com.zallatia.dentapp.ui.earn

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class OfferWallInfoView constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private lateinit var titleTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView
    private lateinit var infoButton: DentButton

    var viewListener: Listener? = null

    /**
     * Each text setter writes straight to its bound child view, so assigning one before
     * onFinishInflate has run bindViews fails on an uninitialized lateinit property.
     */
    var buttonText: String = ""
        set(value) {
            field = value
            infoButton.text = value
        }

    var titleText: String = ""
        set(value) {
            field = value
            titleTextView.text = value
        }

    var description: String = ""
        set(value) {
            field = value
            descriptionTextView.text = value
        }

    private fun bindViews() {
        titleTextView = findViewById(R.id.claim_info_title)
        descriptionTextView = findViewById(R.id.claim_info_description)
        infoButton = findViewById(R.id.claim_info_button)
    }

    private fun initViews() {
        bindViews()
        populateText()
    }

    private fun populateText() {
        setupButtonListener()

        buttonText = context.getString(R.string.button_okay)
        titleText = context.getString(R.string.earn_offer_wall_claim_reward_info_title)
        description = context.getString(R.string.earn_offer_wall_claim_reward_info_description)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun setupButtonListener() {
        infoButton.setOnSingleClickListener {
            viewListener?.onOkayClicked()
        }
    }

    interface Listener {
        fun onOkayClicked()
    }

}
