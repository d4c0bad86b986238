package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One cell of a column of a transaction history item; its "type" tells which kind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = Text::class, name = "text"),
    JsonSubTypes.Type(value = Balance::class, name = "balance"),
    JsonSubTypes.Type(value = Image::class, name = "image"),
)
sealed class Row(var style: Style?)
