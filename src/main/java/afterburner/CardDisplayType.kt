package afterburner

import app.duration.DimensionUtils
import com.zallatia.dentcore.CoreProvider

enum class CardDisplayType {
    Sharing,
    Teaser,
    MembershipOverview;

    /**
     * Returns the desired width of the card in the given display type in pixels.
     */
    fun widthInPixels(screenWidthInPixels: Int): Int = when (this) {
        // This scales with the screen, so a 1080 px wide screen gives 567 px.
        CardDisplayType.Teaser -> (0.525 * screenWidthInPixels).toInt()
        // Sharing ignores the screen width and always uses 1200 px.
        CardDisplayType.Sharing -> 1200
        CardDisplayType.MembershipOverview -> DimensionUtils.dpToPixels(CoreProvider.asContext(), 250)
    }
}
