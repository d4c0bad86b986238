/*
 * Shows the buttons demo as Compose UI. onCreateView inflates no XML layout and returns a new
 * ComposeView whose content is the DesignSystemButtonsComposeView composable.
 */
package com.zallatia.dentuicore.ui.gardatia.buttons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.ui.views.compose.gardatia.DesignSystemButtonsComposeView

class DesignSystemButtonsComposeFragment : Fragment() {

    /**
     * Marking the override with this experimental marker carries the opt-in requirement over to
     * this method.
     */
    @ExperimentalUnitApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                DesignSystemButtonsComposeView()
            }
        }
    }
}
