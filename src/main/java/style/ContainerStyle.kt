package style

import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.Style

/**
 * How a container frames its content: inner padding (pixels), corner radius and border width
 * (dp), fill and border colours.
 */
class ContainerStyle(
    val padding: Style.EdgeInsets,
    val cornerRadius: Float,
    val backgroundColor: DentColor,
    val borderColor: DentColor,
    val borderWidth: Float
)
