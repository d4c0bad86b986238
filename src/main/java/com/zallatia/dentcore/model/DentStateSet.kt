/*
 * Holds one value of type T for each of three mutable display states: normal, highlighted and
 * disabled.
 */
package com.zallatia.dentcore.model

class DentStateSet<T> {

    var normal: T
    var highlighted: T
    var disabled: T

    /**
     * Gives all three states the same starting value.
     */
    constructor(value: T) {
        this.normal = value
        this.highlighted = value
        this.disabled = value
    }

    constructor(normal: T, highlighted: T, disabled: T) {
        this.normal = normal
        this.highlighted = highlighted
        this.disabled = disabled
    }
}
