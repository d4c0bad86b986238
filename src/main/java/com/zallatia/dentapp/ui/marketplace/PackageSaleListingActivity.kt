/*
 * Hosts the package sale listing fragment and mirrors its selection state in the toolbar.
 * Selection changes travel from the listing through the adapter and fragment to
 * onSelectedCountChanged here. That updates selectedCount and, only when the value changes, the
 * title and the delete menu item. Tapping the delete item goes the other way, calling
 * deleteSelectedItems on the fragment. The preselected sale arrives as activity data set by start
 * and is handed to the fragment when the fragment is first built.
 */
package com.zallatia.dentapp.ui.marketplace

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackageSale

class PackageSaleListingActivity : BaseActivity(), PackageSaleListingFragment.Listener {
    /**
     * Zero means nothing is selected, which shows the plain title and hides the delete item.
     */
    private var selectedCount = 0
    /**
     * Null until onCreateOptionsMenu runs, so menu updates before that are skipped, and applied
     * once the item is stored.
     */
    private var deleteMenuItem: MenuItem? = null

    /**
     * Built on first use so the same instance is used for the transaction and for forwarding
     * delete requests.
     */
    private val packageSaleListingFragment: PackageSaleListingFragment by lazy {
        buildListingFragment()
    }

    private fun refreshUi() {
        updateTitle()
        updateDeleteMenuItem()
    }

    override fun refreshContent() {}

    private fun setDeleteMenuItem(value: MenuItem?) {
        if (deleteMenuItem == value) {
            return
        }
        deleteMenuItem = value
        onDeleteItemChanged()
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    private fun setSelectedCount(value: Int) {
        if (selectedCount == value) {
            return
        }
        selectedCount = value
        refreshUi()
    }

    override fun refreshOnResume() {
    }

    private fun initToolbar() {
        updateTitle()
        setSupportActionBar(toolbar)
        applyLightActionBar()
    }

    private fun showListingFragment() {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.fragment_container, packageSaleListingFragment, "PACKAGE_SALE_LISTING_FRAGMENT")
            .commit()
    }

    /**
     * Checks for this exact instance in the fragment manager, so the replace transaction is not
     * repeated while it is attached.
     */
    private fun ensureListingFragment() {
        if (supportFragmentManager.fragments.contains(packageSaleListingFragment)) {
            return
        }
        showListingFragment()
    }

    private fun updateDeleteMenuItem() {
        deleteMenuItem?.apply {
            // Visibility and enabled state always change together, based only on whether any item
            // is selected.
            if (selectedCount == 0) {
                isEnabled = false
                isVisible = false
            } else {
                isEnabled = true
                isVisible = true
            }
        }
    }

    private fun updateTitle() {
        if (selectedCount == 0) {
            setToolbarTitle(getString(R.string.package_sale_listing_table_title))
        } else {
            // With 3 items selected, the placeholder in the string resource is replaced by "3".
            setToolbarTitle(
                getString(R.string.package_sale_listing_table_selected_items_title)
                    .replace("#number-of-items-placeholder", "$selectedCount")
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_sale_listing)
        initToolbar()
        ensureListingFragment()
    }

    override fun setupContent() {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_package_sale_listing_delete_button, menu)
        // Storing the item triggers updateDeleteMenuItem, so the item starts hidden when nothing
        // is selected.
        setDeleteMenuItem(menu?.findItem(R.id.menu_item_delete))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_delete) {
            // The base class still receives the event afterwards, whatever the item is.
            packageSaleListingFragment.deleteSelectedItems()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onSelectedCountChanged(numberOfSelectedItems: Int) {
        setSelectedCount(numberOfSelectedItems)
    }

    private fun buildListingFragment() = PackageSaleListingFragment.newInstance().apply {
        listener = this@PackageSaleListingActivity
        preSelectedPackageSale = getPreselectedPackageSale()
    }

    /**
     * Returns null when there is no activity data or when it is not a PackageSale.
     */
    private fun getPreselectedPackageSale(): PackageSale? {
        return activityData as? PackageSale
    }

    private fun onDeleteItemChanged() {
        updateDeleteMenuItem()
    }

    companion object {
        fun start(fragment: Fragment, preselectedPackageSale: PackageSale?) {
            // Returns without starting anything when the fragment is not attached to a context.
            val context = fragment.context ?: return
            val intent = BaseActivity.createIntent(context, PackageSaleListingActivity::class.java, preselectedPackageSale)
            context.startActivity(intent)
        }
    }
}
