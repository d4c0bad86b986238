/*
 * Draws text with the theme's body1 style, combined with an optional caller style, through
 * BaseTextView.
 */
package app.ui.textstyle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.style.ThemeStyles
import com.zallatia.dentcore.model.Style

@Composable
fun Body1TextView(
    text: String,
    modifier: Modifier = Modifier,
    style: Style? = null
){
    BaseTextView(text, modifier,
        ThemeStyles.instance.body1Style.combineWith(style))
}
