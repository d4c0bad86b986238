/*
 * Lays out columns side by side, each as a vertical stack of row views built by
 * TransactionHistoryItemDecorator, with a Space placeholder where no view can be made. Callers can
 * hook onColumnViewAdded and onRowViewAdded to adjust views as they are added. Each row view is
 * tagged with its row, so images loaded asynchronously for Image rows can find their view later
 * and be faded in.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.TransactionHistoryItemDecorator
import com.zallatia.dentcore.model.Column
import com.zallatia.dentcore.model.Image
import com.zallatia.dentcore.model.Row
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.core.DentRepository
import app.duration.DimensionUtils
import java.util.Date

open class PageItemView : ConstraintLayout {
    interface Listener

    /**
     * The [Listener] for this view
     */
    var viewListener: Listener? = null
    set(value) {
        field = value
    }

    /**
     * Called after all rows of a column have been added, with the column container and the column
     * index.
     */
    var onColumnViewAdded: ((LinearLayout, Column, Int) -> Unit)? = null
    /**
     * Called right after a row view is added to its column, with the view, column, row, row index
     * and column index. The row tag is not yet set at that point.
     */
    var onRowViewAdded: ((View, Column, Row, Int, Int) -> Unit)? = null

    var maxRowCount: Int = 0
        private set

    /**
     * Returns the largest column size. Sizes 2, 5 and 3 sort to 2, 3, 5, and the last gives 5. An
     * empty list gives 0.
     */
    private fun maxRowCountFromColumns(columns: List<Column>): Int {
        return columns.sortedBy { column: Column -> column.size }.lastOrNull()?.size ?: 0
    }

    private var columns: List<Column>? = null
        private set(value) {
            field = value
            // Keeps maxRowCount in step with the columns. A null list resets it to 0.
            this.maxRowCount = columns?.let(this::maxRowCountFromColumns) ?: 0
        }

    private lateinit var contentContainer: LinearLayout

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    /**
     * Items in each column will be laid out vertically.
     */
    fun setupWithColumns(columns: List<Column>?) {
        this.columns = columns

        // Old views are removed before the null check, so passing null clears the content.
        contentContainer.removeAllViews()

        if (columns == null) { return }

        columns.forEachIndexed { columnIndex, column ->
            val columnContainer = this.createColumnLayout(column = column)
            contentContainer.addView(columnContainer)

            column.forEachIndexed { rowIndex, row ->
                val rowView = this.createRowView(row = row) ?: this.createPlaceholderView()

                columnContainer.addView(rowView)
                onRowViewAdded?.invoke(rowView, column, row, rowIndex, columnIndex)

                // The tag must be set before bindRowImage, because the image callback finds the
                // view through this tag.
                rowView.tag = row
                bindRowImage(row = row)
            }
            onColumnViewAdded?.invoke(columnContainer, column, columnIndex)
        }
    }

    private fun initialize() {
        bindViews()
        afterViewsBound()
    }

    private fun bindViews() {
        contentContainer  = findViewById(R.id.contentContainer)
    }

    private fun afterViewsBound() {
    }

    private fun createPlaceholderView(): View {
        return Space(this.context)
    }

    private fun createColumnLayout(column: Column): LinearLayout {
        val columnLayout = LinearLayout(context)
        columnLayout.orientation = LinearLayout.VERTICAL

        val columnLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        columnLayoutParams.topMargin = DimensionUtils.dpToPx(context, 5)
        columnLayoutParams.bottomMargin = DimensionUtils.dpToPx(context, 5)
        columnLayout.layoutParams = columnLayoutParams

        return columnLayout
    }

    private fun createRowView(row: Row): View? {
        // Returns null when the decorator makes no view, and setupWithColumns then puts a Space
        // placeholder in its place.
        val rowView = TransactionHistoryItemDecorator.createView(context, row) ?: return null
        // might be updated by callback function
        val rowViewLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rowViewLayoutParams.marginStart = DimensionUtils.dpToPx(context, 5)
        rowViewLayoutParams.marginEnd = DimensionUtils.dpToPx(context, 5)
        rowView.layoutParams = rowViewLayoutParams

        return rowView
    }

    /**
     * findViewWithTag compares tags with equals and searches this view and its descendants. The
     * match is returned as the type the caller asks for.
     */
    private fun <T : View> findViewByRow(row: Row): T? {
        return this.findViewWithTag(row)
    }

    private fun bindRowImage(row: Row) {
        if (row is Image) {
            this.loadImage(image = row)
        }
    }

    private fun loadImage(image: Image) {
        // skip when there is no image url
        val imageUrl: String = image.imageUrl ?: return

        val startDate: Date = Date()

        // The error info is ignored. A result that is not a Bitmap, or a row whose view is no
        // longer found in this layout, is dropped.
        val loadImageCompletionHandler: (Any?, ResponseErrorInfo?) -> Unit = { result: Any?, _: ResponseErrorInfo? ->
            val bitmap: Bitmap? = result as? Bitmap
            if (bitmap != null) {
                val bitmapView: ImageView? = this.findViewByRow(image)

                if (bitmapView != null) {
                    val endDate: Date = Date()
                    val diff: Long = endDate.time - startDate.time // in ms

                    // A result that arrives 5 ms after the request is set directly, while one that
                    // arrives after 300 ms fades in.
                    val animated: Boolean = diff > 20
                    this.applyBitmapWithFade(this.context, bitmapView, bitmap, animated)
                }
            }
        }
        DentRepository.loadImage(context, imageUrl, loadImageCompletionHandler, PageItemView.nextId())
    }

    /**
     * With animation, the old image fades out over 1000 ms. The bitmap is then set through the
     * non-animated branch and fades in over another 1000 ms, so the switch takes about two
     * seconds.
     */
    private fun applyBitmapWithFade(context: Context, imageView: ImageView, bitmap: Bitmap, animated: Boolean) {
        if (!animated) {
            imageView.setImageBitmap(bitmap)
            return
        }

        // fade out
        val fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        val fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)

        fadeOut.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                applyBitmapWithFade(context, imageView, bitmap, false)
                imageView.startAnimation(fadeIn)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        fadeOut.duration = 1000
        fadeIn.duration = 1000
        imageView.startAnimation(fadeOut)
    }

    companion object {
        /**
         * Shared by all instances. Each nextId call increments before returning, so the first id
         * handed out is 1337002.
         */
        private var idCounter = 1337001

        fun nextId(): Int {
            PageItemView.idCounter += 1
            return PageItemView.idCounter
        }
    }
}
