package app.playground

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Simple FragmentStateAdapter using a given fragment list.
 *
 * If the fragmentList has no fragment at a position, we return the defaultFragment instead.
 */
internal class FragmentListPagerAdapter(
    private val fragmentList: List<Fragment>,
    private val defaultFragment: Fragment,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The page count comes from the list alone. defaultFragment adds no page of its own; it is
     * only a fallback for positions outside the list.
     */
    override fun getItemCount() = fragmentList.size

    /**
     * Function creating the fragment based on the position of it in the pager.
     *
     * @param position the position requested to be a page in the viewPager2
     *
     * @return the fragment at the position, or the defaultFragment if there is none
     */
    override fun createFragment(position: Int): Fragment = fragmentList.getOrNull(position) ?: defaultFragment
}
