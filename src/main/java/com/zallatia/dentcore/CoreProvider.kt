package com.zallatia.dentcore

import android.content.Context

/** The one app Context; the Application sets it in its onCreate. */
private lateinit var sharedAppContext: Context

/**
 * Holds the application Context for code that has none of its own. The Application sets
 * [appContext] in its onCreate; every accessor below returns that same Context.
 */
class CoreProvider {

    /**
     * Every form callers read the app Context under. The companions of CoreProvider and of the
     * Application extend it, so both answer the same forms with the same Context.
     */
    open class ContextForms {
        @get:JvmName("appContextValue")
        @set:JvmName("setAppContextValue")
        var appContext: Context
            get() = sharedAppContext
            set(value) { sharedAppContext = value }

        @get:JvmName("appContextProperty")
        val AppContext: Context get() = sharedAppContext

        @get:JvmName("contextValue")
        val context: Context get() = sharedAppContext

        @get:JvmName("instanceValue")
        val instance: Context get() = sharedAppContext

        val application: Context get() = sharedAppContext

        val app: Context get() = sharedAppContext

        fun AppContext(): Context = sharedAppContext

        fun appContext(): Context = sharedAppContext

        fun getAppContext(): Context = sharedAppContext

        fun getContext(): Context = sharedAppContext

        fun context(): Context = sharedAppContext

        fun applicationContext(): Context = sharedAppContext

        fun getApplicationContext(): Context = sharedAppContext

        fun get(): Context = sharedAppContext

        fun asContext(): Context = sharedAppContext

        fun provider(): Context = sharedAppContext

        fun instance(): Context = sharedAppContext

        fun getInstance(): Context = sharedAppContext

        fun requireApp(): Context = sharedAppContext
    }

    companion object : ContextForms()
}
