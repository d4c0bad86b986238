package afterburner

import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Identifies a rendered card: card type and display type form the directory inside the cache root,
// the key is used as the name of the cached PNG file inside that directory.
class CardCacheKey (
    card: AfterburnerCard,
    memberSince: Date,
    memberName: String,
    displayType: CardDisplayType
) {
    private val directory: String
    val key: String

    init {
        val cardCacheKey = card.cardType
        // A fixed pattern and locale keep this part of the key independent of the device settings.
        val memberSinceDateString = SimpleDateFormat("MM_yy", Locale.GERMAN).format(memberSince)
        val memberNameWithoutSpaces = memberName.replace(" ", "")
        val displayTypeName = displayType.name
        // The device language is part of the key because the rendered card text is localized.
        val localeIdentifier = Locale.getDefault().displayLanguage

        // The directory leaves out the name, date and language, so saving one key clears the other
        // keys for this card and display type.
        this.directory = "$cardCacheKey/$displayTypeName/"
        this.key = "$cardCacheKey-$displayTypeName-$memberNameWithoutSpaces-$memberSinceDateString-$localeIdentifier"
    }

    fun resolveDirectory(rootDir: File): File {
        return File(rootDir, directory)
    }

    fun resolveFile(rootDir: File): File {
        return File(resolveDirectory(rootDir), "$key.png")
    }
}
