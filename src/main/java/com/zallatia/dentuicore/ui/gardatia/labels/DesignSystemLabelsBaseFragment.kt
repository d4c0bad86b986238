/*
 * Shows the labels demo as two child fragments, an XML one and a Compose one, paged inside the
 * shared components base view. onCreateView inflates the common base layout, casts its root to
 * DesignSystemComponentsBaseFragmentView and gives it an adapter over both children.
 */
package com.zallatia.dentuicore.ui.gardatia.labels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.gardatia.DesignSystemComponentsBaseFragmentAdapter
import com.zallatia.dentuicore.ui.gardatia.DesignSystemComponentsBaseFragmentView

class DesignSystemLabelsBaseFragment : Fragment() {

    private lateinit var mainView: DesignSystemComponentsBaseFragmentView

    /**
     * The XML fragment is first in the list and is also passed as defaultFragment. The children
     * use childFragmentManager and this fragment's lifecycle.
     */
    private fun setupMainViewUiElements(mainView: DesignSystemComponentsBaseFragmentView) {
        val xmlFragment = DesignSystemLabelsXMLFragment()
        val fragments = mutableListOf<Fragment>(xmlFragment, DesignSystemLabelsComposeFragment())
        mainView.setupUiElements(
            DesignSystemComponentsBaseFragmentAdapter(
                fragmentList = fragments,
                defaultFragment = xmlFragment,
                fragmentManager = childFragmentManager,
                lifecycle = lifecycle
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root must be a DesignSystemComponentsBaseFragmentView, or the cast throws.
        mainView = inflater.inflate(
            R.layout.fragment_design_system_components_base,
            container,
            false
        ) as DesignSystemComponentsBaseFragmentView
        setupMainViewUiElements(mainView)

        return mainView
    }
}
