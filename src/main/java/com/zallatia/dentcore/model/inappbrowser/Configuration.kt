/*
 * Holds the in-app browser settings and writes them into an Android Parcel by hand. writeToParcel
 * and CREATOR.createFromParcel must handle the same fields in the same order: the zoom flag, then
 * a navigation-style marker and name, then the title, then the close-confirmation flag. Any field
 * that is added or reordered has to change in both places.
 */
package com.zallatia.dentcore.model.inappbrowser

import android.os.Parcel
import android.os.Parcelable

data class Configuration @JvmOverloads constructor(var isWebsiteZoomingEnabled: Boolean = true,
                    var navigationStyle: NavigationStyle? = NavigationStyle.BackAndForwardAndClose,
                    var customTitle: String? = null,
                    var confirmBeforeClose: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isWebsiteZoomingEnabled) 1 else 0)
        // A leading 0 or 1 marks whether a style name follows, which lets null round-trip. A null
        // style writes just 0, and a set style writes 1 and then its enum name.
        if (navigationStyle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(navigationStyle!!.name)
        }
        // writeString accepts null, so customTitle needs no presence marker.
        out.writeString(customTitle)
        out.writeInt(if (confirmBeforeClose) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Configuration) return false

        if (isWebsiteZoomingEnabled != other.isWebsiteZoomingEnabled) return false
        if (navigationStyle != other.navigationStyle) return false
        if (customTitle != other.customTitle) return false
        if (confirmBeforeClose != other.confirmBeforeClose) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans hash as 1 or 0, and null fields add 0, with a multiply by 31 before each later
        // field.
        var result = if (isWebsiteZoomingEnabled) 1 else 0
        result = 31 * result + (navigationStyle?.hashCode() ?: 0)
        result = 31 * result + (customTitle?.hashCode() ?: 0)
        result = 31 * result + (if (confirmBeforeClose) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Configuration(isWebsiteZoomingEnabled=$isWebsiteZoomingEnabled, navigationStyle=$navigationStyle, customTitle=$customTitle, confirmBeforeClose=$confirmBeforeClose)"
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Configuration> = object : Parcelable.Creator<Configuration> {
            override fun createFromParcel(`in`: Parcel): Configuration {
                // Reads the marker first and reads the name only when the marker is nonzero,
                // mirroring writeToParcel.
                return Configuration(
                    `in`.readInt() != 0,
                    if (`in`.readInt() == 0) null else NavigationStyle.valueOf(`in`.readString()!!),
                    `in`.readString(),
                    `in`.readInt() != 0)
            }
            override fun newArray(size: Int): Array<Configuration?> {
                return arrayOfNulls(size)
            }
        }
    }

}
