/*
 * Derives a package card's colors from one base color per item. resolveBackgroundColor picks that
 * color, the shade functions shift it through ColorUtil.add, and createBackground joins both
 * shades into a gradient.
 */
package com.zallatia.dentapp.ui.packageselection

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

import com.zallatia.dentapp.R
import com.zallatia.dentcore.util.ColorUtil
import com.zallatia.dentcore.model.packageitem.PackageItem
object PackageItemUIUtil {

	fun createBackground(packageItem: PackageItem, context: Context): GradientDrawable {
		val backgroundColor = resolveBackgroundColor(packageItem, context)

		// The darker shade sits on the left and fades to the lighter shade on the right, with
		// square corners.
		val colors = intArrayOf(getDarkerShade(backgroundColor), getLighterShade(backgroundColor))
		val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
		drawable.cornerRadius = 0f

		return drawable
	}

	/**
	 * Color.parseColor throws IllegalArgumentException when the style string is not a color it can
	 * parse.
	 */
	fun resolveBackgroundColor(packageItem: PackageItem, context: Context): Int {
		// Falls back to the hero color when the item has no style color
		return packageItem.style?.backgroundColorRawValue?.let { Color.parseColor(it) } ?: ContextCompat.getColor(context, R.color.hero_color)
	}

	fun getDarkerShade(color: Int): Int {
		// The offsets are fractions of 255, giving about -0.047 and 0.047 here and about 0.024 and
		// -0.024 in the lighter shade.
		return ColorUtil.add(color, 0f, -12f * 1 / 255, 12f * 1/255, 0)
	}

	fun getLighterShade(color: Int): Int {
		return ColorUtil.add(color, 0f, 6f * 1/255, -6f * 1/255, 0)
	}
}
