/*
 * Applies a font weight from styled attributes to TextViews and estimates how many lines a text
 * wraps into at a given pixel width. For the estimate, the text is split into words, words wider
 * than the width are broken by character, and every piece is packed greedily into space-joined
 * lines. The line count is the number of lines produced. Both applyFontWeightStyle overloads treat
 * attribute value 0 as unset, use the default weight for it, and otherwise pass the value minus
 * one to TypefaceUtil.configureTypeFace.
 */
package com.zallatia.dentuicore.ui.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.util.TypefaceUtil

object TextViewUtil {
	fun applyFontWeightStyle(
		view: TextView,
		attrs: AttributeSet?,
		defFontWeightIndex: Int = TypefaceUtil.FONT_WEIGHT.REGULAR.ordinal,
		defStyleAttr: Int = 0,
		defStyleRes: Int = 0
	) {
		// The obtained TypedArray is recycled in the finally block, even if configuring the
		// typeface throws.
		val typedArray = view.context?.theme?.obtainStyledAttributes(
			attrs,
			R.styleable.DentTextView,
			defStyleAttr,
			defStyleRes
		)
		try {
			val typeFaceStyle = typedArray?.getInt(R.styleable.DentTextView_typeface, 0)
			// For example, an attribute value of 3 gives weight index 2.
			val fontWeightIndex =
				if (typeFaceStyle == 0) defFontWeightIndex else typeFaceStyle!! - 1
			TypefaceUtil.configureTypeFace(view, fontWeightIndex, view.context)
		} finally {
			typedArray?.recycle()
		}
	}

	/**
	 * Adds a chunk to the current line. If the space-joined line reaches maxWidthPx, the chunk is
	 * taken back off, the line so far is emitted, and the chunk starts the next line.
	 */
	private fun processFitChunk(
		maxWidthPx: Float,
		paint: Paint,
		returnedList: MutableList<String>,
		currentlyBeingProcessedList: MutableList<String>,
		chunk: String
	) {
		currentlyBeingProcessedList.add(chunk)
		// The >= check counts a line exactly as wide as maxWidthPx as overflowing.
		if (paint.measureText(TextUtils.join(" ", currentlyBeingProcessedList)) >= maxWidthPx) {
			currentlyBeingProcessedList.removeAt(currentlyBeingProcessedList.size - 1)
			val stringToAdd = TextUtils.join(" ", currentlyBeingProcessedList)
			returnedList.add(stringToAdd)
			currentlyBeingProcessedList.clear()
			currentlyBeingProcessedList.add(chunk)
		}
	}

	/**
	 * Breaks one over-wide string by character. With 10 px per character and a 25 px limit,
	 * "abcde" emits "ab" at i=3 and "cd" at i=5, then adds the remaining "e" because i reached the
	 * end.
	 */
	private fun splitIntoStringsThatFit(
		source: String,
		maxWidthPx: Float,
		paint: Paint
	): List<String> {
		if (TextUtils.isEmpty(source) || paint.measureText(source) <= maxWidthPx) {
			return listOf(source)
		}

		val answer: MutableList<String> = ArrayList<String>()

		var start = 0
		for (i in 1..source.length) {
			if (paint.measureText(source.substring(start, i)) >= maxWidthPx) {
				answer.add(source.substring(start, i - 1))
				start = i - 1
			}
			if (i == source.length) {
				answer.add(source.substring(start, i))
			}
		}
		return answer
	}

	private fun splitWordsIntoStringsThatFit(
		source: String,
		maxWidthPx: Float,
		paint: Paint
	): List<String> {
		val returnedList = mutableListOf<String>()
		val currentlyBeingProcessedList = mutableListOf<String>()

		// The regex splits on single whitespace characters, so runs of spaces leave empty entries
		// inside the list. The take drops only the trailing empty entries; for empty or all-blank
		// text it keeps nothing, and the count is 0.
		val words = source.split("\\s".toRegex())
			.take(source.split("\\s".toRegex()).indexOfLast { it.isNotEmpty() } + 1)
		words.forEach { word ->
			if (paint.measureText(word) < maxWidthPx) {
				processFitChunk(
					maxWidthPx = maxWidthPx,
					paint = paint,
					returnedList = returnedList,
					currentlyBeingProcessedList = currentlyBeingProcessedList,
					chunk = word
				)

			} else {
				// Each piece of an over-wide word still goes through packing, so it may share a
				// line with neighboring words.
				val shorterStrings = splitIntoStringsThatFit(word, maxWidthPx, paint)
				shorterStrings.forEach { shorterString ->
					processFitChunk(
						maxWidthPx = maxWidthPx,
						paint = paint,
						returnedList = returnedList,
						currentlyBeingProcessedList = currentlyBeingProcessedList,
						chunk = shorterString
					)
				}
			}
		}
		// Flushes the last line, which never reached the width limit.
		if (currentlyBeingProcessedList.isNotEmpty()) {
			val stringToAdd = TextUtils.join(" ", currentlyBeingProcessedList)
			returnedList.add(stringToAdd)
		}

		return returnedList
	}

	fun calculateLines(
		textView: TextView?,
		textViewWidth: Float,
		textSize: Float,
		text: String,
		context: Context
	): Int {
		// The Paint copies the view's typeface, so measurements match the font the view renders; a
		// null textView leaves the default typeface.
		val paint = with(Paint()) {
			this.textSize = textSize
			this.typeface = textView?.typeface
			this
		}

		val splitStrings = splitWordsIntoStringsThatFit(text, textViewWidth, paint)

		return splitStrings.size
	}

	fun applyFontWeightStyle(
		view: TextView,
		styles: TypedArray?,
		typeFaceIndex: Int,
		defFontWeightIndex: Int = TypefaceUtil.FONT_WEIGHT.REGULAR.ordinal
	) {
		// Unlike the other overload, this one does not recycle styles, so the caller keeps
		// ownership; failures are logged instead of thrown.
		if (styles == null) return
		runCatching {
			val fontWeightStyle = styles.getInt(typeFaceIndex, 0)
			val fontWeightIndex =
				if (fontWeightStyle == 0) defFontWeightIndex else fontWeightStyle - 1
			TypefaceUtil.configureTypeFace(
				view,
				fontWeightIndex,
				view.context
			)

		}.onFailure {
			TDLog.ex(it)
		}
	}
}
