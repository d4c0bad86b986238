/*
 * Renders a source bitmap into a new ARGB_8888 bitmap sized for padding and an optional shadow,
 * optionally fills a background colour, draws the shadow and the scaled image, overlays text rows,
 * then optionally rotates the result. renderAsync wraps the input in a RenderData and hands it to
 * RenderAsyncTask. Its doInBackground calls render off the main thread, and its onPostExecute
 * passes a Result to the completion callback. Inside render the drawing order matters: background
 * first, shadow before the image so the image covers it, and text last so it sits on top. The
 * shadow's top-left offset is added in the same way to the image rectangle and to the text origin,
 * so image and text shift together.
 */
package com.zallatia.dentcore.renderer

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

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.renderer.models.RenderPosition
import com.zallatia.dentcore.renderer.models.RenderSettings
import com.zallatia.dentcore.renderer.models.RenderSize
import com.zallatia.dentcore.renderer.models.ShadowOptions
import com.zallatia.dentcore.renderer.models.TextToRender

open class BitmapRenderer {

    /**
     * The completion lambda is called from onPostExecute, which AsyncTask runs on the main thread.
     * A new task is built for every call because an AsyncTask instance can be executed only once.
     */
    fun renderAsync(sourceBitmap: Bitmap, settings: RenderSettings, completion: (Result)->Unit) {
        RenderAsyncTask(completion).execute(RenderData(sourceBitmap, settings))
    }

    /**
     * Success holds the finished bitmap, rotated when a rotation was requested. Error holds the
     * same message that was logged.
     */
    sealed class Result {
        class Success(val bitmap: Bitmap): Result()


        class Error(val errorMessage: String): Result()
    }

    data class RenderData(val sourceBitmap: Bitmap, val renderSettings: RenderSettings)

    /**
     * Declared inner so that doInBackground can reach the outer class's private render.
     */
    inner class RenderAsyncTask(val completion: (Result)->Unit): AsyncTask<RenderData, Void, Result?>() {

        /**
         * Exactly one RenderData is accepted. Any other count, or a null element, becomes an Error
         * instead of an exception.
         */
        override fun doInBackground(vararg params: RenderData?): Result {
            if(params.count() != 1) {
                val msg = "expected 1 bitmap, got ${params.size}"
                TDLog.e(msg)
                return Result.Error(msg)
            }

            val data = params[0]
            if(data != null) {
                return render(data)
            } else {
                val msg = "bitmap is null, can't process rendering"
                TDLog.e(msg)
                return Result.Error(msg)
            }
        }

        /**
         * The result type is nullable, so a null result is turned into an Error here. This keeps
         * the callback invoked exactly once per task.
         */
        override fun onPostExecute(result: Result?) {
            super.onPostExecute(result)
            result?.let { res ->
                completion(res)
            } ?: run {
                val msg = "Unknown error while rendering: result is null"
                TDLog.e(msg)
                completion(Result.Error(msg))
            }
        }
    }

