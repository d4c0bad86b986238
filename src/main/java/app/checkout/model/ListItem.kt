/*
 * Common base for checkout list rows: each row carries the ItemType that says which kind of row it
 * is, plus its own random UUID.
 */
package app.checkout.model

import android.content.Context
import app.esim.selection.ContextProvider
import java.util.UUID

abstract class ListItem(val itemType: ItemType) : ContextProvider {
    enum class ItemType {
        Headline,
        Section,
        CallToAction,
        Hint,
        SingleLineRed,
        SingleLineGray,
        MultilineRed,
        MultilineGrayLeft,
        MultiHeadline,
        MultilineGray
    }

    private val uuid = UUID.randomUUID()
}
