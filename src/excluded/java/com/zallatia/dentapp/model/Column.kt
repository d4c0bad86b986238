/*
 * A list of rows read from JSON, with unknown properties ignored. Every override only forwards to
 * ArrayList, so lookup, removal and size behave exactly as in a plain list.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Column : ArrayList<Row>() {
    override fun removeAt(i: Int): Row {
        return super.removeAt(i)
    }

    override fun contains(element: Row): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: Row): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: Row): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: Row): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size
}
