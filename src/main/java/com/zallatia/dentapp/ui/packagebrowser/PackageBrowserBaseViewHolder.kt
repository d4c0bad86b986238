/*
 * Row holders for the package browser list, one for section titles and one for package items. The
 * private constructor means only the nested classes can extend it, so a `when` over holders covers
 * exactly these two cases.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class PackageBrowserBaseViewHolder private constructor(
    content: View
) : RecyclerView.ViewHolder(content) {

    class PackageSectionViewHolder(private val sectionView: SectionTitleView) :
        PackageBrowserBaseViewHolder(sectionView) {

        fun bindSectionTitle(sectionText: String) {
            sectionView.sectionTitle = sectionText
        }
    }

    class PackageBaseViewHolder(val packageView: PackageItemView) :
        PackageBrowserBaseViewHolder(packageView)

}
