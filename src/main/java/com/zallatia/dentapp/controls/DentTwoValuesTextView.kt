/*
 * Shows two text values side by side by inflating a layout holding two DentTextView children into
 * this FrameLayout and styling both from one set of XML attributes. The attributes are read at
 * construction, but the children only exist after onFinishInflate. So the typed array and both
 * texts are held in fields until then. updateTexts then pushes the texts and applyStyles applies
 * and recycles the attributes. The left text's baseline serves as the whole control's baseline.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import animation.FontWeightHelper
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

/**
 * Each index is a position in R.styleable.DentTwoValuesTextView, as passed to
 * obtainStyledAttributes; reordering that array means changing these.
 */
class DentTwoValuesTextView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    companion object {
        private const val LEFT_TEXT_INDEX = 1
        private const val LEFT_TEXT_SIZE_INDEX = 2
        private const val RIGHT_TEXT_INDEX = 3
        private const val RIGHT_TEXT_SIZE_INDEX = 4
        private const val TEXT_COLOR_INDEX = 5
        private const val TEXT_FONT_WEIGHT_INDEX = 6
        private const val INCLUDE_FONT_PADDING_INDEX = 0

        private const val DEFAULT_INCLUDE_FONT_PADDING = true
    }

    /**
     * Kept from construction until applyStyles finds both child views; it is then recycled and
     * cleared, so the attributes are applied at most once.
     */
    private var typedArray: TypedArray? = null

    private lateinit var contentView: LinearLayout

    /**
     * Both child views stay null until onFinishInflate runs inflateContent.
     */
    var leftTextView: DentTextView? = null
        private set
    var rightTextView: DentTextView? = null
        private set

    /**
     * Before inflation the setter only stores the value; updateTexts copies it into the view once
     * the view exists.
     */
    var leftText: String = ""
        set(value) {
            field = value
            leftTextView?.text = value
        }

    var rightText: String = ""
        set(value) {
            field = value
            rightTextView?.text = value
        }

    init {
        if (attrs != null) {
            // Only obtained when XML attributes are given; without them applyStyles returns at its
            // first check, so no color, size, padding or ellipsize setting is ever applied.
            typedArray = context.theme?.obtainStyledAttributes(
                attrs,
                R.styleable.DentTwoValuesTextView, 0, 0
            )
        }
        // At this point the child views do not exist yet, so applyStyles returns at its null check
        // and the typed array stays open for the later call from updateTexts.
        readAttributes()
    }

    private fun readAttributes() {
        typedArray?.apply {
            val leftText = getString(LEFT_TEXT_INDEX) ?: ""
            val rightText = getString(RIGHT_TEXT_INDEX) ?: ""

            this@DentTwoValuesTextView.leftText = leftText
            this@DentTwoValuesTextView.rightText = rightText
        }
        applyStyles()
    }

    private fun applyStyles() {
        // These three early returns make the method a no-op before inflation and after the typed
        // array has been recycled.
        val typedArray = typedArray ?: return
        val leftTextView = leftTextView ?: return
        val rightTextView = rightTextView ?: return

        FontWeightHelper.applyFontWeight(
            leftTextView,
            typedArray,
            TEXT_FONT_WEIGHT_INDEX
        )
        FontWeightHelper.applyFontWeight(
            rightTextView,
            typedArray,
            TEXT_FONT_WEIGHT_INDEX
        )

        // Null when the attribute is absent, in which case both views keep the colors from the
        // inflated layout.
        val textColors = typedArray.getColorStateList(TEXT_COLOR_INDEX)
        textColors?.let {
            leftTextView.setTextColor(it)
            rightTextView.setTextColor(it)
        }

        // getDimension already resolves to pixels, hence COMPLEX_UNIT_PX below; the 0 default
        // marks an absent attribute, which leaves the layout's own size in place.
        val leftTextSize = typedArray.getDimension(LEFT_TEXT_SIZE_INDEX, 0f)
        if (leftTextSize != 0f) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize)
        }
        val rightTextSize = typedArray.getDimension(RIGHT_TEXT_SIZE_INDEX, 0f)
        if (rightTextSize != 0f) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
        }

        val includeFontPadding = typedArray.getBoolean(
            INCLUDE_FONT_PADDING_INDEX,
            DEFAULT_INCLUDE_FONT_PADDING
        )
        leftTextView.includeFontPadding = includeFontPadding
        rightTextView.includeFontPadding = includeFontPadding

        leftTextView.ellipsize = TextUtils.TruncateAt.END
        rightTextView.ellipsize = TextUtils.TruncateAt.END

        // Clearing the field after recycling makes any later call return early instead of reading
        // a recycled array.
        typedArray.recycle()
        this.typedArray = null
    }

    private fun inflateContent() {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root's layout_ attributes are dropped and addView
        // gives it FrameLayout's default layout params.
        contentView = inflater.inflate(
            R.layout.two_values_textview, null
        ) as LinearLayout
        addView(contentView)

        leftTextView = findViewById(R.id.leftTextView)
        rightTextView = findViewById(R.id.rightTextView)
    }

    private fun updateTexts() {
        // Safe only because initViews calls this right after inflateContent has looked up both
        // ids.
        leftTextView!!.text = leftText
        rightTextView!!.text = rightText
        applyStyles()
    }

    private fun initViews() {
        inflateContent()
        updateTexts()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun getBaseline(): Int {
        // Parents that align by baseline line up on the left text; before inflation this reports
        // 0.
        return leftTextView?.baseline ?: 0
    }
}
