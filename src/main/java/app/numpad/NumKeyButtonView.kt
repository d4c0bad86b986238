/*
 * Keypad button view that inflates a caption-and-title binding into itself and exposes the two
 * texts as properties. A tap anywhere on the view is forwarded to viewListener. The title text
 * uses the theme's title1 style at regular weight.
 */
package app.numpad

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.style.ThemeStyles
import app.viewbinding.CaptionTitleBinding
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.Title1TextView

class NumKeyButtonView(
    context: Context
): ConstraintLayout(context) {

    interface ClickListener {
        fun onClick()
    }

    var viewListener: ClickListener? = null

    private val binding: CaptionTitleBinding = CaptionTitleBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private val numKeySubtitleTextView: CaptionTextView
        get() = binding.captionView

    private val numKeyTitleTextView: Title1TextView
        get() = binding.titleView

    /**
     * Reads the text back from the view, so the value is whatever was last set or shown, not a
     * separate copy.
     */
    var title: String
        get() = numKeyTitleTextView.text.toString()
        set(value) {
            numKeyTitleTextView.setText(value)
        }

    var subTitle: String
        get() = numKeySubtitleTextView.text.toString()
        set(value) {
            numKeySubtitleTextView.setText(value)
        }

    init {
        initialize()
    }

    private fun initialize() {
        setupLayout()
        applyStyles()
    }

    private fun setupLayout() {

    }

    private fun applyStyles() {
        numKeyTitleTextView.applyStyle(
            ThemeStyles.title1Style.combine(
                fontWeight = Style.FontWeight.Regular
            )
        )

        // The listener is read at click time, so viewListener can be set or replaced after
        // construction, as the adapter does on each bind.
        this.setOnClickListener {
            viewListener?.onClick()
        }
    }

}
