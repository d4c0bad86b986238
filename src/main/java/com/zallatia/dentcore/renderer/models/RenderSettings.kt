/*
 * Holds one render pass's inputs: text items, optional shadow, target size, padding, rotation and
 * optional background color.
 */
package com.zallatia.dentcore.renderer.models

data class RenderSettings(val text: List<TextToRender>,
                          val shadowOptions: ShadowOptions?,
                          val sizeDefinition: SizeDefinition,
                          val padding: Int,
                          val rotationInDegrees: Float,
                          val backgroundColor: Int?)
