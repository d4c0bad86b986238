/*
 * Each call sets a new debounced listener that uses the default 1000 ms interval.
 */
package app.support

import android.view.View

fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener { onClick(it) })
}
