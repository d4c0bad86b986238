/*
 * Gives any implementer default show and hide behaviour for an empty-packages view. showEmptyState
 * uses the my_packages_empty text unless given another resource, and hiding sets GONE, so the view
 * no longer takes layout space.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.view.View
import com.zallatia.dentapp.R

interface PackageBrowserEmptyState {

    val emptyPackagesView : EmptyPackagesView

    fun showEmptyState(descriptionTextRes : Int = R.string.my_packages_empty) {
        emptyPackagesView.visibility = View.VISIBLE
        emptyPackagesView.setDescriptionText(descriptionTextRes)
    }

    fun hideEmptyState() {
        emptyPackagesView.visibility = View.GONE
    }

}
