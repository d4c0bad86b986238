/*
 * Pairs each text role with its Style from ThemeStyles and a fixed index. Touching any entry
 * initializes ThemeStyles, which reads its resources through CoreProvider's context.
 */
package app.style

import com.zallatia.dentcore.model.Style

enum class TextStyle(val style: Style, val attributeIndex: Int) {
    title1(ThemeStyles.title1Style, 0),
    headline1(ThemeStyles.headline1Style, 1),
    headline2(ThemeStyles.headline2Style, 2),
    headline3(ThemeStyles.headline3Style, 3),
    body1(ThemeStyles.body1Style, 4),
    body2(ThemeStyles.body2Style, 5),
    caption(ThemeStyles.captionStyle, 6),
    number1(ThemeStyles.number1Style, 7),
    number2(ThemeStyles.number2Style, 8),
    button(ThemeStyles.buttonStyle, 9);

    companion object {
        /**
         * Scans all ten entries in order; indices 0 to 9 are unique, so 4 gives body1 and 10 or -1
         * gives null.
         */
        fun fromAttributeIndex(index: Int): TextStyle? {
            for (value in values()) {
                if (value.attributeIndex == index) {
                    return value
                }
            }
            return null
        }
    }
}
