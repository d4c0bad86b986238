package com.zallatia.dentcore

import android.content.Context

/**
 * Holds the application Context for code that has none of its own. The Application sets
 * [appContext] in its onCreate; every accessor below returns that same Context.
 */
class CoreProvider {

    companion object {
        @get:JvmName("appContextValue")
        @set:JvmName("setAppContextValue")
        lateinit var appContext: Context

        @get:JvmName("contextValue")
        val context: Context get() = appContext

        @get:JvmName("instanceValue")
        val instance: Context get() = appContext

        val application: Context get() = appContext

        val app: Context get() = appContext

        fun AppContext(): Context = appContext

        fun appContext(): Context = appContext

        fun getAppContext(): Context = appContext

        fun getContext(): Context = appContext

        fun context(): Context = appContext

        fun applicationContext(): Context = appContext

        fun getApplicationContext(): Context = appContext

        fun get(): Context = appContext

        fun asContext(): Context = appContext

        fun provider(): Context = appContext

        fun instance(): Context = appContext

        fun getInstance(): Context = appContext

        fun requireApp(): Context = appContext
    }
}
