/*
 * Abstract base for bottom-sheet components that forwards the section index to BaseComponent and
 * exposes its listener under another name.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import com.zallatia.dentuicore.ui.controls.BaseComponent
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

abstract class DesignSystemBottomSheetComponent<VH : BaseContentAdapter.DefaultViewHolder>(section: Int = 0) : BaseComponent<VH>(section = section) {

    /**
     * Reads and writes the same listener field, so setting either property replaces the other's
     * value.
     */
    var viewUpdateListener: BaseComponentListener?
        get() {
            return this.listener
        }
        set(value) {
            this.listener = value
        }
}
