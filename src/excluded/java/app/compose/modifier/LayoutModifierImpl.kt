/*
 * Adapts a measure lambda into a LayoutModifier: measure runs the stored block inside the caller's
 * MeasureScope, and the inspector block goes to InspectorValueInfo. Equality and hashing look only
 * at measureBlock, so two instances built from the same lambda compare equal whatever their
 * inspector info.
 */
package app.compose.modifier

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Constraints

/**
 * Implementation of LayoutModifier that delegates its
 * methods to given blocks.
 */
private class LayoutModifierImpl(
    private val measureBlock: MeasureScope.(Measurable, Constraints) -> MeasureResult,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ) = measureBlock(measurable, constraints)

    override fun hashCode() = measureBlock.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? LayoutModifierImpl ?: return false
        return measureBlock == otherModifier.measureBlock
    }

    override fun toString(): String = "LayoutModifierImpl(measureBlock=$measureBlock)"
}
