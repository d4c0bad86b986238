/*
 * Hosts a ViewPager2 under a TabLayout with two tabs, XML and Compose, and keeps the two in step
 * in both directions. The binding is made in onFinishInflate, but nothing is wired until the owner
 * calls setupUiElements with a FragmentStateAdapter. The tab positions 0 and 1 double as pager
 * item indices, so the adapter's pages line up with the tabs in that order.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zallatia.dentuicore.databinding.FragmentDesignSystemComponentsBaseBinding
import com.google.android.material.tabs.TabLayout

class DesignSystemComponentsBaseFragmentView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Both accessors read through the lateinit binding, so using them before onFinishInflate
     * throws.
     */
    private val tabLayout: TabLayout
        get() = binding.implementationSelectionTabLayout

    private val viewPager: ViewPager2
        get() = binding.implementationSelectionViewPager2

    private lateinit var binding: FragmentDesignSystemComponentsBaseBinding

    private var adapter: FragmentStateAdapter? = null

    private fun bindViews() {
        binding = FragmentDesignSystemComponentsBaseBinding.bind(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUpViews()
    }

    private fun setUpViews() {
        bindViews()
    }

    /**
     * Each call appends two more tabs and registers one more listener on each side, so repeated
     * calls stack them.
     */
    fun setupUiElements(fragmentAdapter: FragmentStateAdapter) {
        adapter = fragmentAdapter
        setupViewPager()
        setupTabs()
    }

    private fun setupViewPager() {
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A page swipe selects the tab at the same index; if no tab exists at that index,
                // getTabAt returns null.
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })
    }

    private fun setupTabs() {
        tabLayout.apply {
            val tabXml = newTab()
            tabXml.setText("XML")
            addTab(tabXml)

            val tabCompose = newTab()
            tabCompose.setText("Compose")
            addTab(tabCompose)

            // For example, tapping Compose sets currentItem to 1, which fires onPageSelected(1),
            // which selects tab 1 again; because that tab is already selected, TabLayout reports a
            // reselect, which does nothing, so the loop stops.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.currentItem = tab.position
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }
}
