/*
 * Orders items, cast to AfterburnerCard, by ascending amountRange minimum; a missing range or
 * minimum counts as Double.MAX_VALUE, so those cards sort last.
 */
package app.core

import com.zallatia.dentcore.model.afterburner.AfterburnerCard

class AmountRangeComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as AfterburnerCard).amountRange?.minimum ?: Double.MAX_VALUE,
                (o2 as AfterburnerCard).amountRange?.minimum ?: Double.MAX_VALUE)
    }

}
