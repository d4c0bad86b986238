/*
 * Builds the in-call screen as a ConstraintLayout that binds its children once inflation finishes,
 * forwards end, mute, speaker and dial-pad clicks to a Listener, and offers setters for the
 * caller's name, number, photo, duration and toggle looks. Every lateinit child is only set in
 * onFinishInflate, so the properties and show/hide methods work only on a view inflated from a
 * layout; the plan card is optional and may be absent.
 */
package com.zallatia.dentapp.ui.voip

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.ContactImageView
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.voip.numpad.NumPadHangUpButtonView

class VoipActiveCallFragmentView(
	context: Context,
	attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
	private lateinit var endCallButton: NumPadHangUpButtonView
	private lateinit var speakerCallButton: ImageButton
	private lateinit var dialPadButton: ImageButton
	private lateinit var usedPlanTextView: DentTextView
	private lateinit var durationBox: LinearLayout

	private lateinit var contactImageView: ContactImageView
	private lateinit var fullNameTextView: DentTextView
	private var planInfoView: VoipPlanInfoView? = null
	private lateinit var phoneNumberTextView: DentTextView
	private lateinit var callDurationTextView: DentTextView
	private lateinit var muteCallButton: ImageButton
	/**
	 * One sixth of the display height in pixels, e.g. 320 for a 1920-pixel screen; used as top
	 * padding when the plan rows are hidden.
	 */
	private val screenHeightMiddle: Int
		get() = context.resources.displayMetrics.heightPixels / 6
	/**
	 * The setter fills the "#type-placeholder" in the template with the plan name; the getter
	 * returns the whole rendered sentence, not the name alone.
	 */
	private var usedPlan: String
		get() = usedPlanTextView.text.toString()
		set(usedPlan) {
			val template = context.getString(R.string.active_call_calling_via_voip_plan)
			usedPlanTextView.text = template.replace("#type-placeholder", usedPlan)
		}

	var contactPhotoImage: Bitmap?
		get() = contactImageView.userImage
		set(value) {
			contactImageView.userImage = value
		}
	var fullName: String
		get() = fullNameTextView.text.toString()
		set(name) {
			fullNameTextView.text = name
		}
	val infoCardView: VoipPlanInfoView?
		get() = planInfoView

	var phoneNumber: String
		get() = phoneNumberTextView.text.toString()
		set(phoneNumber) {
			phoneNumberTextView.text = phoneNumber
		}

	var callDurationText: String
		get() = callDurationTextView.text.toString()
		set(duration) {
			callDurationTextView.text = duration
		}

	var viewListener: Listener? = null

	/**
	 * INVISIBLE keeps the number's space in the layout, so the other rows do not move.
	 */
	fun hidePhoneNumber() {
		phoneNumberTextView.visibility = View.INVISIBLE
	}

	fun showPhoneNumber() {
		phoneNumberTextView.visibility = View.VISIBLE
	}

	/**
	 * GONE removes the plan rows from the layout, and the top padding on durationBox takes up
	 * their height instead.
	 */
	fun hideUsedPlan() {
		usedPlanTextView.visibility = View.GONE
		planInfoView?.visibility = View.GONE
		durationBox.setPadding(0, screenHeightMiddle, 0, 0)
	}

	fun showUsedPlan() {
		usedPlanTextView.visibility = View.VISIBLE
		planInfoView?.visibility = View.VISIBLE
		// Resets all four paddings to zero, overriding any padding the layout gave durationBox.
		durationBox.setPadding(0, 0, 0, 0)
	}

	/**
	 * All three toggles share one look: active means a white icon on a dark grey circle, inactive
	 * a grey icon on a grey circle.
	 */
	fun setDialPadActivated(isDialPadActivated: Boolean) {
		dialPadButton.setImageResource(if (isDialPadActivated) R.drawable.ic_dialpad_white24 else R.drawable.ic_dialpad_grey24)
		dialPadButton.setBackgroundResource(if (isDialPadActivated) R.drawable.circle_dark_grey_button else R.drawable.circle_grey_button)
	}

	fun setMuted(isMuted: Boolean) {
		muteCallButton.setImageResource(if (isMuted) R.drawable.ic_microphone_mute_white else R.drawable.ic_microphone_mute_grey24)
		muteCallButton.setBackgroundResource(if (isMuted) R.drawable.circle_dark_grey_button else R.drawable.circle_grey_button)
	}

	fun setSpeakerActivated(isSpeakerActivated: Boolean) {
		speakerCallButton.setImageResource(if (isSpeakerActivated) R.drawable.ic_volume_up_white else R.drawable.ic_volume_up_grey24)
		speakerCallButton.setBackgroundResource(if (isSpeakerActivated) R.drawable.circle_dark_grey_button else R.drawable.circle_grey_button)
	}

	private fun bindViews() {
		endCallButton = findViewById(R.id.end_call_button)
		muteCallButton = findViewById(R.id.mute_call_button)
		fullNameTextView = findViewById(R.id.review_plan_full_name_textview)
		phoneNumberTextView = findViewById(R.id.review_plan_phone_number_textview)
		callDurationTextView = findViewById(R.id.call_duration_textview)
		usedPlanTextView = findViewById(R.id.calling_plan_type_textview)
		speakerCallButton = findViewById(R.id.speaker_button)
		dialPadButton = findViewById(R.id.dial_pad_button)
		planInfoView = findViewById(R.id.plan_cardview)
		durationBox = findViewById(R.id.duration_box)
		contactImageView = findViewById(R.id.active_call_contact_image_view)
	}

	/**
	 * Binding must come first, since setupControls and setDefaultPlan touch the lateinit fields.
	 */
	private fun initViews() {
		bindViews()
		setupControls()
		setDefaultPlan()
	}

	private fun setupControls() {
		// With no viewListener set, each click is dropped through the safe call.
		endCallButton.viewListener = object : NumPadHangUpButtonView.ViewListener {
			override fun onHangUpClicked() {
				viewListener?.onEndCallClicked()
			}
		}
		muteCallButton.setOnSingleClickListener {
			viewListener?.onMuteClicked()
		}

		speakerCallButton.setOnSingleClickListener {
			viewListener?.onSpeakerClicked()
		}

		dialPadButton.setOnSingleClickListener {
			viewListener?.onDialPadClicked()
		}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		initViews()
	}

	/**
	 * Fills the plan sentence with the default VoIP plan name; usedPlan is private and nothing
	 * else in this class sets it.
	 */
	private fun setDefaultPlan() {
		val defaultPlan = context.getString(R.string.data_plan_type_voip)
		usedPlan = defaultPlan
	}

	/**
	 * Callbacks for the four call buttons, each fired by a click on the matching view.
	 */
	interface Listener {
		fun onEndCallClicked()

		fun onMuteClicked()

		fun onDialPadClicked()

		fun onSpeakerClicked()
	}
}
