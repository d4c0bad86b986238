/*
 * Hosts the shared Compose buttons screen in a fragment by returning a ComposeView, built on the
 * fragment's context, with that content set.
 */
package app.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class ComposeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent(GardatiaComposables.buttonsContent)
        }
    }
}
