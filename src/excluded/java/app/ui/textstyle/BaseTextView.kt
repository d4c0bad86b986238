/*
 * Draws a single Text whose look comes from a TextViewModel built from the optional Style, and a
 * null style gives the model's defaults. The model's background colour is appended after the
 * caller's own modifiers.
 */
package app.ui.textstyle

import androidx.compose.foundation.background
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zallatia.dentcore.model.Style

@Composable
fun BaseTextView(
    text: String,
    modifier: Modifier = Modifier,
    style: Style? = null
){

    val textViewModel = TextViewModel(style)

    Text(text = text,
        modifier = modifier.background(textViewModel.backgroundColor),
        textAlign = textViewModel.textAlign,
        fontSize = textViewModel.fontSize,
        fontWeight = textViewModel.fontWeight,
        fontFamily = textViewModel.fontFamily,
        letterSpacing = textViewModel.letterSpacing,
        lineHeight = textViewModel.lineHeight,
        color = textViewModel.textColor,
        maxLines = textViewModel.maxLines
    )
}
