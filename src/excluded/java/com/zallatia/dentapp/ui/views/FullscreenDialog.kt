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
        val backStackEntryCount = fragmentManager.t0()
        val bk = if (backStackEntryCount > 0) fragmentManager.s0(fragmentManager.t0() - 1) else null

        // This is true when the tag is null or differs from bk's name. A null tag skips j1()
        // without logging, and bk is null whenever t0() returns 0 or less.
        if (if (tag == null || bk?.name != tag) true else false) {
            tag?.let {
                Logger.logWarning("Tried to close already closed Dialog with tag $it")
            }
        } else {
            fragmentManager.j1()
        }

        if (fragmentManager.z0().contains(this)) {
            val ft = fragmentManager.q()
            ft.B(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            ft.r(this)
        }

        // Runs for any non-null tag, even when the warning above was logged.
        tag?.let {
            fragmentManager.l1(it, 0)
        }
    }

    fun showDialog(supportFragmentManager: FragmentManager, tag: String?) {
        val ft = supportFragmentManager
            .q()
            .B(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .c(android.R.id.content, this, tag)
            .h(tag)

        ft.i()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ret = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before the dialog's content is set, so this stays
        // right after super creates the dialog.
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return ret
    }
}
