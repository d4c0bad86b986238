/*
 * Renders an icon described by DentIconData, choosing a drawable resource when resourceID is set,
 * otherwise the bitmap held in the data's bitmapForBitmapImage state, otherwise an empty Spacer.
 * The width and height from the data drive both the size modifier and the content scale, and an
 * optional foreground color becomes a tint filter for either image form. loadImage is called each
 * time the composable runs, before the branch is picked.
 */
package views

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData

@Composable
fun BaseIconView(
    modifier: Modifier = Modifier,
    data: DentIconData? = DentIconData(""),
    contentDescription: String? = null
) {
    // A null argument falls back to an empty-string DentIconData, so nothing below needs a null
    // check.
    val actualData = data ?: DentIconData("")

    val remoteResourceId = actualData.resourceID
    // Read through state delegation, so a later change to the bitmap recomposes the view and can
    // move it from the Spacer branch to the bitmap branch.
    val remoteImage by actualData.bitmapForBitmapImage

    val sizeModifier = sizeModifierFor(actualData.widthForCompose, actualData.heightForCompose)
    val contentScale = contentScaleFor(actualData.widthForCompose, actualData.heightForCompose)
    val colorFilter = toComposeColor(actualData.foregroundColor)

    actualData.loadImage()

    when {
        // The resource ID takes priority when both a resource and a bitmap are present.
        remoteResourceId != null -> {
            ImageView(
                resourceId = remoteResourceId.toInt(),
                modifier = modifier.then(sizeModifier),
                contentScale = contentScale,
                colorFilter = colorFilter,
                contentDescription = contentDescription
            )
        }

        remoteImage != null -> {
            ImageView(
                bitmap = remoteImage!!,
                modifier = modifier.then(sizeModifier),
                contentScale = contentScale,
                colorFilter = colorFilter,
                contentDescription = contentDescription
            )
        }

        else -> {
            // Keeps the requested space reserved while no image is available, so the layout does
            // not jump when one arrives.
            Spacer(modifier.then(sizeModifier))
        }
    }
}

@Composable
private fun ImageView(
    resourceId: Int,
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
    colorFilter: ColorFilter? = null,
    contentDescription: String? = null
) {
    Image(
        modifier = modifier,
        painter = painterResource(id = resourceId),
        colorFilter = colorFilter,
        contentDescription = contentDescription,
        contentScale = contentScale
    )
}

@Composable
private fun ImageView(
    bitmap: Bitmap,
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
    colorFilter: ColorFilter? = null,
    contentDescription: String? = null
) {
    Image(
        modifier = modifier,
        painter = BitmapPainter(image = bitmap.asImageBitmap()),
        colorFilter = colorFilter,
        contentDescription = contentDescription,
        contentScale = contentScale
    )
}

/**
 * Only one given side scales to that side and keeps the aspect ratio, e.g. width 24dp with no
 * height gives FillWidth; both or neither set gives Fit.
 */
private fun contentScaleFor(width: Dp?, height: Dp?): ContentScale = when {
    width != null && height == null -> ContentScale.FillWidth
    width == null && height != null -> ContentScale.FillHeight
    else -> ContentScale.Fit
}

/**
 * Constrains only the sides that were given; with neither set the image takes its intrinsic size.
 */
private fun sizeModifierFor(width: Dp?, height: Dp?): Modifier = when {
    width != null && height != null -> Modifier
        .height(height)
        .width(width)

    width != null -> Modifier.width(width)
    height != null -> Modifier.height(height)
    else -> Modifier
}

/**
 * A null color yields no filter, so the image keeps its own colors.
 */
private fun toComposeColor(foregroundColor: DentColor?): ColorFilter? {
    return foregroundColor?.let {
        ColorFilter.tint(it.composeColorNotNull)
    }
}
