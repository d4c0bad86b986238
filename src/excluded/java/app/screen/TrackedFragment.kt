package app.screen

import androidx.fragment.app.h_2
import inappmessage.ui.d_2
import v5.b_2

/**
 * Each call comes after super and is mirrored in the opposite callback: start/stop, resume/pause.
 */
open class TrackedFragment : h_2() {

    override fun onStop() {
        super.onStop()
        b_2.m_3.i(this).H(this)
    }

    override fun onStart() {
        super.onStart()
        b_2.m_3.i(this).e0(this)
    }

    override fun onResume() {
        super.onResume()
        d_2.G.a().B(this)
    }

    override fun onPause() {
        super.onPause()
        d_2.G.a().F(this)
    }
}
