/*
 * Inflates the design system components screen and fills its pager with two pages, the view-based
 * buttons fragment first and then the Compose version. The pages are managed by this fragment's
 * child fragment manager and lifecycle. The buttons fragment is also passed to the adapter on its
 * own.
 */
package app.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.playground.FragmentListPagerAdapter
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.gardatia.DesignSystemComponentsBaseFragmentView

class GardatiaFragment : Fragment() {

    private lateinit var mainView: DesignSystemComponentsBaseFragmentView

    private fun setupPages(mainView: DesignSystemComponentsBaseFragmentView) {
        val buttonsFragment = ButtonsFragment()
        val fragments = arrayListOf<Fragment>(buttonsFragment, ComposeFragment())
        mainView.setupUiElements(
            FragmentListPagerAdapter(fragments, buttonsFragment, childFragmentManager, lifecycle)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast fails unless the root of this layout is a
        // DesignSystemComponentsBaseFragmentView.
        mainView = inflater.inflate(R.layout.design_system_components_fragment, container, false) as DesignSystemComponentsBaseFragmentView
        setupPages(mainView)
        return mainView
    }
}
