/*
 * Shows the last onboarding step: a dent count, a welcome text, a user picture and a finish
 * button, each found by id once inflation ends. The public properties read and write those child
 * views directly, so they work only after onFinishInflate has run. The finish button reports back
 * through viewListener.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTextView

class OnboardingCompleteView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var userAmountOfDentsView: DentTextView
    private lateinit var finishButton: Button
    private lateinit var welcomeTextView: DentTextView
    private lateinit var userImageView: ImageView

    interface Listener {
        fun onFinish()
    }

    var viewListener: Listener? = null

    /**
     * Reading falls back to an empty string when the text view holds null text, and writing goes
     * straight to the view.
     */
    var userAmountOfDents: String
        get() = if(userAmountOfDentsView.text != null) {
            userAmountOfDentsView.text.toString()
        } else ""
        set(value) {
            userAmountOfDentsView.text = value
        }

    var welcomeText: String
        get() = if(welcomeTextView.text != null) {
            welcomeTextView.text.toString()
        } else ""
        set(value) {
            welcomeTextView.text = value
        }

    /**
     * The setter stores the bitmap and pushes it to the image view right away.
     */
    var userImage: Bitmap? = null
        set(value) {
            field = value
            userImageView.setImageBitmap(field)
        }

    /**
     * Binding must happen here, after the layout's children exist; before this point the lateinit
     * views are unset and any property access throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    private fun setupViews() {
        bindViews()
        setupFinishButton()
        setupUserImage()
    }

    private fun bindViews() {
        userAmountOfDentsView = findViewById(R.id.userAmountOfDentsView)
        finishButton = findViewById(R.id.finishButton)
        welcomeTextView = findViewById(R.id.welcomeTextView)
        userImageView = findViewById(R.id.userImageView)
    }

    private fun setupFinishButton() {
        // Clicks do nothing while viewListener is null.
        finishButton.setOnClickListener {
            viewListener?.onFinish()
        }
    }

    private fun setupUserImage() {
        RoundedBitmapDrawableFactory.create(context.resources, userImage).also { drawable ->
            drawable.isCircular = true
            userImageView.setImageDrawable(drawable)
        }
    }
}
