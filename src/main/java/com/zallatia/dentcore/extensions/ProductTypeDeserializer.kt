package com.zallatia.dentcore.extensions

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.zallatia.dentcore.model.DataPlan

/**
 * Reads a product type by its raw value; a value this app does not know becomes UNKNOWN.
 */
class ProductTypeDeserializer : JsonDeserializer<DataPlan.ProductType>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): DataPlan.ProductType {
        val rawValue = parser.valueAsString
        return DataPlan.ProductType.values().firstOrNull { it.rawValue == rawValue } ?: DataPlan.ProductType.UNKNOWN
    }
}
