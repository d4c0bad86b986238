/*
 * A ConstraintLayout that styles its join button in code once inflation finishes and reports taps
 * through viewListener. onFinishInflate binds the button by id, then sets its text, colours,
 * elevation, corner radius, padding and a single-click handler.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.RoundedButton

class AfterburnerTransactionHistoryEmptyFragmentView(context: Context, attr: AttributeSet?) :
    ConstraintLayout(context, attr) {

    // region View Properties

    private lateinit var joinAfterburnerButton: RoundedButton

    // endregion

    // region Attributes

    var viewListener: Listener? = null

    // endregion

    // region Listener

    interface Listener {

        fun onJoinAfterburnerButtonClick()
    }

    // endregion

    // region View Overrides

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Child views are only attached once inflation finishes, so binding here lets findViewById
        // find the button.
        setupView()
    }

    // endregion

    // region Private Methods

    private fun setupView() {
        // bindViews must run first because setupControls uses the lateinit joinAfterburnerButton.
        bindViews()
        setupControls()
    }

    private fun bindViews() {
        joinAfterburnerButton = findViewById(
            R.id.fragment_afterburner_transaction_history_empty_join_afterburner_button
        )
    }

    private fun setupControls() {
        // Lets the sizes below be written in dp and turned into pixels for this context by
        // DimensionUtils.
        val dpToPx = { dp: Int -> DimensionUtils.dpToPx(context, dp) }

        joinAfterburnerButton.apply {
            icon = null
            text = context.getString(R.string.afterburner_transaction_history_empty_button)
            setButtonBackgroundColorWithResId(android.R.color.white)
            cardElevation = dpToPx(2).toFloat()
            radius = dpToPx(2).toFloat()
            setTextColor(ContextCompat.getColor(context, R.color.primary_default))
            setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, 14f)
            includeFontPadding = false
            setPadding(dpToPx(16), dpToPx(10), dpToPx(16), dpToPx(10))
            // Clears the minimum height so the height comes from the text and the 10 dp top and
            // bottom padding.
            minimumHeight = dpToPx(0)

            // A null viewListener makes taps do nothing.
            setOnSingleClickListener {
                viewListener?.onJoinAfterburnerButtonClick()
            }
        }
    }

    // endregion
}
