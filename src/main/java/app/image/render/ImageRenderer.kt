/*
 * Draws a source bitmap, with an optional drop shadow, background color and text lines, onto a new
 * ARGB_8888 bitmap and optionally rotates the result. render starts a RenderTask, whose
 * doInBackground calls renderImage off the main thread and whose onPostExecute hands the result to
 * the caller's completion. renderImage computes the image size, pads it with the shadow extent and
 * padding, then draws the background, the shadow, the image and the texts in that order before
 * rotating. The shadow extent and padding offset both the image rectangle and the text origin, so
 * the image and the text stay aligned.
 */
package app.image.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.AsyncTask
import android.text.TextPaint
import android.text.TextUtils
import android.util.Size
import android.util.SizeF

import androidx.core.content.res.ResourcesCompat

import app.log.Logger
import app.render.Dimension
import app.render.RenderSettings
import app.render.ShadowOptions
import app.render.TextPosition
import app.render.TextToRender

import com.zallatia.dentcore.CoreProvider

/**
 * [ImageRenderer] is responsible for adding text onto a selected image.
 * This uses an asynchronous process to prevent it from running on the main thread
 * for large bitmaps.
 */
open class ImageRenderer {

    /**
     * The result returned by the renderer after processing the image operation
     */
    sealed class RenderResult {
        class RenderSuccess(val bitmap: Bitmap) : RenderResult()
        class RenderError(val errorMessage: String) : RenderResult()
    }

    /**
     * The data required in order to process and render the bitmap
     */
    data class RenderData(val sourceBitmap: Bitmap, val renderSettings: RenderSettings)

    /**
     * Render the [sourceBitmap] using the given [settings] and calls [completion] once finished.
     */
    fun render(sourceBitmap: Bitmap, settings: RenderSettings, completion: (RenderResult) -> Unit) {
        /**
         * A new task is built for each call because an AsyncTask instance can be executed only
         * once.
         */
        RenderTask(completion).execute(RenderData(sourceBitmap = sourceBitmap, renderSettings = settings))
    }

