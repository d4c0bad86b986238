/*
 * Orders items, cast to NewsItem, by ascending sortIndex.
 */
package app.core

import com.zallatia.dentcore.model.NewsItem

class NewsItemSortComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as NewsItem).sortIndex, (o2 as NewsItem).sortIndex)
    }

}
