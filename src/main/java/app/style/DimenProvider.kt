package app.style

import android.content.res.Resources
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider

/**
 * Each getter reads its resource again and returns pixels. Construction needs the CoreProvider
 * context to be ready.
 */
class DimenProvider {
    private val resources: Resources = CoreProvider.getContext().resources

    val spacingXs: Float
        get() = resources.getDimension(R.dimen.spacing_xs)

    val spacingSm: Float
        get() = resources.getDimension(R.dimen.spacing_sm)

    val spacingMd: Float
        get() = resources.getDimension(R.dimen.spacing_md)

    val spacingLg: Float
        get() = resources.getDimension(R.dimen.spacing_lg)

    val spacingXl: Float
        get() = resources.getDimension(R.dimen.spacing_xl)

    /** The horizontal margin of the screens' content. */
    fun horizontalMargin(): Float = spacingMd

    /** Above a screen title and beside it. */
    fun titleMargin(): Float = spacingMd

    /** Between a screen title and its subtitle. */
    fun subtitleMargin(): Float = spacingXs
}
