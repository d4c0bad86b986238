/*
 * Shows the buttons demo as two switchable child fragments, one built from an XML layout and one
 * built with Compose, inside the shared components base view. onCreateView inflates the base
 * layout, casts its root to DesignSystemComponentsBaseFragmentView and hands that view an adapter
 * built over both children, with the XML fragment also passed on its own.
 */
package com.zallatia.dentuicore.ui.gardatia.buttons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.gardatia.DesignSystemComponentsBaseFragmentAdapter
import com.zallatia.dentuicore.ui.gardatia.DesignSystemComponentsBaseFragmentView

class DesignSystemButtonsBaseFragment : Fragment() {

    private lateinit var mainView: DesignSystemComponentsBaseFragmentView

    /**
     * The adapter gets childFragmentManager and this fragment's lifecycle, so the two children are
     * managed under this fragment.
     */
    private fun setupMainViewUiElements(mainView: DesignSystemComponentsBaseFragmentView) {
        val xmlFragment = DesignSystemButtonsXMLFragment()
        val fragments = mutableListOf<Fragment>(xmlFragment, DesignSystemButtonsComposeFragment())
        mainView.setupUiElements(
            DesignSystemComponentsBaseFragmentAdapter(
                fragments = fragments,
                xmlComponentFragment = xmlFragment,
                fm = childFragmentManager,
                lifecycle = lifecycle
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws ClassCastException if the layout's root is not that view type.
        mainView = inflater.inflate(
            R.layout.fragment_design_system_components_base,
            container,
            false
        ) as DesignSystemComponentsBaseFragmentView
        setupMainViewUiElements(mainView)
        return mainView
    }
}
