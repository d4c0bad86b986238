/*
 * Main screen of the design system catalogue, with six buttons, one per DesignCategory. A click
 * sends its category to showDesignCategory, which creates a new fragment and passes it to
 * listener.onCategoryFragmentSelected. The listener is read when the click happens, not when the
 * handlers are attached, so it can be assigned after the view is set up. When the listener is
 * null, the fragment is built and then dropped. The developer playgrounds fragment receives this
 * same listener, so its own selections use the same callback.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.databinding.FragmentGardaTiaMenuBinding
import com.zallatia.dentuicore.ui.gardatia.buttons.DesignSystemButtonsBaseFragment
import com.zallatia.dentuicore.ui.gardatia.labels.DesignSystemLabelsBaseFragment

/**
 * Top-level gardatia menu. It builds one fragment per category but leaves showing it to the
 * listener.
 */
class GardaTiaMenuFragment : Fragment() {

    /**
     * Set in onCreateView. The button getters return null before that, so setupUiElements must run
     * after inflation, which onViewCreated ensures.
     */
    private var mainViewBinding: FragmentGardaTiaMenuBinding? = null
    /**
     * Public so that the host can assign it after construction.
     */
    var listener: Listener? = null

    private fun getButtonsButton() = mainViewBinding?.designSystemButtonButtons
    private fun getCellItemsButton() = mainViewBinding?.designSystemButtonCellItems
    private fun getDevPlaygroundButton() = mainViewBinding?.designSystemButtonDevPlayground
    private fun getHeaderItemsButton() = mainViewBinding?.designSystemButtonHeaderItems
    private fun getLabelsButton() = mainViewBinding?.designSystemButtonLabels
    private fun getRulerPlaygroundButton() = mainViewBinding?.designSystemButtonRulerPlayground

    private fun setupUiElements() {

        getLabelsButton()?.setOnClickListener {
            showDesignCategory(DesignCategory.Labels)
        }
        getButtonsButton()?.setOnClickListener {
            showDesignCategory(DesignCategory.Buttons)
        }
        getCellItemsButton()?.setOnClickListener {
            showDesignCategory(DesignCategory.CellItems)
        }
        getHeaderItemsButton()?.setOnClickListener {
            showDesignCategory(DesignCategory.HeaderItems)
        }
        getRulerPlaygroundButton()?.setOnClickListener {
            showDesignCategory(DesignCategory.RulerPlayground)
        }
        getDevPlaygroundButton()?.setOnClickListener {
            showDesignCategory(DesignCategory.DeveloperPlaygrounds)
        }
    }

    private fun showDesignCategory(category: DesignCategory) {
        // This when is used as an expression, so it must cover every DesignCategory, and a new
        // value without a branch fails to compile. For example, the labels button passes
        // DesignCategory.Labels, which yields a new DesignSystemLabelsBaseFragment.
        val fragment = when (category) {
            DesignCategory.Buttons -> DesignSystemButtonsBaseFragment()
            DesignCategory.CellItems -> DesignSystemCellItemsFragment()
            DesignCategory.HeaderItems -> DesignSystemHeaderItemsFragment()
            DesignCategory.Labels -> DesignSystemLabelsBaseFragment()
            DesignCategory.RulerPlayground -> GardaTiaRulerPlaygroundFragment()
            // Only this branch passes the listener on, using its value at the moment of the click.
            DesignCategory.DeveloperPlaygrounds -> GardaTiaDeveloperPlaygroundsFragment.newInstance(listener)
        }
        listener?.onCategoryFragmentSelected(fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mainViewBinding = FragmentGardaTiaMenuBinding.inflate(inflater)
        return mainViewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUiElements()
    }

    /**
     * Implemented by the host to display the selected fragment, because nothing in this fragment
     * puts it on screen.
     */
    interface Listener {
        fun onCategoryFragmentSelected(fragment: Fragment)
    }

    /**
     * The click wiring picks each value by name, so the order of these values is not used.
     */
    enum class DesignCategory {
        Labels, Buttons, CellItems, HeaderItems, RulerPlayground, DeveloperPlaygrounds
    }
}