    /**
     * The output size is the shadow bounding box, or the plain image size when there is no shadow,
     * plus the padding on each side. For example, a 100x80 image with padding 10 and no shadow
     * gives a 120x100 bitmap.
     */
    private fun render(data: RenderData): Result {
        val imageRenderSize = data.renderSettings.sizeDefinition.sizeForBitmap(
            bitmap = data.sourceBitmap,
            padding = data.renderSettings.padding,
            shadowOptions = data.renderSettings.shadowOptions
        )

        // Create bitmap with correct size that includes padding and shadow.
        val boundingBoxSize = data.renderSettings.shadowOptions?.boundingBoxForImageSize(imageRenderSize) ?: imageRenderSize
        val resultingRenderSize = Size(
            boundingBoxSize.width + data.renderSettings.padding * 2 ,
            boundingBoxSize.height + data.renderSettings.padding * 2
        )

        val finalBitmap = Bitmap.createBitmap(
            resultingRenderSize.width, resultingRenderSize.height, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(finalBitmap)
        data.renderSettings.backgroundColor?.let {
            canvas.drawColor(it.toInt())
        }

        drawScaledBitmap(
            canvas,
            data.sourceBitmap,
            imageRenderSize,
            data.renderSettings.padding,
            data.renderSettings.shadowOptions
        )

        // The same padding-plus-shadow offset as in imageDestinationOffset is used here. Text
        // positions are therefore measured from the image's top-left corner, not from the
        // bitmap's.
        val shadowOffset = data.renderSettings.shadowOptions?.topLeftBoundingBoxOffsetForImageSize(imageRenderSize)
        drawTexts(
            canvas,
            imageRenderSize,
            Size(
                (data.renderSettings.padding + (shadowOffset?.width?.toInt() ?: 0)),
                data.renderSettings.padding + (shadowOffset?.height?.toInt() ?: 0)
            ),
            data.renderSettings.text,
        )

        // Finally apply rotation.
        return Result.Success(rotateIfNeeded(finalBitmap, data.renderSettings))
    }

    private fun drawScaledBitmap(
        canvas: Canvas,
        bitmap: Bitmap,
        renderSize: Size,
        padding: Int,
        shadowOptions: ShadowOptions?
    ) {
        // Filtering and anti-aliasing smooth the image when the source is scaled into dstRect.
        val mPaint = Paint()
        mPaint.isAntiAlias = true;
        mPaint.isFilterBitmap = true;
        mPaint.isDither = true;

        val dstRect: Rect = imageDestinationOffset(renderSize, padding, shadowOptions)
        // The whole source is mapped onto dstRect, so it is stretched to renderSize whatever its
        // aspect ratio.
        val mSrcRect = Rect(0, 0, bitmap.width, bitmap.height)

        // The shadow is drawn first so the image drawn next covers its body.
        drawShadowIfNeeded(canvas, shadowOptions, renderSize, dstRect)

        canvas.drawBitmap(bitmap, mSrcRect, dstRect, mPaint)
    }

    private fun drawShadowIfNeeded(
        canvas: Canvas,
        shadowOptions: ShadowOptions?,
        imageRenderSize: Size,
        destinationRect: Rect
    ) {
        shadowOptions?.let {s ->
            val blurRadius = s.blurRadius.resultingSizeForImageSize(imageRenderSize)
            val offsetX = s.offsetX.resultingSizeForImageSize(imageRenderSize)
            val offsetY = s.offsetY.resultingSizeForImageSize(imageRenderSize)

            // Need two separate paths for corner radius as this uses different method.

            val radius = s.cornerRadius.resultingSizeForImageSize(imageRenderSize)
            if(radius > 0) {
                 Paint().apply {
                    color = s.color
                    isAntiAlias = true
                    // The shadow layer is shifted by the negated offsets, so a positive offsetX
                    // moves the shadow to the left.
                    this.setShadowLayer(blurRadius, -offsetX, -offsetY, s.color)
                }.also {
                    // This shape is inset by one pixel on every side of the image rectangle, so it
                    // lies entirely under the image drawn afterwards.
                    val shadowRect = RectF(
                        destinationRect.left + 1f,
                        destinationRect.top + 1f,
                        destinationRect.right - 1f,
                        destinationRect.bottom - 1f
                    )
                    canvas.drawRoundRect(shadowRect, radius, radius, it)
                }
            } else {
                // The square-corner path draws its shape over the full destination rectangle,
                // without anti-aliasing.
                Paint().apply {
                    color = s.color
                }.also {
                    it.setShadowLayer(blurRadius, -offsetX, -offsetY, s.color)
                    canvas.drawRect(destinationRect, it)
                }
            }
        }
    }


    /**
     * Left and top are the padding plus the shadow offset truncated to Int, and right and bottom
     * add the render size. For example, padding 10, offset (4.7, 0) and size 100x80 give Rect(14,
     * 10, 114, 90).
     */
    private fun imageDestinationOffset(
        imageRenderSize: Size,
        padding: Int,
        shadowOptions: ShadowOptions?
    ) : Rect {
        val shadowOffset: SizeF? = shadowOptions?.topLeftBoundingBoxOffsetForImageSize(imageRenderSize)

        return Rect(
            padding + (shadowOffset?.width?.toInt()?:0),
            padding + (shadowOffset?.height?.toInt()?:0),
            padding + (imageRenderSize.width + (shadowOffset?.width?.toInt()?:0)),
            padding + (imageRenderSize.height + (shadowOffset?.height?.toInt()?:0))
        )
    }

    private fun drawTexts(
        canvas: Canvas,
        bitmapSize: Size,
        offset: Size = Size(0, 0),
        textsToRender: List<TextToRender>
    ) {
        val context = CoreProvider.AppContext()
        // Relative positions and relative sizes scale with the image size, not the padded bitmap.
        // For example, x = 0.5 on a 100-wide image starts 50 px in, and with an end margin of 10
        // it leaves 40 px before rows are ellipsized.
        textsToRender.forEach { textToRender ->
            // Position
            val renderPosition: SizeF = when (val pos = textToRender.position) {
                is RenderPosition.RelativeRenderPosition -> SizeF(pos.x * bitmapSize.width, pos.y * bitmapSize.height)
                is RenderPosition.AbsoluteRenderPosition -> SizeF(pos.x, pos.y)
            }

            // Margin
            val endMargin: Float = when (val margin = textToRender.endMargin) {
                is RenderSize.AbsolutePixelRenderSize -> margin.size.toFloat()
                // Rendering this is not currently supported.
                is RenderSize.HeightRelativeRenderSize -> 0f
                is RenderSize.WidthRelativeRenderSize -> bitmapSize.width.toFloat() * margin.size
            }

            // Width left for the text after its position and end margin.
            val availableWidth = bitmapSize.width.toFloat() - renderPosition.width - endMargin

            // Shift it by the requested offset.
            val finalRenderPosition = SizeF(
                renderPosition.width + offset.width,
                renderPosition.height + offset.height
            )

            val textPaint = TextPaint().apply {
                isAntiAlias = true
                color = textToRender.textColor
                // The font resource is resolved through the application context for each text
                // item.
                typeface = ResourcesCompat.getFont(context, textToRender.font)
                // A HeightRelativeRenderSize of 0.1 on an 80-pixel-high image gives an 8-pixel
                // text size.
                textSize = when (val size = textToRender.textSize) {
                    is RenderSize.AbsolutePixelRenderSize -> size.size.toFloat()
                    is RenderSize.HeightRelativeRenderSize -> size.size * bitmapSize.height
                    is RenderSize.WidthRelativeRenderSize -> size.size * bitmapSize.width
                }
            }

            // The position's y is the baseline of the last row. Rows are drawn bottom-up, so
            // multi-line text grows upward from that point.
            var top = finalRenderPosition.height
            // Splitting on newlines and reversing makes the first drawn row the text's final line.
            textToRender.text.split("\n").reversed().forEach { row ->
                // Ellipsize row if greater than available size.
                val ellipsized = TextUtils.ellipsize(
                    row,
                    textPaint,
                    availableWidth,
                    TextUtils.TruncateAt.END
                )
                canvas.drawText(
                    ellipsized.toString(),
                    finalRenderPosition.width,
                    top,
                    textPaint
                )

                // ascent is negative, so descent minus ascent is the positive line height. For
                // example, an ascent of -20 and a descent of 5 move the baseline up 25 px per row.
                top -= textPaint.descent() - textPaint.ascent()
            }
        }
    }

    private fun rotateIfNeeded(
        rootBitmap: Bitmap,
        renderSettings: RenderSettings
    ): Bitmap {
        var rotatedBitmap = rootBitmap
        val rotationInDegrees = renderSettings.rotationInDegrees
        // With zero rotation the same bitmap instance is returned. Otherwise createBitmap applies
        // the matrix with filtering on and produces a new bitmap whose size grows to hold the
        // rotated bounds.
        if (rotationInDegrees != 0f) {
            val matrix = Matrix()
            matrix.postRotate(rotationInDegrees)
            rotatedBitmap = Bitmap.createBitmap(
                rotatedBitmap,
                0,
                0,
                rotatedBitmap.width,
                rotatedBitmap.height,
                matrix,
                true
            )
        }
        return rotatedBitmap
    }
}
