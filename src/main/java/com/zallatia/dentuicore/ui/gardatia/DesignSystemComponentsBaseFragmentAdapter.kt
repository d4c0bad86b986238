/*
 * Feeds a fixed list of fragments to a ViewPager2 as pages, with the item count taken from the
 * list size.
 */
package com.zallatia.dentuicore.ui.gardatia

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class DesignSystemComponentsBaseFragmentAdapter(
    private val fragmentList : List<Fragment>,
    private val defaultFragment : Fragment,
    fragmentManager : FragmentManager,
    lifecycle : Lifecycle
) : FragmentStateAdapter(
    fragmentManager,
    lifecycle
) {

    override fun createFragment(position: Int): Fragment {
        // Out-of-range positions fall back to defaultFragment rather than throwing.
        return fragmentList.getOrNull(position) ?: defaultFragment
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
