/*
 * Screen that asks for READ_CONTACTS and returns RESULT_OK to its caller once the permission is
 * held. On create it wires the view's listener, sets up the toolbar and picks the button mode
 * through updateButtons, which uses isPermanentlyDenied to decide whether the system prompt can
 * still appear. The button either raises the system prompt or opens the app's settings page. A
 * grant is caught in onRequestPermissionsResult or, after a return from settings, in onResume. A
 * preference flag, written whenever the prompt is requested, lets later launches tell a
 * never-asked state from a permanent denial.
 */
package com.zallatia.dentapp.ui.contactselection

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import app.base.BaseActivity
import app.codes.RequestCode
import app.core.DentRepository
import app.core.PreferenceStorage
import app.deeplink.AppPreferences
import app.duration.ContactLookup
import com.zallatia.dentapp.R

class ContactAuthorizationActivity : BaseActivity() {
    private val contactAuthorizationView: ContactAuthorizationView
        get() = findViewById(R.id.contact_authorization_view)

    private fun openAppSettings() {
        // Opens the system details page for this app's own package, the remaining route to grant
        // the permission once the prompt is no longer shown.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun requestContactPermission() {
        // The enum ordinal serves as the request code and must match the branch in
        // onRequestPermissionsResult; the flag below is written right after issuing the request,
        // before any answer arrives.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_CONTACTS),
            RequestCode.READ_CONTACT_PERMISSION.ordinal)
        // save info that the app has requested permissions so that you know you should explain why you need it or send the user to App Settings
        AppPreferences.setDidRequestContactPermissions(PreferenceStorage, true)
    }

    private fun setupToolbar() {
        setToolbarTitle(R.string.contact_authorization_title)
        setSupportActionBar(toolbar)
        applyDarkActionBar()
    }

    // It is not possible to detect whether the permission is denied the first time or if "Never ask again" was checked.
    // So we check if the app has ever requested permissions and won't show the rationale - this means the user has denied permissions or checked "Never ask again"
    private fun isPermanentlyDenied(): Boolean {
        // Example: before any request the flag is false, so the request button shows; after one
        // plain denial the rationale check is true, so the result is still false; once the flag is
        // set, no rationale is offered and the permission is missing, it returns true and the
        // settings path is used.
        return AppPreferences.getDidRequestContactPermissions(PreferenceStorage) && !shouldShowRequestPermissionRationale(
            Manifest.permission.READ_CONTACTS) && !ContactLookup().hasContactPermission(this)
    }

    override fun setupContent() { }

    override fun refreshContent() { }

    override fun refreshOnResume() { }

    override fun handleNotification(notification: DentRepository.AppEvent) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_authorization)

        setupViewListener()
        setupToolbar()

        updateButtons()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            RequestCode.READ_CONTACT_PERMISSION.ordinal -> {
                // The emptiness check covers a request that ended without results; any outcome
                // other than a grant refreshes the buttons, so a new permanent denial switches to
                // the settings action.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    updateButtons()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Finishing here catches a grant made outside the prompt, such as on the settings page,
        // when the user comes back.
        val hasContactPermission = ContactLookup().hasContactPermission(this)
        if (hasContactPermission) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun updateButtons() {
        val userCheckedNeverAskAgain = isPermanentlyDenied()
        contactAuthorizationView.setupButtons(userCheckedNeverAskAgain)
    }

    private fun setupViewListener() {
        contactAuthorizationView.viewListener = object : ContactAuthorizationView.Listener {

            override fun onRequestPermissionClicked() {
                requestContactPermission()
            }

            override fun onOpenSettingsClicked() {
                openAppSettings()
            }
        }
    }
}
