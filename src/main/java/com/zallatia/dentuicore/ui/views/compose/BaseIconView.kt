/*
 * Draws an icon in Compose from DentIconData, either a drawable resource or a bitmap, with an
 * optional tint and an optional fixed width or height. BaseIconView reads the data, derives a size
 * modifier, content scale and tint from it, and calls loadImage. It then renders the first
 * available source: a resource ID wins over a bitmap, and with neither it emits an empty box of
 * the requested size. The two previews exercise a resource and a string source.
 */
package com.zallatia.dentuicore.ui.views.compose

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorFilter.Companion.tint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ContentScale.Companion.FillBounds
import androidx.compose.ui.layout.ContentScale.Companion.FillHeight
import androidx.compose.ui.layout.ContentScale.Companion.FillWidth
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentuicore.R

@VisibleForTesting
@Preview(showBackground = true)
@Composable
fun BaseIconPreview1() {
    BaseIconView(iconData = DentIconData(R.drawable.ic_chevron_primary_default))
}

@VisibleForTesting
@Composable
@Preview(showBackground = true)
fun BaseIconPreview2() {
    BaseIconView(iconData = DentIconData("https://i.imgur.com/Mv50nwC.jpg"))
}

@Composable
@Preview(showBackground = true)
fun BaseIconView(
    modifier: Modifier = Modifier,
    iconData: DentIconData? = DentIconData(""),
    contentDescription: String? = null
) {
    // A null iconData is replaced with one built from an empty string, so the rest of the body
    // never handles null.
    val data = iconData ?: DentIconData("")
    val resourceID: Int? = data.resourceID
    val bitmapForBitmapImage = data.bitmapForBitmapImage
    val widthDp = data.widthForCompose
    val heightDp = data.heightForCompose
    val sizeModifier = sizeModifier(widthDp, heightDp)
    val contentScale = contentScale(widthDp, heightDp)
    val colorFilter = colorFilter(data.foregroundColor)

    // loadImage runs on every composition; the bitmap branch below only draws once
    // bitmapForBitmapImage.value is non-null.
    data.loadImage()

    resourceID?.let { resId ->
        ImageView(
            modifier = modifier.then(sizeModifier),
            resourceId = resId,
            contentScale = contentScale,
            colorFilter = colorFilter,
            contentDescription = contentDescription
        )
        // Returning here emits exactly one image, even when the data also holds a bitmap.
        return
    }
    bitmapForBitmapImage.value?.let { bitmap ->
        ImageView(
            modifier = modifier.then(sizeModifier),
            bitmap = bitmap,
            contentScale = contentScale,
            colorFilter = colorFilter,
            contentDescription = contentDescription
        )
        return
    }
    // If there's no data - return an empty box
    Box(modifier = modifier.then(sizeModifier))
}

@Stable
private fun colorFilter(foregroundColor: DentColor?): ColorFilter? = foregroundColor?.let {
    // tint uses its default SrcIn blend, so the colour replaces the icon's own colours while
    // keeping its alpha shape.
    tint(it.composeColorNotNull)
}

@Stable
private fun contentScale(width: Dp?, height: Dp?): ContentScale {
    return if (width != null && height != null) {
        FillBounds
    } else if (width != null && height == null) {
        FillWidth
    } else if (width == null && height != null) {
        FillHeight
    } else {
        FillBounds
    }
}

@Stable
private fun sizeModifier(width: Dp?, height: Dp?): Modifier {
    return if (width != null && height != null) {
        Modifier
            .height(height)
            .width(width)
    } else if (width != null && height == null) {
        Modifier
            .width(width)
    } else if (width == null && height != null) {
        Modifier
            .height(height)
    } else {
        Modifier
    }
}

@Composable
private fun ImageView(
    @DrawableRes resourceId: Int,
    modifier: Modifier = Modifier,
    contentScale: ContentScale,
    colorFilter: ColorFilter? = null,
    contentDescription: String? = null
) {
    // The incoming modifier already carries the size from sizeModifier.
    Image(
        painter = painterResource(id = resourceId),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter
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
    // A new BitmapPainter is built from the bitmap on every composition.
    Image(
        painter = BitmapPainter(bitmap.asImageBitmap()),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter
    )
}
