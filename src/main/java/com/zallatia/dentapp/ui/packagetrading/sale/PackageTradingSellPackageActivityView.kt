/*
 * A CoordinatorLayout root view that runs bindViews and then bindListeners once it is inflated
 * from XML. Both methods are empty and Listener declares no methods, so viewListener is only
 * stored.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout

class PackageTradingSellPackageActivityView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {
    interface Listener {

    }
    /* ---------------------------------------------------------------------------------------------
    * Variables
    */
    var viewListener: Listener? = null

    /* ---------------------------------------------------------------------------------------------
     * Private functions
     */
    private fun setUpViews() {
        bindViews()
        bindListeners()
    }

    private fun bindViews() {

    }

    private fun bindListeners() {

    }

    /* ---------------------------------------------------------------------------------------------
     * Overridden functions
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children exist only after inflation finishes, so binding has to happen here and not in
        // the constructor.
        setUpViews()
    }
}
