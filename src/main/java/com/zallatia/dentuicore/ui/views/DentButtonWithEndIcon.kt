/*
 * A constraint-layout button that binds its own XML children, a background, a label and an end
 * icon, when inflation finishes, and exposes them through delegating properties. configure applies
 * a ButtonState as red text with a red-tinted chevron and no background. The property accessors
 * and configure read lateinit view fields, so onFinishInflate must have run first.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import animation.ConfigurationListener
import com.zallatia.dentapp.R
import app.support.RobotoFonts
import app.support.setOnSingleClickListener
import app.ui.button.ButtonState

class DentButtonWithEndIcon(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    ConfigurationListener {

    interface ClickListener {
        fun onClick()
    }

    var viewListener: ClickListener? = null

    private lateinit var backgroundView: View
    private lateinit var textView: DentTextView
    private lateinit var endIcon: ImageView

    /**
     * Reads and writes the background child's drawable, not this layout's own background.
     */
    var backgroundViewDrawable: Drawable?
        get() = backgroundView.background
        set(value) {
            backgroundView.background = value
        }

    var endIconDrawable: Drawable?
        get() = endIcon.drawable
        set(value) {
            endIcon.setImageDrawable(value)
        }

    var text: String?
        get() = textView.text?.toString()
        set(value) {
            textView.text = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initialize()
    }

    /**
     * Looks up children of this layout, so any XML using it must contain these ids.
     */
    private fun initViews() {
        backgroundView = findViewById(R.id.button_with_chevron_background)
        textView = findViewById(R.id.button_with_chevron_text)
        endIcon = findViewById(R.id.button_with_chevron_icon)
    }

    private fun initialize() {
        initViews()
        attachChevronClickListener()
    }

    /**
     * Reports taps to viewListener through the single-click helper.
     */
    private fun attachChevronClickListener() {
        this.setOnSingleClickListener {
            viewListener?.onClick()
        }
    }

    /**
     * Limits the label to one line and cuts overflow at the end with an ellipsis.
     */
    fun setSingleLineEllipsis() {
        textView.setLines(1)
        textView.setEllipsize(TextUtils.TruncateAt.END)
    }

    override fun configure(configuration: ButtonState?) {
        configuration ?: return

        // The style is only checked for null; its value does not change the colours applied below.
        configuration.style ?: return

        val color = R.color.red
        this.textView.setTextColor(ContextCompat.getColor(context, color))

        this.textView.setTextSize(configuration.horizontalPadding)
        this.textView.typeface = RobotoFonts.loadTypeface(configuration.fontWeight, context)
        this.text = configuration.text

        this.endIcon.setImageResource(R.drawable.chevron)
        // SRC_IN tints the chevron's visible pixels red while keeping its shape.
        this.endIcon.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)

        // Clears the background child so only the text and the icon show.
        this.backgroundViewDrawable = null

        // Each call replaces this layout's click listener with one that invokes the
        // configuration's onClick; a null onClick does nothing.
        this.setOnClickListener {
            configuration.onClick?.invoke()
        }
    }
}
