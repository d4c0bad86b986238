/*
 * Shows the finished-onboarding summary: a welcome text, a circular user image, an optional
 * balance and two buttons. Views are looked up once in onFinishInflate, and every property setter
 * writes straight into them, so no property may be set before inflation finishes. Clicks are
 * forwarded to viewListener, which the hosting screen supplies.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ImageHelper
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class OnboardingCompleteView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    // Properties
    private lateinit var finishButton: Button
    private lateinit var addVoucherButton: Button

    private lateinit var welcomeTextView: DentTextView
    private lateinit var balanceView: View
    private lateinit var userAmountOfDentsView: DentTextView
    private lateinit var userImageView: ImageView

    // State
    var userImage: Bitmap? = null
        set(value) {
            field = value
            // Writing this before onFinishInflate throws, because userImageView is lateinit. The
            // image is shown through loadUserImage, which rounds it.
            loadUserImage()
        }

    /**
     * The getter never returns null: it gives "" when the text view holds no text, even though the
     * type is nullable.
     */
    var userAmountOfDents: String?
        get() = userAmountOfDentsView.text?.toString() ?: ""
        set(value) {
            userAmountOfDentsView.text = value
            // Only null hides the balance row; an empty string still leaves it visible with blank
            // text.
            balanceView.visibility = if (value != null) VISIBLE else GONE
        }

    var welcomeText: String
        get() = welcomeTextView.text?.toString() ?: ""
        set(value) {
            welcomeTextView.text = value
        }

    // Listeners
    interface ViewListener {
        fun onFinishClick()
        fun onAddVoucherClick()
    }

    /**
     * While this is null, clicks on both buttons are ignored.
     */
    var viewListener: ViewListener? = null

    // Internal logic
    private fun bindViews() {
        userAmountOfDentsView = findViewById(R.id.userAmountOfDentsView)
        balanceView = findViewById(R.id.balance_view)
        finishButton = findViewById(R.id.finishButton)
        addVoucherButton = findViewById(R.id.add_voucher_button)
        welcomeTextView = findViewById(R.id.welcomeTextView)
        userImageView = findViewById(R.id.userImageView)
    }

    private fun setupClickListeners() {
        finishButton.setOnSingleClickListener {
            viewListener?.onFinishClick()
        }
        addVoucherButton.setOnSingleClickListener {
            viewListener?.onAddVoucherClick()
        }
    }

    private fun initViews() {
        bindViews()
        setupClickListeners()
        // Runs here as well as in the userImage setter, so the image view gets a circular drawable
        // even when no image was set before inflation.
        loadUserImage()
    }

    private fun loadUserImage() {
        val image = ImageHelper.toRoundedDrawable(context.resources, userImage)
        // The drawable is made circular after toRoundedDrawable creates it and before it reaches
        // the image view.
        image.isCircular = true
        userImageView.setImageDrawable(image)
    }

    // View lifecycle
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }
}