    /**
     * Render the source bitmap of [renderData] according to its render settings.
     */
    private fun renderImage(renderData: RenderData): RenderResult {
        val (sourceBitmap, renderSettings) = renderData
        val imageRenderSize = renderSettings.sizeDefinition.computeSize(
            bitmap = sourceBitmap,
            padding = renderSettings.padding,
            shadowOptions = renderSettings.shadowOptions,
        )
        // The canvas grows by the shadow expansion and by padding on both sides; e.g. an image of
        // 100x80 expanded to 120x100 with padding 10 gives a 140x120 output.
        val shadowExtendedImageSize = renderSettings.shadowOptions?.expandSize(imageRenderSize) ?: imageRenderSize
        val padding = renderSettings.padding
        val outputSize = Size(
            shadowExtendedImageSize.width + padding * 2,
            shadowExtendedImageSize.height + (padding * 2),
        )
        val outBitmap = Bitmap.createBitmap(outputSize.width, outputSize.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(outBitmap)

        // With no background color the canvas keeps the transparent pixels of a newly created
        // ARGB_8888 bitmap.
        renderSettings.backgroundColor?.let {
            canvas.drawColor(it.toInt())
        }
        drawImageWithShadow(
            canvas,
            sourceBitmap,
            imageRenderSize,
            renderSettings.padding,
            renderSettings.shadowOptions,
        )
        // The same extent plus padding that computeContentRect uses shifts the text origin, so
        // text positions are relative to the image's top-left corner rather than the canvas's.
        val shadowExtent = renderSettings.shadowOptions?.extentSize(imageRenderSize)
        drawTexts(
            canvas = canvas,
            bitmapSize = imageRenderSize,
            scaledExtendedPadding = Size(
                (shadowExtent?.width?.toInt() ?: 0) + padding,
                (shadowExtent?.height?.toInt() ?: 0) + padding,
            ),
            textsToRender = renderSettings.text,
        )
        // Rotation runs last, so the background, the shadow and the text turn together with the
        // image.
        val rotatedBitmap = rotateBitmap(outBitmap, renderSettings)
        return RenderResult.RenderSuccess(rotatedBitmap)
    }

    /**
     * Rotate the bitmap according to the given [renderSettings] rotation angle.
     */
    private fun rotateBitmap(rootBitmap: Bitmap, renderSettings: RenderSettings): Bitmap =
        if (renderSettings.rotationInDegrees != 0f) {
            // postRotate turns about the origin, but createBitmap places the transformed bounds in
            // a new bitmap, so 90 degrees on 140x120 yields 120x140.
            val matrix = Matrix().apply {
                postRotate(renderSettings.rotationInDegrees)
            }
            Bitmap.createBitmap(
                rootBitmap,
                0,
                0,
                rootBitmap.width,
                rootBitmap.height,
                matrix,
                true,
            )
        } else {
            // At zero degrees the same instance is returned, and no copy is made.
            rootBitmap
        }

    /**
     * Draw the [sourceBitmap] onto [canvas].
     */
    private fun drawImageWithShadow(
        canvas: Canvas,
        sourceBitmap: Bitmap,
        imageRenderSize: Size,
        padding: Int,
        shadowOptions: ShadowOptions?,
    ) {
        // Filtering and dithering smooth the scaling from the source size to imageRenderSize.
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }

        val srcRect = Rect(0, 0, sourceBitmap.width, sourceBitmap.height)
        val dstRect = computeContentRect(
            imageRenderSize = imageRenderSize,
            padding = padding,
            shadowOptions = shadowOptions,
        )

        // The shadow is drawn first so the bitmap then covers the shadow's shape and only the
        // blurred edge stays visible.
        drawShadow(
            canvas = canvas,
            shadowOptions = shadowOptions,
            imageRenderSize = imageRenderSize,
            destinationRect = dstRect,
        )
        canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint)
    }

    private fun drawShadow(
        canvas: Canvas,
        shadowOptions: ShadowOptions?,
        imageRenderSize: Size,
        destinationRect: Rect,
    ) {
        // Without shadow options nothing is drawn and the image sits on the plain background.
        if (shadowOptions == null) return
        val blurRadiusPx = shadowOptions.blurRadius.resolve(imageRenderSize)
        val offsetXPx = shadowOptions.offsetX.resolve(imageRenderSize)
        val offsetYPx = shadowOptions.offsetY.resolve(imageRenderSize)
        val cornerRadiusPx = shadowOptions.cornerRadius.resolve(imageRenderSize)

        if (cornerRadiusPx > 0f) {
            val shadowPaint = Paint().apply {
                color = shadowOptions.color
                isAntiAlias = true
                // The offsets are negated, so positive offsetX and offsetY move the shadow left
                // and up.
                setShadowLayer(blurRadiusPx, -offsetXPx, -offsetYPx, shadowOptions.color)
            }
            // Shrinking by one pixel per side keeps the rounded shadow shape just inside the area
            // the bitmap covers next; for example, a rectangle from 20 to 120 becomes 21 to 119.
            val shadowRect = RectF(
                destinationRect.left + 1f,
                destinationRect.top + 1f,
                destinationRect.right - 1f,
                destinationRect.bottom - 1f,
            )
            canvas.drawRoundRect(shadowRect, cornerRadiusPx, cornerRadiusPx, shadowPaint)
        } else {
            val shadowPaint = Paint().apply {
                color = shadowOptions.color
                setShadowLayer(blurRadiusPx, -offsetXPx, -offsetYPx, shadowOptions.color)
            }
            // With no corner radius the shadow shape matches the destination rectangle exactly.
            canvas.drawRect(destinationRect, shadowPaint)
        }
    }

    /**
     * Places the image after the shadow extent and the padding; with an extent of 10x10, padding
     * 10 and a size of 100x80, the result is Rect(20, 20, 120, 100).
     */
    private fun computeContentRect(
        imageRenderSize: Size,
        padding: Int,
        shadowOptions: ShadowOptions?,
    ): Rect {
        val extendedSize = shadowOptions?.extentSize(imageRenderSize)
        // Extents are truncated to whole pixels, matching the truncation in renderImage, so the
        // image and the text share one origin.
        val extraWidth = extendedSize?.width?.toInt() ?: 0
        val extraHeight = extendedSize?.height?.toInt() ?: 0
        val left = extraWidth
        val top = extraHeight
        val right = left + imageRenderSize.width
        val bottom = top + imageRenderSize.height

        return Rect(left + padding, top + padding, right + padding, bottom + padding)
    }

    /**
     * Renders all text onto the given canvas.
     *
     * @param canvas The canvas to render onto
     * @param bitmapSize The size of the bitmap
     * @param scaledExtendedPadding The scaled padding to apply to the text. This can be either absolute (in pixels)
     * or relative to the bitmap size if the input padding was given as a percentage.
     * @param textsToRender The list of texts to render
     */
    private fun drawTexts(
        canvas: Canvas,
        bitmapSize: Size,
        scaledExtendedPadding: Size,
        textsToRender: List<TextToRender>,
    ) {
        // The context is needed only to load each text's font resource.
        val context = CoreProvider.getContext()
        val imageWidth = bitmapSize.width
        val imageHeight = bitmapSize.height

        // Offset positions scale with the image; e.g. offsetX 0.2 on a width of 100 gives x = 20.
        textsToRender.forEach { textToRender ->
            val position = when (val pos = textToRender.position) {
                is TextPosition.OffsetPosition -> SizeF(
                    imageWidth * pos.offsetX,
                    imageHeight * pos.offsetY,
                )
                is TextPosition.AbsolutePosition -> SizeF(pos.valueX.toFloat(), pos.valueY.toFloat())
            }
            val endMargin = when (val margin = textToRender.endMargin) {
                is Dimension.FixedDimension -> margin.pixels.toFloat()
                is Dimension.HeightRatio -> 0f
                is Dimension.WidthRatio -> imageWidth * margin.ratio
            }

            // Space left from the text's x to the right edge minus the end margin; x 20,
            // WidthRatio 0.1 on a width of 100 gives 100 - 20 - 10 = 70.
            val maxWidth = imageWidth - position.width - endMargin

            val scaledTextPosition = SizeF(
                position.width + scaledExtendedPadding.width,
                position.height + scaledExtendedPadding.height,
            )

            val textPaint = TextPaint().apply {
                isAntiAlias = true
                color = textToRender.textColor
                typeface = ResourcesCompat.getFont(context, textToRender.font)
            }
            // Ratio sizes follow the image; HeightRatio 0.05 on a height of 80 gives a 4-pixel
            // text size.
            val textSize = when (val size = textToRender.textSize) {
                is Dimension.FixedDimension -> size.pixels.toFloat()
                is Dimension.HeightRatio -> imageHeight * size.ratio
                is Dimension.WidthRatio -> imageWidth * size.ratio
            }
            textPaint.textSize = textSize
            // The position is the baseline of the last line, and earlier lines go above it; with
            // "a\nb", "b" sits on lineY and "a" one line height higher.
            var lineY = scaledTextPosition.height
            // Lines are drawn from the last one upwards, starting at the text position
            val lines = textToRender.text.split("\n").reversed()
            for (line in lines) {
                // Lines wider than maxWidth are cut at the end and end in an ellipsis instead of
                // wrapping.
                val visibleText = TextUtils.ellipsize(line, textPaint, maxWidth, TextUtils.TruncateAt.END)
                canvas.drawText(visibleText.toString(), scaledTextPosition.width, lineY, textPaint)
                // The line height is descent minus ascent, because ascent is negative.
                lineY -= textPaint.descent() - textPaint.ascent()
            }
        }
    }

    /**
     * The completion is kept by the task and called once from onPostExecute, on the main thread.
     */
    inner class RenderTask(private val completion: (RenderResult) -> Unit) : AsyncTask<RenderData, Void, RenderResult>() {
        override fun doInBackground(vararg params: RenderData): RenderResult {
            // Only one RenderData per execution is supported; any other count gives a RenderError
            // without rendering.
            if (params.size != 1) {
                val errorMessage = "expected 1 bitmap, got ${params.size}"
                Logger.logError(errorMessage)
                return RenderResult.RenderError(errorMessage)
            }

            // A null element gives a RenderError instead of throwing.
            return params[0]?.run {
                renderImage(this)
            } ?: run {
                val errorMessage = "bitmap is null, can't process rendering"
                Logger.logError(errorMessage)
                RenderResult.RenderError(errorMessage)
            }
        }

        override fun onPostExecute(result: RenderResult?) {
            super.onPostExecute(result)
            when (result) {
                // A null result is turned into a RenderError, so completion always receives a
                // non-null result.
                null -> {
                    val errorMessage = "Unknown error while rendering: result is null"
                    Logger.logError(errorMessage)
                    completion(RenderResult.RenderError(errorMessage))
                }

                else -> completion(result)
            }
        }
    }
}
