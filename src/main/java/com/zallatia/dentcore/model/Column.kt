/*
 * Holds a list of Row objects that Jackson can read. Its overrides only call ArrayList and add no
 * behavior.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Column : ArrayList<Row>() {
    override fun indexOf(element: Row): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: Row): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: Row): Boolean {
        return super.remove(element)
    }

    override fun contains(element: Row): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size
}
