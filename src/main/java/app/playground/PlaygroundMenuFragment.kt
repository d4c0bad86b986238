/*
 * Shows a panel of six buttons and turns each tap into a new playground fragment handed to a host.
 * bindClickListeners maps each button to a PlaygroundCategory, navigateTo builds the matching
 * fragment, and the listener set through setListener displays it. If no listener is set when a
 * button is tapped, the new fragment is built and then dropped.
 */
package app.playground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.ui.gardatia.labels.DesignSystemLabelsBaseFragment
import app.gardatia.GardatiaFragment
import app.viewbinding.ButtonPanelBinding
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge

class PlaygroundMenuFragment : Fragment() {
    enum class PlaygroundCategory {
        Labels, Buttons, CellItems, HeaderItems, RulerPlayground, DeveloperPlaygrounds
    }

    /**
     * Implemented by the host that actually displays the chosen fragment.
     */
    interface FragmentListener {
        fun showFragment(
            fragment: Fragment,
        )
    }

    /**
     * Not cleared in onDestroyView, so it outlives a recreated view.
     */
    private var listener: FragmentListener? = null
    private var binding: ButtonPanelBinding? = null
    fun setListener(
        listener: FragmentListener?,
    ) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ButtonPanelBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on every view creation, because each new binding brings fresh button instances.
     */
    private fun bindClickListeners() {
        labelsButton?.setOnClickListener {
            navigateTo(PlaygroundCategory.Labels)
        }

        buttonsButton?.setOnClickListener {
            navigateTo(PlaygroundCategory.Buttons)
        }

        cellItemsButton?.setOnClickListener {
            navigateTo(PlaygroundCategory.CellItems)
        }

        headerItemsButton?.setOnClickListener {
            navigateTo(PlaygroundCategory.HeaderItems)
        }

        rulerPlaygroundButton?.setOnClickListener {
            navigateTo(PlaygroundCategory.RulerPlayground)
        }

        developerPlaygroundsButton?.setOnClickListener {
            navigateTo(PlaygroundCategory.DeveloperPlaygrounds)
        }
    }

    private fun navigateTo(
        category: PlaygroundCategory,
    ) {
        // The when is exhaustive over the enum, so adding a category forces a new branch here.
        // Each tap creates a new fragment instance.
        val fragment = when (category) {
            PlaygroundCategory.Labels -> DesignSystemLabelsBaseFragment()
            PlaygroundCategory.Buttons -> GardatiaFragment()
            PlaygroundCategory.CellItems -> PackageShowcaseFragment()
            PlaygroundCategory.HeaderItems -> DentHeaderShowcaseFragment()
            PlaygroundCategory.RulerPlayground -> RulerPlaygroundFragment()
            // The same listener is passed on to the developer playgrounds fragment.
            PlaygroundCategory.DeveloperPlaygrounds -> PlaygroundFragment.create(listener)
        }
        listener?.showFragment(fragment)
    }

    /**
     * Each getter reads the binding at call time and returns null once the view is destroyed. The
     * slot names do not follow the enum order: for example, fifthButton opens Labels.
     */
    private val buttonsButton: PrimaryButtonLarge? get() = binding?.firstButton
    private val cellItemsButton: PrimaryButtonLarge? get() = binding?.secondButton
    private val developerPlaygroundsButton: PrimaryButtonLarge?
        get() = binding?.thirdButton
    private val headerItemsButton: PrimaryButtonLarge? get() = binding?.fourthButton
    private val labelsButton: PrimaryButtonLarge? get() = binding?.fifthButton
    private val rulerPlaygroundButton: PrimaryButtonLarge?
        get() = binding?.sixthButton
}
