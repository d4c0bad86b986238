/*
 * Renders the labels demo with Compose. onCreateView returns a ComposeView, built on the
 * fragment's context, whose content is DesignSystemLabelsComposeView.
 */
package com.zallatia.dentuicore.ui.gardatia.labels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.fragment.app.Fragment

class DesignSystemLabelsComposeFragment : Fragment() {

    @ExperimentalUnitApi
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireContext is used because onCreateView runs only while the fragment is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                DesignSystemLabelsComposeView()
            }
        }
    }
}
