/*
 * Single-method callback that receives an optional ButtonState to apply.
 */
package animation

import app.ui.button.ButtonState

interface ConfigurationListener {
    fun configure(configuration: ButtonState?)
}
