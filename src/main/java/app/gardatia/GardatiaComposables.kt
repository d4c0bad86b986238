/*
 * Holds the Compose buttons showcase as a single composable lambda that fragments can pass
 * straight to setContent.
 */
package app.gardatia

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.ExperimentalUnitApi
import com.zallatia.dentuicore.ui.views.compose.gardatia.DesignSystemButtonsComposeView

@OptIn(ExperimentalUnitApi::class)
object GardatiaComposables {

    val buttonsContent: @Composable () -> Unit = { DesignSystemButtonsComposeView() }
}
