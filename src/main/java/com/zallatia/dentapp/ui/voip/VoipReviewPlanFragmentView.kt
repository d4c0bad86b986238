/*
 * A custom ConstraintLayout serving as the review screen's view: once inflated, it looks up its
 * child views by ID, exposes their text and image through properties and turns taps into Listener
 * calls. The start-call background and the embedded VoipPlanInfoView's add-more button both
 * forward to viewListener, which the owner must set for taps to matter.
 */
package com.zallatia.dentapp.ui.voip

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.ContactImageView
import com.zallatia.dentuicore.ui.views.DentTextView

class VoipReviewPlanFragmentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var pendingBalanceHint: View? = null
    private var startCallTextView: DentTextView? = null
    private var fullNameView: DentTextView? = null
    private var phoneNumberView: DentTextView? = null
    private var callUsingPlanView: DentTextView? = null
    private var startCallBackground: View? = null
    private var contactImageView: ContactImageView? = null
    private var bottomBox: View? = null

    /**
     * Set by the hosting fragment; taps are dropped while it is null.
     */
    var viewListener: Listener? = null
    /**
     * Assigned only in bindViews, so outside code can read it but not replace it.
     */
    var voipPlanInfoView: VoipPlanInfoView? = null
        private set

    val pendingBalanceView: View?
        get() = pendingBalanceHint

    var contactPhotoImage: Bitmap?
        get() = contactImageView?.userImage
        set(value) {
            contactImageView?.userImage = value
        }

    var fullName: String?
        get() = fullNameView?.text.toString()
        set(name) {
            fullNameView?.text = name
        }

    var startCallButtonText: String?
        get() = startCallTextView?.text.toString()
        set(name) {
            startCallTextView?.text = name
        }

    var phoneNumber: String?
        get() = phoneNumberView?.text.toString()
        set(phoneNumber) {
            phoneNumberView?.text = phoneNumber
        }

    /**
     * Typed as CharSequence, unlike the other text properties, so bold and color spans survive to
     * the TextView.
     */
    var callUsingPlanText: CharSequence?
        get() = callUsingPlanView?.text
        set(name) {
            callUsingPlanView?.text = name
        }

    /**
     * Looks up every child reference from the inflated layout; it must run before setupControls,
     * which attaches handlers to these references.
     */
    private fun bindViews() {
        pendingBalanceHint = findViewById(R.id.review_plan_pending_balance_hint)
        startCallTextView = findViewById(R.id.review_plan_start_call_text)
        fullNameView = findViewById(R.id.review_plan_full_name_textview)
        phoneNumberView = findViewById(R.id.review_plan_phone_number_textview)
        callUsingPlanView = findViewById(R.id.review_plan_call_using_plan_textview)
        startCallBackground = findViewById(R.id.review_plan_start_call_background)
        contactImageView = findViewById(R.id.review_plan_contact_image)
        bottomBox = findViewById(R.id.review_plan_bottom_box)
        voipPlanInfoView = findViewById(R.id.review_plan_plan_info)
    }

    private fun setupViews() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {
        startCallBackground?.apply {
            setOnSingleClickListener {
                viewListener?.onStartCallClicked()
            }
        }

        // Routes the plan info view's add-more tap to the same outer listener as a change-plan
        // request.
        voipPlanInfoView?.apply {
            viewListener = object : VoipPlanInfoView.Listener {
                override fun onAddMoreClicked() {
                    // The this@ qualifier is needed because inside apply the bare name
                    // viewListener would resolve to VoipPlanInfoView's own listener.
                    this@VoipReviewPlanFragmentView.viewListener?.onChangePlanClicked()
                }
            }
        }
    }

    /**
     * Runs after the child views are inflated, so the lookups in bindViews can find them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    interface Listener {
        fun onChangePlanClicked()
        fun onStartCallClicked()
    }
}
