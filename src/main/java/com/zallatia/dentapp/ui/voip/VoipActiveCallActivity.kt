/*
 * Runs a VoIP call screen for the Contact passed as activity data: it attaches the call fragment,
 * checks microphone access on each start and only then has the fragment call the contact. The
 * fragment's active flag shows or dismisses a numpad bottom sheet, and a collapsed or hidden sheet
 * sets the fragment inactive again. Numpad keys go to VoipCallManager, and the screen finishes
 * when the call ends or when the microphone dialog is answered.
 */
package com.zallatia.dentapp.ui.voip

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import app.base.ColorModeView
import app.core.DentRepository
import app.core.MockDataProvider
import app.deeplink.VoipCallManager
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.model.voip.VoipCallEndCause
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentcore.model.PermissionRequest
import com.zallatia.dentcore.model.PermissionStatus
import com.zallatia.dentuicore.ui.views.voip.numpad.NumPadBottomSheet

class VoipActiveCallActivity : BaseActivity() {

	private val fragmentTag = VoipActiveCallFragment::class.java.simpleName

	override fun refreshContent() {}

	override fun refreshOnResume() {}

	override fun setupContent() {}

	override fun showAccountBalance() {
		super.showAccountBalance()
		setAmountColorMode(ColorModeView.ColorMode.White)
	}

	override fun handleNotification(notification: DentRepository.AppEvent) {}

	val activityContact: Contact?
		get() = activityData as? Contact

	/**
	 * Only a granted RECORD_AUDIO result places the call; any other result goes to the base
	 * handling and then to the dialog, whose two buttons both finish the screen.
	 */
	override fun onPermissionResult(permission: PermissionInfo, status: PermissionStatus) {
		val isRecordAudioPermission = permission.request == PermissionRequest.RECORD_AUDIO
		val success = hasPermission(permission.request)
		if (isRecordAudioPermission && success) {
			callFragment?.callContact(activityContact)
		} else {
			super.onPermissionResult(permission, status)
			showMicPermissionDeniedDialog()
		}
	}

	private fun showMicPermissionDeniedDialog() {
		val alert = AlertDialog.Builder(this)
			.setTitle(R.string.active_call_request_microphone_access_denied_title)
			.setMessage(R.string.active_call_request_microphone_access_denied_hint)
			.setPositiveButton(R.string.flash_call_verification_authorization_permission_button) { di, _ ->
				di.dismiss()
				openAppSettings()
				finish()
			}
			.setNegativeButton(R.string.cancel_button) { di, _ ->
				di.dismiss()
				finish()
			}.create()
		alert.show()
	}

	private fun openAppSettings() {
		val mIntent = Intent()
		mIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
		val uri = Uri.fromParts("package", packageName, null)
		mIntent.data = uri
		startActivity(mIntent)
	}

	/**
	 * A back press first closes an expanded numpad and only leaves the screen when the sheet is
	 * not expanded.
	 */
	override fun onBackPressed() {
		if (numPadBottomSheet.isExpandedSheet)
			numPadBottomSheet.dismiss()
		else
			super.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (activityContact == null) {
			Logger.logError("Active Call called withou contact!")

			// As task root there is no screen underneath, so the VoIP section of RootActivity
			// opens instead of a plain back step.
			if (isTaskRoot) {
				RootActivity.start(this, AppCategory.Voip)
				finish()
			} else {
				// Calls the base back handling directly, because this class's override reads the
				// numpad sheet, which no layout has supplied at this point.
				super.onBackPressed()
			}
			return
		}
		// Must come before setupNumPadListener, which finds the sheet by id.
		setContentView(R.layout.activity_voip_active_call)
		setupNumPadListener()
		setToolbarTitle(getString(R.string.contact_selection_voip_title))
		setSupportActionBar(getToolbar())
		applyDarkActionBar()
		supportActionBar?.setDisplayShowTitleEnabled(false)
		showAccountBalance()
		attachCallFragment()
		setValueObservingEnabled(false)
	}

	private fun attachCallFragment() {
		val activeCallFragment = VoipActiveCallFragment.newInstance()
		// An active call shows the numpad, an inactive one dismisses it, and any end cause closes
		// the screen.
		activeCallFragment.setListener(object : VoipActiveCallFragment.Listener {

			override fun onActiveChanged(active: Boolean) {
				if (active)
					expandNumPad()
				else
					collapseNumPad()
			}

			override fun onCallEnded(endcause: VoipCallEndCause) {
				finish()
			}
		})
		// The fixed tag is how callFragment finds this fragment later; zero animation ids turn
		// transitions off.
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.content_voip_active_call, activeCallFragment, fragmentTag)
			.setCustomAnimations(0, 0, 0, 0)
			.commit()
	}

	override fun onStart() {
		super.onStart()
		clearAmountClick()
		// Runs on every start, so coming back to the screen repeats the permission check; if no
		// fragment is found under the tag, the call step is skipped.
		if (hasPermission(PermissionRequest.RECORD_AUDIO))
			callFragment?.callContact(activityContact)
		else
			requestPermission(PermissionRequest.RECORD_AUDIO)
	}

	private val numPadBottomSheet: NumPadBottomSheet
		get() = findViewById(R.id.num_pad_bottom_sheet)

	private val callFragment: VoipActiveCallFragment?
		get() = supportFragmentManager.findFragmentByTag(fragmentTag) as? VoipActiveCallFragment

	companion object {

		fun start(activity: Activity, data: Contact) {
			// In debug mode the mock contact replaces the passed one before it goes into the
			// intent.
			val contact = if (MockDataProvider.instance.debugEnabled)
				MockDataProvider.instance.contact
			else
				data
			val intent = BaseActivity.createIntent(activity, VoipActiveCallActivity::class.java, contact)
			activity.startActivity(intent)
		}
	}

	private fun collapseNumPad() {
		numPadBottomSheet.dismiss()
	}

	private fun setupNumPadListener() {
		numPadBottomSheet.listener = object : NumPadBottomSheet.NumPadBottomSheetListener {

			// The sheet's backspace key is routed to hanging up the call fragment.
			override fun onBackspace() {
				callFragment?.hangUp()
			}

			override fun onKeyPressed(key: String) {
				VoipCallManager.sendAdditionalCommands(key)
			}

			override fun onStateChanged(bottomSheet: View, newState: Int) {
				// collapsed or hidden
				if (newState == 4 || newState == 5) {
					// Keeps the fragment's active flag in line when the user closes the sheet
					// directly.
					callFragment?.setActive(false)
				}
			}

			override fun onCloseButtonClicked(bottomSheet: View) {}

			override fun onSlide(bottomSheet: View, slideOffset: Float) {
			}
		}
	}

	private fun expandNumPad() {
		numPadBottomSheet.show()
	}
}
