/*
 * Horizontal tab bar that inflates one MainTabBarItemView per added tab into a weighted
 * LinearLayout and keeps a parallel list sorted by each tab's position value. Tabs are identified
 * by an arbitrary tag: addTab rejects duplicate tags, and each item's click is routed back through
 * selectTab with that tag. Through selectTab, at most one item is in the Selected state, and each
 * change of selection is reported to the single Listener. contentLayout is assigned in
 * onFinishInflate, so addTab and removeTab only work after inflation has finished.
 */
package com.zallatia.dentapp.ui.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.Logger
import com.zallatia.dentapp.R

class MainTabBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Mirrors the children of contentLayout in the same order, so an index into this list matches
     * the child index in the layout.
     */
    private val items = mutableListOf<MainTabBarItemView>()

    private lateinit var contentLayout: LinearLayout

    private var listener: Listener? = null

    var viewListener: Listener?
        get() = this.listener
        set(value) {
            this.listener = value
        }

    /**
     * Selection is derived from the item states rather than stored here. If the selected tab is
     * removed, no tab is selected and selectedItemIndex returns -1.
     */
    private val selectedItem: MainTabBarItemView?
        get() = items.find { it.selected }

    val itemsCount: Int
        get() = items.size

    val selectedItemTag: Any?
        get() = selectedItem?.tag

    val selectedItemIndex: Int
        get() = selectedItem?.let { indexOfItem(it) } ?: -1

    private fun indexOfItem(item: MainTabBarItemView): Int {
        return items.indexOf(item)
    }

    private fun findItemByTag(tag: Any?): MainTabBarItemView? {
        return items.find { it.tag == tag }
    }

    private fun clearSelection(): Boolean {
        val selectedItem = this.selectedItem ?: return false
        selectedItem.state = MainTabBarItemView.State.Normal
        return true
    }

    private fun initViews() {
        findContentView()

        afterInit()
    }

    private fun afterInit() {
    }

    fun addTab(text: String, iconId: Int, inactiveIconId: Int, tag: Any?, position: Int): Int {
        if (this.items.any { it.tag == tag }) {
            Logger.logInfo("Item with tag $tag already exists and can not be added to ${MainTabBar::class.java.simpleName}")
            return -1
        }

        val item = LayoutInflater.from(context).inflate(R.layout.main_tabbar_item_view, contentLayout, false) as MainTabBarItemView
        item.text = text
        item.setIcons(iconId, inactiveIconId)
        item.tag = tag
        item.position = position

        // Insert after all items that have a lower position
        val itemIndex = items.filter { it.position < position }.size

        (item.layoutParams as? LinearLayout.LayoutParams)?.weight = 1f

        // The list stays sorted, so counting the tabs with a lower position gives the insertion
        // point. With positions 0, 2 and 5, a new tab at 3 goes to index 2; a tab with an equal
        // position goes before the existing one. Both the list and the layout use the same index,
        // and weightSum equals the tab count, so each weight-1 tab takes an equal share.
        items.add(itemIndex, item)
        contentLayout.addView(item, itemIndex)
        contentLayout.weightSum = items.size.toFloat()

        val index = indexOfItem(item)
        item.viewListener = object : MainTabBarItemView.Listener {
            override fun onClick() {
                selectTab(tag)
            }
        }

        // The index holds for the list at insertion time and can shift when later tabs are added
        // or removed.
        return index
    }

    fun removeTab(tag: Any?) {
        val item = findItemByTag(tag)
        if (item == null) {
            Logger.logWarning("can not find tab identifier $tag for removing tab")
            return
        }
        // Neither moves the selection nor notifies the listener, so removing the selected tab
        // leaves no tab selected.
        items.remove(item)
        contentLayout.removeView(item)
        contentLayout.weightSum = items.size.toFloat()
    }

    fun selectTab(tag: Any?): Boolean {
        val item = findItemByTag(tag) ?: return false

        val index = indexOfItem(item)
        if (index == -1) {
            Logger.logError("inconsistency in main tab bar, for item for tag but seems not to be in list")
            return false
        }

        // Selecting the current tab again returns true without calling the listener.
        if (item.selected) {
            return true
        }

        clearSelection()
        item.state = MainTabBarItemView.State.Selected

        listener?.onTabSelected(index, item.tag)
        return true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun findContentView() {
        contentLayout = findViewById(R.id.contentView)
    }

    interface Listener {
        fun onTabSelected(newIndex: Int, tag: Any?)
    }
}
