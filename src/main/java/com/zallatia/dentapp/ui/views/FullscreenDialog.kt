/*
 * Base class for dialog fragments that are added into the activity's content view under a back
 * stack entry named by a tag, and removed later by that same tag. showDialog records the entry
 * that dismissByTag looks for, and onCreateDialog removes the window title.
 */
package com.zallatia.dentapp.ui.views

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.log.Logger

abstract class FullscreenDialog : DialogFragment() {
    fun dismissByTag(fragmentManager: FragmentManager, tag: String?) {
        val backStackEntryCount = fragmentManager.backStackEntryCount
        val lastEntry = if (backStackEntryCount > 0) fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1) else null

        // This is true when the tag is null or differs from lastEntry's name. A null tag skips popBackStack()
        // without logging, and lastEntry is null whenever backStackEntryCount is 0 or less.
        if (if (tag == null || lastEntry?.name != tag) true else false) {
            tag?.let {
                Logger.logWarning("Tried to close already closed Dialog with tag $it")
            }
        } else {
            fragmentManager.popBackStack()
        }

        // Removes this fragment directly while it is still attached, so it closes even when no
        // matching back stack entry was popped.
        if (fragmentManager.fragments.contains(this)) {
            val ft = fragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            ft.remove(this)
            ft.commit()
        }

        tag?.let {
            // Without the inclusive flag, this pops every entry above the newest one named tag and
            // keeps that entry itself.
            fragmentManager.popBackStack(it, 0)
        }
    }

    fun showDialog(supportFragmentManager: FragmentManager, tag: String?) {
        // Adding into android.R.id.content lays the fragment's view over the activity layout. The
        // addToBackStack(tag) call names the entry that dismissByTag compares against.
        val ft = supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(android.R.id.content, this, tag)
            .addToBackStack(tag)

        ft.commit()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ret = super.onCreateDialog(savedInstanceState)
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return ret
    }
}
