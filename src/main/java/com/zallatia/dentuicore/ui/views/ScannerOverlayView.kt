/*
 * Each draw derives a centered square frame from the canvas size and records the ratio of the
 * short side to the frame. It writes that ratio to the attached state object, then paints the
 * dimmed surround and the corner marks around the frame. Colors and sizes are read from resources
 * once at construction. One Paint is reused, with its color switched for each pass.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.compose.ui.geometry.Rect
import kotlin.math.min
import com.zallatia.dentapp.R
import scanner.camera.CameraPermissionState

/**
 * Overlay view that draws a dim background with a cutout frame (seeker).
 *
 * The cutout frame has colored corner borders for visual guidance. The seeker rect is computed
 * on every draw and its scale is pushed to [viewModel].
 */
class ScannerOverlayView : View {

    private var seekerRect: Rect? = null
    private var viewWidth = -1
    private var viewHeight = -1
    /**
     * Stays -1 until the first draw, so a viewModel assigned earlier receives -1.
     */
    private var scale = -1f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dimColor: Int = ContextCompat.getColor(context, R.color.scanner_overlay_dim)
    private val borderColor: Int = ContextCompat.getColor(context, R.color.scanner_overlay_border)
    private val framePadding: Float = context.resources.getDimension(R.dimen.scanner_frame_padding)
    private val cornerLength: Float = context.resources.getDimension(R.dimen.scanner_corner_length)
    private val cornerThickness: Float = context.resources.getDimension(R.dimen.scanner_corner_thickness)

    /**
     * The view model to push the seeker rect scale to. The scale is pushed when this is set
     * and whenever the view is drawn.
     */
    var viewModel: CameraPermissionState? = null
        set(value) {
            field = value
            pushScale()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas?) {
        // With no canvas there is nothing to measure or paint, and the stored rect and scale keep
        // their previous values.
        if (canvas == null) return
        computeSeekerRect(canvas)
        pushScale()

        val rect = seekerRect ?: return
        val w = viewWidth.toFloat()
        val h = viewHeight.toFloat()
        drawDimOverlay(canvas, w, h, rect)
        drawCorners(canvas, w, h, rect)
    }

    private fun computeSeekerRect(canvas: Canvas) {
        viewWidth = canvas.width
        viewHeight = canvas.height
        // For example, a 1080x1920 canvas with 60 px padding gives frameSize 960, scale 1080/960 =
        // 1.125, top 480 and left 60.
        val frameSize = min(viewWidth, viewHeight).toFloat() - framePadding * 2
        scale = min(viewWidth, viewHeight).toFloat() / frameSize
        val frameTop = (viewHeight - frameSize) / 2
        val frameLeft = (viewWidth - frameSize) / 2
        seekerRect = Rect(
            left = frameLeft,
            top = frameTop,
            right = frameLeft + frameSize,
            bottom = frameTop + frameSize
        )
    }

    private fun pushScale() {
        // Only the field is written; with no viewModel the scale is simply kept.
        viewModel?.lastValue = scale
    }

    private fun drawDimOverlay(
        canvas: Canvas,
        w: Float,
        h: Float,
        seekerRect: Rect
    ) {
        paint.color = dimColor
        // Four bands cover everything outside the cutout: full-width bands above and below, and
        // side strips limited to the frame's height, so the frame interior stays undrawn.
        canvas.drawRect(0f, 0f, w, seekerRect.top, paint)
        canvas.drawRect(0f, seekerRect.top, seekerRect.left, seekerRect.bottom, paint)
        canvas.drawRect(seekerRect.right, seekerRect.top, w, seekerRect.bottom, paint)
        canvas.drawRect(0f, seekerRect.bottom, w, h, paint)
    }

    private fun drawCorners(canvas: Canvas, w: Float, h: Float, seekerRect: Rect) {
        // Each corner is an L made of a horizontal bar cornerLength long and a vertical bar
        // cornerLength tall, both cornerThickness wide and lying inside the frame edges.
        paint.color = borderColor
        // Top-left
        canvas.drawRect(seekerRect.left, seekerRect.top, seekerRect.left + cornerLength, seekerRect.top + cornerThickness, paint)
        canvas.drawRect(seekerRect.left, seekerRect.top, seekerRect.left + cornerThickness, seekerRect.top + cornerLength, paint)
        // Top-right
        canvas.drawRect(seekerRect.right - cornerLength, seekerRect.top, seekerRect.right, seekerRect.top + cornerThickness, paint)
        canvas.drawRect(seekerRect.right - cornerThickness, seekerRect.top, seekerRect.right, seekerRect.top + cornerLength, paint)
        // Bottom-left
        canvas.drawRect(seekerRect.left, seekerRect.bottom - cornerThickness, seekerRect.left + cornerLength, seekerRect.bottom, paint)
        canvas.drawRect(seekerRect.left, seekerRect.bottom - cornerLength, seekerRect.left + cornerThickness, seekerRect.bottom, paint)
        // Bottom-right
        canvas.drawRect(seekerRect.right - cornerLength, seekerRect.bottom - cornerThickness, seekerRect.right, seekerRect.bottom, paint)
        canvas.drawRect(seekerRect.right - cornerThickness, seekerRect.bottom - cornerLength, seekerRect.right, seekerRect.bottom, paint)
    }
}
