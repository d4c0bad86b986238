/*
 * Mutable settings for a button: click handler, title, visual style, font weight, font size,
 * height and accessibility id. The size defaults are read from dimension resources through the
 * global app context whenever an instance is created, so CoreProvider must have its context set
 * before construction.
 */
package com.zallatia.dentuicore.model

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.util.TypefaceUtil

class DentButtonConfiguration {

	var onClicked: (() -> Unit)? = null
	var title: String = ""
	var buttonStyle = ButtonStyle.RedBackgroundWhiteTitle
	var titleLabelFont = TypefaceUtil.FONT_WEIGHT.MEDIUM
	/**
	 * getDimension returns the resource in pixels, already scaled for screen density, and
	 * ViewHelper.pixelsToDp turns that back into a density-independent value. buttonHeight below
	 * is computed the same way.
	 */
	var fontSize = ViewHelper.pixelsToDp(CoreProvider.AppContext(), CoreProvider.AppContext().resources.getDimension(R.dimen.button_configuration_default_text_size))
	var buttonHeight = ViewHelper.pixelsToDp(CoreProvider.AppContext(), CoreProvider.AppContext().resources.getDimension(R.dimen.button_configuration_default_height))
	var accessibilityId: String? = null

	enum class ButtonStyle {
		RedBackgroundWhiteTitle,
		GreyBackgroundWhiteTitle,
		LightPinkBackgroundRedTitle,
		ClearBackgroundRedTitle,
		WhiteBackgroundWithShadowRedTitle,
		ClearBackgroundRedTitleWithChevron,
		ClearBackgroundGrayTitle
	}
}
