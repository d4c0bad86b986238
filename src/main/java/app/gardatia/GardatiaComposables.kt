package app.gardatia

import androidx.compose.runtime.Composable
import designsystem.gardatia.buttons.DesignSystemButtons

object GardatiaComposables {

    /**
     * Stored as a value so any fragment can pass the same content to setContent.
     */
    val buttonsContent: @Composable () -> Unit = { DesignSystemButtons() }
}
