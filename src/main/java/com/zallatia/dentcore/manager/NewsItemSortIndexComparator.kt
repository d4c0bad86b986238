/*
 * Orders news items by ascending sortIndex, so a sorted list starts with the lowest index.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.NewsItem

class NewsItemSortIndexComparator : Comparator<NewsItem> {
    override fun compare(o1: NewsItem, o2: NewsItem): Int {
        return compareValues(o1.sortIndex, o2.sortIndex)
    }
}
