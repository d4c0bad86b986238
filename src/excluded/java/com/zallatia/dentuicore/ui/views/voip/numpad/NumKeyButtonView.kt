/*
 * A keypad button view that shows a title and a subtitle and reports clicks to an optional
 * listener. Both constructors inflate the layout binding into this view, then call
 * postLayoutInitialize. That call gives the title the title1 appearance at regular weight and
 * installs a click handler. The handler reads viewListener at click time, so the listener can be
 * set or replaced after construction. title and subTitle read and write the bound text views
 * directly, with no copy of the text kept in this class.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.databinding.ViewNumKeyButtonBinding
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.Title1TextView

class NumKeyButtonView : ConstraintLayout {
    interface Listener {
        fun onClicked()
    }

    private val binding: ViewNumKeyButtonBinding

    var title: String
        get() = numKeyTitleTextView.text.toString()
        set(value) {
            numKeyTitleTextView.text = value
        }

    var subTitle: String
        get() = numKeySubtitleTextView.text.toString()
        set(value) {
            numKeySubtitleTextView.text = value
        }

    private val numKeyTitleTextView: Title1TextView
            get() {
            return binding.numKeyTitleTextView
        }

    private val numKeySubtitleTextView: CaptionTextView
            get() {
            return binding.numKeySubtitleTextView
        }

    /**
     * When this is null, clicks do nothing.
     */
    var viewListener: Listener? = null

    constructor(context: Context): super(context) {
        // The binding must be assigned before postLayoutInitialize, because styling reaches the
        // title view through it.
        binding = ViewNumKeyButtonBinding.inflate(LayoutInflater.from(context), this)
        postLayoutInitialize()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        binding = ViewNumKeyButtonBinding.inflate(LayoutInflater.from(context), this)
        postLayoutInitialize()
    }

    /**
     * Runs only once per instance, at the end of whichever constructor was used.
     */
    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private fun bindViews() {
    }

    private fun setupControls() {
        // The title1 appearance is combined with a regular font weight and applied to the title
        // view only; the subtitle keeps its layout styling.
        numKeyTitleTextView.applyStyle(Appearance.title1.combine(fontWeight = Style.FontWeight.Regular))
        setOnClickListener { viewListener?.onClicked() }
    }
}
