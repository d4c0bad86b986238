/*
 * Opens a Braze session while the activity is started and registers the activity with Braze's
 * in-app message manager while it is resumed, so in-app messages attach only to the foreground
 * activity.
 */
package app.screen

import androidx.fragment.app.FragmentActivity
import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager

/**
 * Each call comes after super and is mirrored in the opposite callback: start/stop, resume/pause.
 */
open class TrackedFragment : FragmentActivity() {

    override fun onStop() {
        super.onStop()
        Braze.getInstance(this).closeSession(this)
    }

    override fun onStart() {
        super.onStart()
        Braze.getInstance(this).openSession(this)
    }

    override fun onResume() {
        super.onResume()
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause keeps the manager from holding this activity once it leaves the
        // foreground.
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this)
    }
}
