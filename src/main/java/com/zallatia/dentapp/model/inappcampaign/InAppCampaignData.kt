/*
 * Holds a campaign link as a string and a title, parsing the link on each access and defaulting
 * the title to a localized share string.
 */
package com.zallatia.dentapp.model.inappcampaign

import android.content.Context
import android.net.Uri

import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider

import app.duration.UriParser

class InAppCampaignData(val urlString: String, val title: String = titleDefault) {
    val url: Uri? get() = UriParser.parse(urlString)

    companion object {
        private val context: Context get() = CoreProvider.get()
        // Looked up from the app's resources each time a default is needed, not cached.
        private val titleDefault: String get() = context.resources.getString(R.string.share_app_title)
    }
}
