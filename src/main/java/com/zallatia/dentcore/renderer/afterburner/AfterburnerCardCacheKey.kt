/*
 * Builds the string key and relative folder that identify one rendered card in both cache levels,
 * from card type, display type, member name, join date and current language.
 */
package com.zallatia.dentcore.renderer.afterburner

import com.zallatia.dentcore.model.afterburner.AfterburnerCard

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AfterburnerCardCacheKey(
    card: AfterburnerCard,
    memberSince: Date,
    memberName: String,
    displayType: AfterburnerCardDisplayType
) {
    val key: String
    val fileCacheDir: String

    init {
        val cardType = card.cardType
        // Only the month and two-digit year are kept, so March 2021 gives 03_21.
        val memberSinceString = SimpleDateFormat("MM_yy", Locale.GERMAN).format(memberSince)
        val memberNameSanitized = memberName.replace(" ", "")
        val displayTypeString = displayType.name
        // Changing the device language yields a new key, so earlier entries no longer match.
        val languageIsoString = Locale.getDefault().displayLanguage

        key = "$cardType-$displayTypeString-$memberNameSanitized-$memberSinceString-$languageIsoString"
        fileCacheDir = "$cardType/$displayTypeString/"
    }

    fun cacheDirFromRootDir(rootDir: File): File {
        return File(rootDir, fileCacheDir)
    }

    fun fileFromRootDir(rootDir: File) = File(cacheDirFromRootDir(rootDir), "$key.png")
}
