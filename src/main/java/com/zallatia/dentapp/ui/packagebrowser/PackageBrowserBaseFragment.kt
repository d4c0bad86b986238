/*
 * Base class for the browser's package fragments. Each subclass supplies its adapter, and the base
 * class looks up price offers in that adapter. The listener stored by setListener is told when the
 * fragment's view is created, so it has to be set before the fragment is shown.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.os.Bundle
import android.view.View
import com.zallatia.dentapp.ui.packageselection.BasePackagePurchaseFragment
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem

abstract class PackageBrowserBaseFragment : BasePackagePurchaseFragment() {

    interface Listener {
        fun onFragmentCreated(fragment: PackageBrowserBaseFragment)
    }

    abstract fun getPackageAdapter(): PackageBrowserAdapter

    private var listener: Listener? = null

    protected fun findPackagePriceOffer(item: PackageItem): PackagePriceOffer? {
        // Returns null when the adapter has no offers or none has a packageId equal to the item's
        // id; with duplicate ids, the first match wins.
        return getPackageAdapter().priceOffers?.firstOrNull { it.packageId == item.id }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires on every view creation, including when the view is recreated, so the host can
        // reapply its toolbar each time.
        listener?.onFragmentCreated(this)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
